/*
 * Exposes the private id to IClassifyData through getId; name and type stay public read-only
 * properties.
 */
package com.lanlevia.youji.accountbook.data

import com.lanlevia.youji.mediator.accountbook.data.IClassifyData

open class ClassifyDataImpl(private val id: String, val name: String, val type: String) : IClassifyData {
    override fun getId(): String = id
}
