/*
 * Loads a book's open classify entries of one type on a pool thread and refills the view's list
 * and adapter on the UI thread. It also adds a named entry through an edit dialog, which checks
 * the trimmed name against names already listed. After those checks it clears the shown list,
 * inserts the entry and reloads through getListData. Every access to v uses safe calls, so each
 * step is skipped when v is null.
 */
package com.lanlevia.youji.accountbook.vh

import android.app.Activity
import android.app.Dialog

import com.lanlevia.youji.accountbook.database.DBService
import com.lanlevia.youji.accountbook.ui.SelectClassifyActivity
import com.lanlevia.youji.common.BaseViewHelper
import com.lanlevia.youji.common.ThreadPool
import com.lanlevia.youji.common.ToastUtil
import com.lanlevia.youji.common.UiTask
import com.lanlevia.youji.common.dialog.alert.AlertEditDialog

class ClassifySelectVH: BaseViewHelper<SelectClassifyActivity>() {

    /**
     * Each call replaces listData with the query result rather than appending to it.
     */
    fun getListData(bookId: String, type: String) {
        ThreadPool.networkPool.execute {
            val data = DBService.queryBookClassifyOpenList(bookId, type)
            // The list refill and the adapter refresh are posted to the UI thread.
            UiTask.post {
                v?.listData?.clear()
                v?.listData?.addAll(data)
                v?.adapter?.notifyDataSetChanged()
            }
        }
    }

    fun showAddClassify(activity: Activity, bookId: String, type: String) {
        AlertEditDialog(activity)
            .setTitle("添加分类")
            .setContentHint("输入分类名称")
            .setNegativeText("取消")
            .setPositiveText("确定")
            .setMaxLength(5)
            .setAlertHintListener(object : AlertEditDialog.AlertEditDialogPositiveListener {
                override fun onAlertEditDialogPositiveClick(content: String, dialog: Dialog) {
                    val name = content.trim()
                    // Input of only spaces trims to empty and is rejected, and the dialog stays
                    // open.
                    if (name.isEmpty()) {
                        ToastUtil.show("内容不能为空")
                    } else {
                        v?.listData?.forEach {
                            if (name == it.name) {
                                ToastUtil.show("名称已经存在")
                                // Because forEach is inline, this return leaves
                                // onAlertEditDialogPositiveClick itself, so nothing is inserted
                                // and the dialog stays open.
                                return
                            }
                        }
                        ThreadPool.networkPool.execute {
                            UiTask.post {
                                v?.listData?.clear()
                                v?.adapter?.notifyDataSetChanged()
                            }
                            // The insert runs before getListData queues its reload, so the reload
                            // can see the new name.
                            DBService.insertClassify(bookId, type, name)
                            getListData(bookId, type)
                            v?.isAddClassify = true
                        }
                        // The dialog closes at once without waiting for the background insert.
                        dialog.dismiss()
                    }
                }
            })
            .show()
    }
}
