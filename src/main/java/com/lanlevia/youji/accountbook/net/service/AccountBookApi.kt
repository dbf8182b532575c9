/*
 * Retrofit endpoint declarations for account book data, all form-encoded POSTs that return an
 * unexecuted Call. The three sync methods upload a whole table as one JSON string in the data
 * field. The three get methods send a Long time field and return the server's matching rows as
 * typed responses. The login call is the only one that splits its inputs: phoneNum goes in the
 * query string and password in the form body.
 */
package com.lanlevia.youji.accountbook.net.service

import com.lanlevia.youji.accountbook.data.response.GetBookClassifyResponse
import com.lanlevia.youji.accountbook.data.response.GetBookRegisterResponse
import com.lanlevia.youji.accountbook.data.response.GetBookTableResponse
import com.lanlevia.youji.accountbook.data.response.SyncResponse
import com.lanlevia.youji.accountbook.net.model.AccountBooks
import retrofit2.Call
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST
import retrofit2.http.Query

interface AccountBookApi {
    /**
     * 获取当前用户可用账本信息
     * @return
     */
    @FormUrlEncoded
    @POST("account/login")
    fun getAccountBooks(@Query("phoneNum") phoneNum: String, @Field("password") password: String): Call<AccountBooks>

    /**
     * 同步账本表
     * @param data
     * @return
     */
    @FormUrlEncoded
    @POST("accountBook/syncBook")
    fun syncBookTable(@Field("data") data: String): Call<SyncResponse>

    /**
     * 同步分类表
     * @param data
     * @return
     */
    @FormUrlEncoded
    @POST("accountBook/syncBookType")
    fun syncClassifyTable(@Field("data") data: String): Call<SyncResponse>

    /**
     * 同步登记表
     * @param data
     * @return
     */
    @FormUrlEncoded
    @POST("accountBook/syncRegister")
    fun syncRegisterTable(@Field("data") data: String): Call<SyncResponse>

    /**
     * 获取新账本表
     * @param time
     * @return
     */
    @FormUrlEncoded
    @POST("accountBook/getBook")
    fun getBook(@Field("time") time: Long): Call<GetBookTableResponse>

    /**
     * 获取新账本分类表
     * @param time
     * @return
     */
    @FormUrlEncoded
    @POST("accountBook/getBookType")
    fun getBookType(@Field("time") time: Long): Call<GetBookClassifyResponse>

    /**
     * 获取新登记表
     * @param time
     * @return
     */
    @FormUrlEncoded
    @POST("accountBook/getRegister")
    fun getRegister(@Field("time") time: Long): Call<GetBookRegisterResponse>
}
