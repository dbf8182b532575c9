// Stand-in for the mediator's lookup of a category type by its stored value.
package com.lanlevia.youji.mediator.accountbook.type

fun getClassify(type: String): ClassifyType {
    return ClassifyType.values().firstOrNull { it.type == type } ?: ClassifyType.CONSUME
}
