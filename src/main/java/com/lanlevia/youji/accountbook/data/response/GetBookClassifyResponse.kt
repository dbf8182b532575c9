package com.lanlevia.youji.accountbook.data.response

import androidx.annotation.Keep

/**
 * Wraps a list of classification records with a result flag and time.
 */
@Keep
class GetBookClassifyResponse {
    var result = false

    var time: Long = 0
    var books: List<BookClassifyTableResponse>? = null
}
