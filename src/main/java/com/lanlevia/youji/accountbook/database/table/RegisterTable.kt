/*
 * Room entity for the register table, also serialized with Gson, where each row is one bookkeeping
 * entry. It holds amounts, time and remark, plus the ids of the wallet, category, member,
 * creditor, debt and recorder classifies it refers to. The no-argument constructor fills userId
 * from the current account.
 */
package com.lanlevia.youji.accountbook.database.table

import androidx.annotation.Keep
import androidx.room.Entity
import androidx.room.Ignore
import androidx.room.PrimaryKey
import com.google.gson.annotations.SerializedName
import com.lanlevia.youji.common.util.DateUtils
import com.lanlevia.youji.common.util.UUIDUtil
import com.lanlevia.youji.mediator.account.AccountMethodService
import com.lanlevia.youji.mediator.util.MediatorServiceFactory

@Keep
@Entity(tableName = "register")
class RegisterTable {


    /**
     * Room does not generate this string key; each new instance takes one from UUIDUtil.uuid.
     */
    @PrimaryKey(autoGenerate = false)
    var id: String = UUIDUtil.uuid

    /*用户id*/
    var userId: Long = -1

    var bookId: String? = ""

    /*账目名称*/
    var registerName: String = ""

    /*(收入)转入账户id*/
    var walletClassifyInId: String? = ""

    /*(支出)转出账户id*/
    var walletClassifyOutId: String? = ""

    /*收入分类*/
    var incomeClassifyId: String? = ""

    /*支出分类*/
    var consumeClassifyId: String? = ""

    /*成员分类*/
    var memberClassifyId: String? = ""

    /*退款分类*/
    var refundClassifyId: String? = ""

    /*报销分类*/
    var reimbursementClassifyId: String? = ""

    /*债权id*/
    var creditorClassifyId: String? = ""

    /*债务id*/
    var debtClassifyId: String? = ""

    /*记录人*/
    var recorderClassifyId: String? = ""

    /*金额*/
    var registerMoney: Long? = 0

    /*时间*/
    var registerTime: Long? = 0

    /*备注*/
    var remark: String? = ""

    /*计算后的收入*/
    @Ignore
    var registerMoney_secret: String? = null

    /*计算后的支出*/
    @Ignore
    var registerMoneySub_secret: String? = null

    /*是否在本地删除*/
    @SerializedName(value = "del")
    var delete: Boolean = false

    /*上传时间*/
    var uploadTime: Long? = 0

    /**
     * Kotlin runs every property initializer before this body, including editTime and
     * registerMoneySub declared below, so the -1 default cannot overwrite the userId set here;
     * without an AccountMethodService, userId stays -1.
     */
    constructor() {
        var service = MediatorServiceFactory.getInstance()
            .get(AccountMethodService::class.java)
        userId = service?.id ?: -1
    }

    /*编辑时间*/
    var editTime: Long = DateUtils.createTime

    /*金额 负*/
    var registerMoneySub: Long? = 0
}
