package com.lanlevia.youji.accountbook.data

import com.lanlevia.youji.accountbook.database.table.RegisterTable
import com.lanlevia.youji.mediator.accountbook.data.IClassifyData

//记账分类界面数据
data class RegisterClassifyShowMergeData (var hintOne:String,var hintTwo:String?,var hintThree:String?,
                                          val classifyOne:List<IClassifyData>,val classifyTwo:List<IClassifyData>?,
                                          val classifyThree:List<IClassifyData>?,var registers:List<RegisterTable>? = null)
