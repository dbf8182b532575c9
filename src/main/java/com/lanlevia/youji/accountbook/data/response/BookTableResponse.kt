/*
 * Holds one book record decoded from JSON, with the JSON keys syncTime and del filling uploadTime
 * and delete. init sets userId and editTime before decoded values are assigned. getData builds a
 * BookTable from the id, name, owner, times, delete flag and budget.
 */
package com.lanlevia.youji.accountbook.data.response

import androidx.annotation.Keep
import androidx.room.PrimaryKey

import com.google.gson.annotations.SerializedName
import com.lanlevia.youji.accountbook.database.table.BookTable
import com.lanlevia.youji.common.util.DateUtils
import com.lanlevia.youji.common.util.UUIDUtil
import com.lanlevia.youji.mediator.account.AccountMethodService
import com.lanlevia.youji.mediator.util.MediatorServiceFactory

/**
 * 数据库返回书籍
 */
@Keep
class BookTableResponse {
    @PrimaryKey(autoGenerate = true)
    var id: String = ""
    var name: String = ""
    /**
     * A fresh UUID per instance, never copied into BookTable by getData.
     */
    var createId = UUIDUtil.getUUID()

    var userId: Long = 0
    var createTime: Long = 0
    /**
     * JSON key syncTime.
     */
    @SerializedName("syncTime")
    var uploadTime: Long = 0
    var editTime: Long = 0

    /**
     * JSON key del.
     */
    @SerializedName("del")
    var delete = false

    var budget: Long = 0    //预算金额

    init {
        // userId becomes -1 when the account service lookup yields null. editTime takes the
        // current creation time unless the JSON overrides it.
        userId = MediatorServiceFactory.getInstance().get(AccountMethodService::class.java)?.getId() ?: -1L
        editTime = DateUtils.getCreateTime()
    }

    fun getData(): BookTable {
        val tableData = BookTable()
        tableData.id = this.id
        tableData.name = this.name

        tableData.userId = this.userId
        tableData.createTime = this.createTime
        tableData.uploadTime = this.uploadTime
        tableData.editTime = this.editTime
        tableData.delete = this.delete

        // The budget passes through unchanged as a Long.
        tableData.budget = budget
        return tableData
    }
}
