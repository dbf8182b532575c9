// Stand-in for the mediator's book interface.
package com.lanlevia.youji.mediator.accountbook.data

interface IBookData {
    val id: String
    val name: String
}
