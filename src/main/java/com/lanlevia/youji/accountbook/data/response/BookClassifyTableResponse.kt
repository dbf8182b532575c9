/*
 * Holds one classification record decoded from JSON, with the JSON keys syncTime and del filling
 * uploadTime and delete. getData turns the record into a ClassifyTable row. The init block sets
 * userId, editTime and defaultClassify before any decoded values are assigned.
 */
package com.lanlevia.youji.accountbook.data.response

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName
import com.lanlevia.youji.accountbook.database.table.ClassifyTable
import com.lanlevia.youji.common.util.DateUtils
import com.lanlevia.youji.mediator.account.AccountMethodService
import com.lanlevia.youji.mediator.util.MediatorServiceFactory

/**
 * 数据库返回分类信息
 */
@Keep
class BookClassifyTableResponse {
    var id: String = ""
    var name: String = ""
    var type: String = ""  //分类类型（收入、支出）
    var status: String = ""    //分类状态

    var bookId: String = ""
    var userId: Long = 0
    var createTime: Long = 0
    @SerializedName("syncTime")
    var uploadTime: Long = 0
    var sortTime: Long = 0
    var editTime: Long = 0

    @SerializedName("del")
    var delete = false

    //分类添加
    var iconUri: String = ""
    var iconBackground = 0
    var parentId: String = ""
    var extent = ""
    var defaultClassify: Boolean = false

    /**
     * userId falls back to -1 when the account service lookup yields null. JSON keys that are
     * present overwrite these values, and absent ones keep them.
     */
    init {
        userId = MediatorServiceFactory.getInstance().get(AccountMethodService::class.java)?.getId() ?: -1L
        editTime = DateUtils.getCreateTime()

        iconUri = ""
        parentId = ""
        extent = ""
        // Overrides the false declared above, so a record whose JSON lacks this key counts as a
        // default classification.
        defaultClassify = true
    }

    /**
     * Copies each field one for one into a new ClassifyTable, with no checks or conversion.
     */
    fun getData(): ClassifyTable {
        val tableData = ClassifyTable()
        tableData.id = this.id
        tableData.type = this.type
        tableData.name = this.name
        tableData.status = this.status
        tableData.bookId = this.bookId
        tableData.createTime = this.createTime
        tableData.uploadTime = this.uploadTime
        tableData.sortTime = this.sortTime

        tableData.userId = this.userId
        tableData.editTime = this.editTime
        tableData.delete = this.delete

        //分类添加或修改
        tableData.iconUri = this.iconUri
        tableData.iconBackground = this.iconBackground
        tableData.parentId = this.parentId
        tableData.extent = this.extent
        tableData.defaultClassify = this.defaultClassify
        return tableData
    }
}
