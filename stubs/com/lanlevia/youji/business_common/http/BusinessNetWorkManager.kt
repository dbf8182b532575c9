// Stand-in for the maker's shared Retrofit; the server address comes from the BASE_URL setting.
package com.lanlevia.youji.business_common.http

import com.lanlevia.youji.common.SharedSetting
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

object BusinessNetWorkManager : SharedSetting() {
    const val BASE_URL = "BASE_URL"

    @JvmStatic
    fun retrofit(): Retrofit = Retrofit.Builder()
        .baseUrl(getString(BASE_URL, "http://127.0.0.1:8080/")!!)
        .addConverterFactory(GsonConverterFactory.create())
        .build()
}
