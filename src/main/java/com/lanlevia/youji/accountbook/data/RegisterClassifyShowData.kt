/*
 * Pairs an optional hint string with an optional list of classify data.
 */
package com.lanlevia.youji.accountbook.data

import com.lanlevia.youji.mediator.accountbook.data.IClassifyData

data class RegisterClassifyShowData(
    var hintTilt: String?,
    //分类数据
    val classifyData: List<IClassifyData>?
)
