/*
 * Holds shared string constants for the account-book code: key names for values passed or stored
 * between components, and fixed Chinese display text.
 */
package com.lanlevia.youji.accountbook

object AccountBookGlobal {

    const val KEY_BOOK_ID = "book_id"
    const val KEY_BOOK_NAME = "book_id_name"
    const val KEY_BOOK_BUDGET = "book_id_budget"
    const val KEY_REQUEST_CODE = "request_code"
    const val KEY_REGISTER_TYPE = "register_type"
    const val KEY_REGISTER_ID = "key_register_id"
    const val KEY_CLASSIFY_TYPE = "classify_type"
    const val KEY_CLASSIFY_TYPE_NAME = "classify_type_name"
    const val KEY_CLASSIFY_TYPE_PARENT_ID = "classify_type_parent_id"
    const val KEY_LOG_ACCOUNT_BOOK = "KEY_LOG_ACCOUNT_BOOK"


    /**
     * Display strings live here so every screen that uses them shows identical wording.
     */
    const val TEXT_ADD = "添加"
    const val TEXT_BACK = "返回"
    const val TEXT_DEFAULT_BOOK_NAME = "我的生活账本"
    /**
     * Default amount text, formatted with two decimal places.
     */
    const val TEXT_DEFAULT_NUMBER = "0.00"
    const val TEXT_CLASSIFY_OTHER = "其它"
    const val TEXT_CLASSIFY_SELF = "本人"

}
