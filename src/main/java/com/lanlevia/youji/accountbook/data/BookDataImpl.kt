/*
 * Holds a book's id and name as read-only IBookData properties.
 */
package com.lanlevia.youji.accountbook.data

import com.lanlevia.youji.mediator.accountbook.data.IBookData

class BookDataImpl(override val id: String, override val name: String) : IBookData
