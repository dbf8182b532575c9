package com.lanlevia.youji.accountbook.data.response

import androidx.annotation.Keep

/**
 * Carries a boolean result and a message string, both empty or false by default.
 */
@Keep
class SyncResponse {
    var result = false
    var msg = ""
}
