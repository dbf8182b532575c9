package com.lanlevia.youji.accountbook.net.model

import androidx.annotation.Keep

/**
 * Answer of account/login, shaped like the other responses.
 */
@Keep
class AccountBooks {
    var result: Boolean = false
    var msg: String? = null
}
