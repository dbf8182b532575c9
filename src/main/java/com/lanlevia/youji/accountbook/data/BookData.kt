package com.lanlevia.youji.accountbook.data

import com.lanlevia.youji.mediator.accountbook.type.BookType

// 账本数据
data class BookData(
    var bookId: String,   //账本id
    var name: String,     //账本名称
    var list: List<ClassifyData>,  //账本下的分类
    var select: Boolean = false,   //是否被选中
    var type: Int = BookType.PERSONAGE.code, // 账本类型
)
