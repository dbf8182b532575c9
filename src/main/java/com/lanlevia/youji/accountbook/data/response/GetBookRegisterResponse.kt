package com.lanlevia.youji.accountbook.data.response

import androidx.annotation.Keep

/**
 * Wraps a list of register entries with a result flag and time value.
 */
@Keep
class GetBookRegisterResponse {
    var result = false

    var time: Long = 0
    var registers: List<BookRegisterTableResponse>? = null
}
