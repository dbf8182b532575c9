/*
 * Describes one classification in a book, with its type string, usage count, icon and a status
 * that defaults to ClassifyStatusType.OPEN.
 */
package com.lanlevia.youji.accountbook.data

import com.lanlevia.youji.mediator.accountbook.type.ClassifyStatusType

data class ClassifyData(
    var bookId: String = "", //'账本id',
    var classifyType: String = "",
    var name: String = "",
    var count: Int = 0, // '消费数量',
    var status: String = ClassifyStatusType.OPEN.type,
    var id: String = "",
    var iconUri: String = "",
    var iconBackground: Int = 0
)
