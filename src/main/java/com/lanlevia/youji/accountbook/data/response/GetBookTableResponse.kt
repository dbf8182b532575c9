package com.lanlevia.youji.accountbook.data.response

import androidx.annotation.Keep

/**
 * Wraps a list of book records with a result flag and time.
 */
@Keep
class GetBookTableResponse {
    var result = false

    var time: Long = 0
    var books: List<BookTableResponse>? = null
}
