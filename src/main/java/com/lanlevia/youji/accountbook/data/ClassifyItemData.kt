/*
 * Mutable record of one classify within a book; a new instance starts open, default, with empty
 * strings.
 */
package com.lanlevia.youji.accountbook.data

import com.lanlevia.youji.mediator.accountbook.type.ClassifyStatusType

data class ClassifyItemData(
    var classifyId: String = "",
    var bookId: String = "",
    var classifyType: String = "",
    var name: String = "",
    var status: String = ClassifyStatusType.OPEN.type,
    var defaultClassify: Boolean = true,
    var extent: String = ""
)
