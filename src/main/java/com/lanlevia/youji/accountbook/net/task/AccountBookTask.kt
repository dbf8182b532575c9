/*
 * Sits between AccountBookService and the Retrofit interface. It turns table lists into JSON
 * strings for the sync endpoints and passes credentials and timestamps through unchanged. Each
 * method only builds a Call, and nothing is sent until the caller executes it, as
 * AccountBookService does through NetUtil.execute.
 */
package com.lanlevia.youji.accountbook.net.task

import com.google.gson.Gson
import com.lanlevia.youji.accountbook.data.response.GetBookClassifyResponse
import com.lanlevia.youji.accountbook.data.response.GetBookRegisterResponse
import com.lanlevia.youji.accountbook.data.response.GetBookTableResponse
import com.lanlevia.youji.accountbook.data.response.SyncResponse
import com.lanlevia.youji.accountbook.database.table.BookTable
import com.lanlevia.youji.accountbook.database.table.ClassifyTable
import com.lanlevia.youji.accountbook.database.table.RegisterTable
import com.lanlevia.youji.accountbook.net.model.AccountBooks
import com.lanlevia.youji.accountbook.net.service.AccountBookApi
import com.lanlevia.youji.business_common.http.BusinessNetWorkManager
import retrofit2.Call

object AccountBookTask {

    /**
     * Built once, on first access of the object, from BusinessNetWorkManager's Retrofit instance,
     * and shared by every call below.
     */
    private val service = BusinessNetWorkManager.retrofit().create(AccountBookApi::class.java)

    /**
     * 获取当前登陆用户账本信息
     * @return
     */
    fun getAccountBooks(phoneNum: String, password: String): Call<AccountBooks> {
        // Arguments are forwarded as given, with no checks for empty phone number or password.
        return service.getAccountBooks(phoneNum, password)
    }

    /**
     * 同步账本表
     * @param data
     * @return
     */
    fun syncBookTable(data: List<BookTable>): Call<SyncResponse> {
        // A fresh Gson serializes the list into one JSON array string, so two rows become
        // [{...},{...}] and an empty list becomes [].
        val json = Gson().toJson(data)
        return service.syncBookTable(json)
    }

    /**
     * 同步分类表
     * @param data
     * @return
     */
    fun syncClassifyTable(data: List<ClassifyTable>): Call<SyncResponse> {
        // Same serialization as syncBookTable, applied to classify rows.
        val json = Gson().toJson(data)
        return service.syncClassifyTable(json)
    }

    /**
     * 同步登记表
     * @param data
     * @return
     */
    fun syncRegisterTable(data: List<RegisterTable>): Call<SyncResponse> {
        // Register rows are serialized with whatever amount fields they hold at call time;
        // AccountBookService encrypts them and zeroes the plaintext amounts before calling this.
        val json = Gson().toJson(data)
        return service.syncRegisterTable(json)
    }

    /**
     * 获取新账本表
     * @param time 上次最大同步时间戳
     * @return
     */
    fun getBook(time: Long): Call<GetBookTableResponse> {
        // AccountBookService passes the largest local uploadTime for the user as time.
        return service.getBook(time)
    }

    /**
     * 获取新账本分类表
     * @param time 上次最大同步时间戳
     * @return
     */
    fun getBookType(time: Long): Call<GetBookClassifyResponse> {
        return service.getBookType(time)
    }

    /**
     * 获取新登记表
     * @param time 上次最大同步时间戳
     * @return
     */
    fun getRegister(time: Long): Call<GetBookRegisterResponse> {
        return service.getRegister(time)
    }
}
