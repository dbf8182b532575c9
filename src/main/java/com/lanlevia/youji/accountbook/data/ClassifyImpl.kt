/*
 * Adapts a ClassifyTable row to IClassify: every read-only property reads straight through to the
 * current classifyTable, while the selection flag lives only in this object.
 */
package com.lanlevia.youji.accountbook.data

import com.lanlevia.youji.accountbook.database.table.ClassifyTable
import com.lanlevia.youji.mediator.accountbook.data.IClassify

class ClassifyImpl : IClassify {

    override var isSelect: Boolean
        get() = mIsSelect
        set(value) {
            mIsSelect = value
        }

    var mIsSelect = false

    /**
     * Replacing this table changes every derived property at once, but the selection flag is kept.
     */
    var classifyTable = ClassifyTable()

    override val id: String
        get() = classifyTable.id

    override val name: String
        get() = classifyTable.name

    override val iconUri: String
        get() = classifyTable.iconUri

    override val iconBackground: Int
        get() = classifyTable.iconBackground

    val type: String
        get() = classifyTable.type

    val defaultClassify: Boolean
        get() = classifyTable.defaultClassify

    override val parentId: String
        get() = classifyTable.parentId
}
