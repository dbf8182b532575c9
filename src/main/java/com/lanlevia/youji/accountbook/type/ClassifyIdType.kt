package com.lanlevia.youji.accountbook.type

/**
 * The key that IGetClassify looks a category up by.
 */
enum class ClassifyIdType
