// Stand-in for the maker's synchronous call helper: data is the body, or null with msg telling why.
package com.lanlevia.youji.business_common.http

import retrofit2.Call

object NetUtil {
    class Result<T>(val data: T?, val msg: String?)

    @JvmStatic
    fun <T> execute(call: Call<T>): Result<T> {
        return try {
            val response = call.execute()
            if (response.isSuccessful) {
                Result(response.body(), response.message())
            } else {
                Result(null, "${response.code()} ${response.message()}")
            }
        } catch (e: Exception) {
            Result(null, e.message ?: e.toString())
        }
    }
}
