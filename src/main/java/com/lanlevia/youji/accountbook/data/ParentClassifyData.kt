/*
 * Holds a parent classify's display fields; only bookId has no default.
 */
package com.lanlevia.youji.accountbook.data

class ParentClassifyData(
    var name: String = "",
    var iconUri: String = "",
    var iconBackground: Int = 0,
    var type: String = "",
    var bookId: String,
)
