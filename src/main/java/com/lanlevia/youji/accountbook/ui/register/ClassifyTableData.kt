/*
 * Adapts a ClassifyTable to IClassifyData, returning the table's id, name and type directly with
 * no conversion or caching.
 */
package com.lanlevia.youji.accountbook.ui.register

import com.lanlevia.youji.accountbook.database.table.ClassifyTable
import com.lanlevia.youji.mediator.accountbook.data.IClassifyData

class ClassifyTableData(
    private val classifyTable: ClassifyTable
) : IClassifyData {
    override fun getId(): String {
        return classifyTable.id
    }

    fun getName(): String {
        return classifyTable.name
    }

    fun getType(): String {
        return classifyTable.type
    }

}
