/*
 * Mutable holder pairing a name with an icon URI string.
 */
package com.lanlevia.youji.accountbook.data

class SubClassifyData  (var name:String = "" ,var iconUri:String = "")
