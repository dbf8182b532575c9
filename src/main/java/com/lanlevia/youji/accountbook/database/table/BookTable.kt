/*
 * Room entity stored in the book table and also serialized with Gson; each row describes one
 * account book with its owner, name, budget, type code, a deletion flag and timestamps.
 */
package com.lanlevia.youji.accountbook.database.table

import androidx.annotation.Keep
import androidx.room.Entity
import androidx.room.PrimaryKey
import com.google.gson.annotations.SerializedName
import com.lanlevia.youji.common.util.DateUtils
import com.lanlevia.youji.common.util.UUIDUtil
import com.lanlevia.youji.mediator.accountbook.type.BookType

@Entity(tableName = "book")
@Keep
class BookTable {

    /**
     * Room does not generate the id; each new instance takes its own from UUIDUtil.uuid.
     */
    @PrimaryKey(autoGenerate = false)
    var id = UUIDUtil.uuid

    var userId: Long = -1

    var name: String = ""

    var budget: Long = 0

    var type: Int = BookType.PERSONAGE.code

    /*标记是否要删除*/
    @SerializedName(value = "del")
    var delete: Boolean = false

    var createTime: Long = 0

    var editTime: Long = DateUtils.createTime

    var uploadTime: Long = 0
}
