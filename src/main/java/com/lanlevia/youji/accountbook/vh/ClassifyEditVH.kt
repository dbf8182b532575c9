/*
 * Manages the category list of the edit screen. getListData loads categories for a book, type and
 * parent from DBService, and the add, rename, delete and pin-to-top actions open dialogs for input
 * or confirmation. Each write runs on ThreadPool.networkPool and then calls getListData, which
 * queries on that pool and posts the result to the UI thread to replace v's listData and refresh
 * its adapter. Empty or duplicate names are rejected by checking the trimmed input against the
 * names already in listData. Every access to v is null-safe, so when v is null the UI steps are
 * skipped.
 */
package com.lanlevia.youji.accountbook.vh

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.text.InputType
import com.lanlevia.youji.accountbook.AccountBookManager
import com.lanlevia.youji.accountbook.database.DBService
import com.lanlevia.youji.accountbook.ui.EditClassifyActivity
import com.lanlevia.youji.common.BaseViewHelper
import com.lanlevia.youji.common.ThreadPool
import com.lanlevia.youji.common.ToastUtil
import com.lanlevia.youji.common.UiTask
import com.lanlevia.youji.common.dialog.alert.AlertEditDialog
import com.xuexiang.xui.widget.dialog.DialogLoader
import com.xuexiang.xui.widget.dialog.strategy.InputCallback
import com.xuexiang.xui.widget.dialog.strategy.InputInfo

class ClassifyEditVH : BaseViewHelper<EditClassifyActivity>() {

    /**
     * parentId defaults to an empty string, which is what the reload in showAddClassify passes.
     * The other callers pass v?.parentId, falling back to the same empty string when it is null.
     */
    fun getListData(bookId: String, type: String, parentId: String = "") {
        ThreadPool.networkPool.execute{
            // The list is queried on the pool thread, then cleared, refilled and the adapter told
            // together on the UI thread.
            val list = DBService.queryBookClassifyList(bookId, type, parentId)
            UiTask.post {
                v?.listData?.clear()
                v?.listData?.addAll(list)
                v?.adapter?.notifyDataSetChanged()
            }
        }
    }

    fun showAddClassify(activity: Activity, bookId: String, type: String) {
        DialogLoader.getInstance().showInputDialog(
                activity,
                -1,
                null,
                "输入分类名称",
                InputInfo(InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_CAP_SENTENCES, "标题"),
                InputCallback { dialog, input ->
                    val classifyName = input.toString().trim()
                    // Input is trimmed first, so input made only of spaces counts as empty and
                    // shows a toast instead of inserting anything.
                    if (classifyName.isEmpty()) {
                        ToastUtil.show("内容不能为空")
                    } else {
                        // The match is exact and case-sensitive, and it only checks the rows now
                        // held in listData. return@InputCallback leaves the callback early without
                        // dismissing the dialog.
                        v?.listData?.forEach {
                            if (classifyName == it.name) {
                                ToastUtil.show("名称已经存在")
                                return@InputCallback
                            }
                        }

                        // The posted clear empties the shown list while the insert runs. The
                        // insert and then getListData run in order on the pool thread, and
                        // getListData queues its own fill later.
                        ThreadPool.networkPool.execute{
                            UiTask.post {
                                v?.listData?.clear()
                                v?.adapter?.notifyDataSetChanged()
                            }
                            DBService.insertClassify(bookId, type, classifyName)
                            getListData(bookId, type)
                        }

                        // The dialog closes as soon as the work is queued, before the insert
                        // finishes.
                        dialog.dismiss()
                    }
                },
                "确认",
                DialogInterface.OnClickListener { dialog, _ ->
                    dialog.dismiss()
                },
                "取消",
                DialogInterface.OnClickListener { dialog, _ ->
                    dialog.dismiss()
                }
        )
    }

    fun delete(context: Context, classifyId: String, bookId: String, type: String) {
        DialogLoader.getInstance().showConfirmDialog(
                context,
                "提示",
                "删除分类同时会删除其下流水，并且无法恢复，确定删除吗？",
                "确定",
                DialogInterface.OnClickListener { dialog, which ->
                    ThreadPool.networkPool.execute {
                        dialog.dismiss()
                        // The category row is removed first, then the register entries that carry
                        // its classifyId. After that, the list reload is queued and
                        // AccountBookManager.setSelectBook is called.
                        DBService.deleteClassify(bookId, classifyId)
                        DBService.deleteRegisterByClassify(classifyId)
                        getListData(bookId, type, v?.parentId ?: "")
                        AccountBookManager.setSelectBook()
                    }
                    dialog.dismiss()
                },
                "取消",
                DialogInterface.OnClickListener { dialog, which ->
                    dialog.dismiss()
                }
        )
    }

    fun edit(activity: Activity, classifyId: String, classifyName: String, bookId: String, type: String) {
        AlertEditDialog(activity)
                .setTitle("添加分类")
                .setContent(classifyName)
                .setNegativeText("取消")
                .setPositiveText("确定")
                .setMaxLength(5)
                .setAlertHintListener(object : AlertEditDialog.AlertEditDialogPositiveListener {
                    override fun onAlertEditDialogPositiveClick(content: String, dialog: Dialog) {
                        val name = content.trim()
                        if (name.isEmpty()) {
                            ToastUtil.show("内容不能为空")
                        } else {
                            v?.listData?.forEach {
                                if (name == it.name) {
                                    ToastUtil.show("名称已经存在")
                                    // This return exits onAlertEditDialogPositiveClick, so a
                                    // duplicate name leaves the dialog open for another try.
                                    return
                                }
                            }

                            ThreadPool.networkPool.execute {
                                UiTask.post {
                                    v?.listData?.clear()
                                    v?.adapter?.notifyDataSetChanged()
                                }
                                // The update, reload and setSelectBook calls follow the same order
                                // as in delete.
                                DBService.updateClassifyName(bookId, classifyId, name)
                                getListData(bookId, type, v?.parentId ?: "")
                                AccountBookManager.setSelectBook()
                            }
                            dialog.dismiss()
                        }
                    }
                }).show()
    }

    /**
     * After pinning, the list reloads with the shown parent's id, as delete does.
     */
    fun placedTop(bookId: String, classifyId: String, type: String) {
        ThreadPool.networkPool.execute {
            // The new position comes from DBService.placedTop, so the reload shows whatever order
            // the query returns.
            DBService.placedTop(bookId, classifyId)
            getListData(bookId, type, v?.parentId ?: "")
        }
    }
}
