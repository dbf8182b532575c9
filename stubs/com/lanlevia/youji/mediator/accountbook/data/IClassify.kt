// Stand-in for the mediator's category interface.
package com.lanlevia.youji.mediator.accountbook.data

interface IClassify {
    var isSelect: Boolean
    val id: String
    val name: String
    val iconUri: String
    val iconBackground: Int
    val parentId: String
}
