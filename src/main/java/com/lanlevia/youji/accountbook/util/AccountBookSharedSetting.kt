/*
 * Defines string key constants for the account book in an object that extends SharedSetting, and
 * @Keep stops shrinking tools from removing it.
 */
package com.lanlevia.youji.accountbook.util

import androidx.annotation.Keep

import com.lanlevia.youji.common.SharedSetting

@Keep
object AccountBookSharedSetting : SharedSetting() {
    // 当前账本
    const val CURRENT_BOOK: String = "CURRENT_BOOK"

    const val GUIDE_SHOW: String = "GUIDE_SHOW"

    const val SECRET_KEY: String = "SECRET_KEY"
}
