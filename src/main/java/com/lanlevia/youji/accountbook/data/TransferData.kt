package com.lanlevia.youji.accountbook.data

/**
 * A transfer being edited: amounts in fen, ids of the wallets it leaves and enters.
 */
class TransferData {
    var id: String? = null
    var outWalletId: String = ""
    var inWalletId: String = ""
    var outMoney: Long = 0L
    var inMoney: Long = 0L
    var date: Long = 0L
    var remark: String = ""
}
