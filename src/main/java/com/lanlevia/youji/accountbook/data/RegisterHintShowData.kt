package com.lanlevia.youji.accountbook.data

//分类提示数据
data class RegisterHintShowData (var hintOne:String?,var hintTwo:String?,var hintThree:String?)
