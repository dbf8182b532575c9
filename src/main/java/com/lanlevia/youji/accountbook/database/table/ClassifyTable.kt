/*
 * Room entity for the classify table, also serialized with Gson, where each row is one category
 * tied to a book and a user, with icon, sort time, parent link and sync timestamps. Creating an
 * instance asks the mediator service factory for the current account to fill userId.
 */
package com.lanlevia.youji.accountbook.database.table

import androidx.annotation.Keep
import androidx.room.Entity
import androidx.room.PrimaryKey
import com.google.gson.annotations.SerializedName
import com.lanlevia.youji.common.util.DateUtils
import com.lanlevia.youji.common.util.UUIDUtil
import com.lanlevia.youji.mediator.account.AccountMethodService
import com.lanlevia.youji.mediator.util.MediatorServiceFactory

@Entity(tableName = "classify")
@Keep
class ClassifyTable {
    @PrimaryKey(autoGenerate = false)
    var id: String = UUIDUtil.uuid

    var type: String = ""

    var name: String = ""

    var status: String = ""

    var iconUri: String = ""

    var iconBackground: Int = 0

    var bookId: String = ""

    var createTime: Long = DateUtils.createTime

    var sortTime: Long = 0

    var userId: Long = -1

    var parentId: String = ""

    var defaultClassify: Boolean = true

    var extent: String = ""

    /**
     * This runs after the properties declared above are initialized, so it replaces the -1
     * default; if the factory returns no AccountMethodService, userId falls back to -1.
     */
    init {
        var service = MediatorServiceFactory.getInstance()
            .get(AccountMethodService::class.java)
        userId = service?.id ?: -1
    }

    /*标记是否要删除*/
    @SerializedName(value = "del")
    var delete: Boolean = false

    var editTime: Long = DateUtils.createTime

    var uploadTime: Long = 0L
}
