/*
 * Adds a mutable selection flag, false on creation, to ClassifyDataImpl.
 */
package com.lanlevia.youji.accountbook.data

class ClassifySelectData(id: String, name: String, type: String) :
    ClassifyDataImpl(id, name, type) {
    var select = false
}
