/*
 * Holds one register entry decoded from JSON: money, time, remark, ten classification ids, sync
 * fields and two encrypted money strings. The JSON keys syncTime and del fill uploadTime and
 * delete. The init block fills every field with an empty or zero value and sets editTime to the
 * current time. getData then copies the entry into a RegisterTable row.
 */
package com.lanlevia.youji.accountbook.data.response

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName
import com.lanlevia.youji.accountbook.database.table.RegisterTable
import com.lanlevia.youji.common.util.DateUtils
import com.lanlevia.youji.mediator.account.AccountMethodService
import com.lanlevia.youji.mediator.util.MediatorServiceFactory

/**
 * 数据库返回登记项目
 */
@Keep
class BookRegisterTableResponse {
    var id: String = ""
    var registerName: String = ""

    var userId: Long = 0
    var bookId: String = ""
    /**
     * Declared nullable, but init sets it to 0L, so a fresh instance starts at zero rather than
     * null.
     */
    var registerMoney: Long? = null
    var registerTime: Long? = null
    var remark: String? = null

    //登记分类
    var walletClassifyInId: String = ""
    var walletClassifyOutId: String = ""
    var incomeClassifyId: String = ""
    var consumeClassifyId: String = ""
    var memberClassifyId: String = ""
    var refundClassifyId: String = ""
    var reimbursementClassifyId: String = ""
    var creditorClassifyId: String = ""
    var debtClassifyId: String = ""
    var recorderClassifyId: String = ""

    //云端同步
    @SerializedName("syncTime")
    var uploadTime: Long? = null
    var editTime: Long = 0

    /**
     * JSON key del.
     */
    @SerializedName("del")
    var delete = false

    //加密金额
    var registerMoneySecret: String = ""
    var subRegisterMoneySecret: String = ""

    init {
        // userId becomes -1 when the account service lookup yields null.
        userId = MediatorServiceFactory.getInstance().get(AccountMethodService::class.java)?.getId() ?: -1L
        bookId = ""
        registerName = ""

        walletClassifyInId = ""
        walletClassifyOutId = ""
        incomeClassifyId = ""
        consumeClassifyId = ""
        memberClassifyId = ""
        refundClassifyId = ""
        reimbursementClassifyId = ""
        creditorClassifyId = ""
        debtClassifyId = ""
        recorderClassifyId = ""

        // Replaces the null defaults of the nullable fields with 0 or an empty string.
        registerMoney = 0L
        registerTime = 0L
        remark = ""

        uploadTime = 0L
        // editTime is stamped at construction, so it holds the creation time unless the JSON
        // provides one.
        editTime = DateUtils.getCreateTime()

        registerMoneySecret = ""
        subRegisterMoneySecret = ""
    }

    /**
     * Copies the ids, name, classification ids, money, time, remark, sync fields and secrets into
     * a new RegisterTable. userId is not among the copied fields.
     */
    fun getData(): RegisterTable {
        val tableData = RegisterTable()
        tableData.id = this.id
        tableData.bookId = this.bookId
        tableData.registerName = this.registerName

        tableData.walletClassifyInId = this.walletClassifyInId
        tableData.walletClassifyOutId = this.walletClassifyOutId
        tableData.incomeClassifyId = this.incomeClassifyId
        tableData.consumeClassifyId = this.consumeClassifyId
        tableData.memberClassifyId = this.memberClassifyId
        tableData.refundClassifyId = this.refundClassifyId
        tableData.reimbursementClassifyId = this.reimbursementClassifyId
        tableData.creditorClassifyId = this.creditorClassifyId
        tableData.debtClassifyId = this.debtClassifyId
        tableData.recorderClassifyId = this.recorderClassifyId

        tableData.registerMoney = this.registerMoney
        tableData.registerTime = this.registerTime
        tableData.remark = this.remark

        tableData.uploadTime = this.uploadTime
        tableData.editTime = this.editTime
        tableData.delete = this.delete

        tableData.registerMoney_secret = this.registerMoneySecret
        tableData.registerMoneySub_secret = this.subRegisterMoneySecret
        return tableData
    }
}
