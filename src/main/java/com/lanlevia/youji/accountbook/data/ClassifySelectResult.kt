/*
 * Carries a chosen classify, an optional request code and an add-classify flag.
 */
package com.lanlevia.youji.accountbook.data

data class ClassifySelectResult(
    var classifyItemData: ClassifyItemData? = null,
    var requestCode: Int? = null,
    var addClassify: Boolean = false
)
