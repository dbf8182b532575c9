package com.lanlevia.youji.accountbook.data.request

import com.lanlevia.youji.mediator.accountbook.data.IClassifyData

/**
 * 记账请求数据
 */
class RegisterData {

    /**
     * 单据金额
     */
    var money: Long = 0

    /**
     * 单据备注
     */
    var remark: String = ""

    /**
     * 单据时间
     */
    var time: Long = 0

    /**
     * 类别数据
     */
    var expenditureAndIncomeData: IClassifyData? = null

    /**
     * 资金账户Id
     */
    var walletId: String? = null

    /**
     * 成员Id
     */
    var memberId: String? = null

}
