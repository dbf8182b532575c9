/*
 * Manages the receivable-person classifies of the current account book: it loads them, adds a new
 * one through an input dialog and deletes one after confirmation. Database work runs on the
 * network pool, and list and adapter changes are posted to the UI thread. Both add and delete end
 * by calling getListData and AccountBookManager.setSelectBook, so the list is reloaded from the
 * database, not patched in place. getV() is nullable, so each view access is skipped when it
 * returns null.
 */
package com.lanlevia.youji.accountbook.ui.yingshoukuanxiang

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.text.InputType

import com.lanlevia.youji.accountbook.AccountBookManager
import com.lanlevia.youji.accountbook.AccountRegisterType
import com.lanlevia.youji.accountbook.AccountbookClassifyType
import com.lanlevia.youji.accountbook.database.DBService
import com.lanlevia.youji.accountbook.database.DbManager
import com.lanlevia.youji.common.BaseViewHelper
import com.lanlevia.youji.common.ThreadPool
import com.lanlevia.youji.common.ToastUtil
import com.lanlevia.youji.common.UiTask
import com.xuexiang.xui.widget.dialog.DialogLoader
import com.xuexiang.xui.widget.dialog.strategy.InputCallback
import com.xuexiang.xui.widget.dialog.strategy.InputInfo

class YingshoukuanrenVH : BaseViewHelper<YingshoukuanrenActivity>() {
    /**
     * Loads the receivable-person classifies of the current book under parentId on the network
     * pool. The list and the adapter are then refreshed on the UI thread.
     */
    fun getListData(parentId: String = "") {
        ThreadPool.getNetworkPool().execute {
            val dataList = DBService.queryBookClassifyList(
                AccountBookManager.currentBook.id, AccountbookClassifyType.ACCOUNTBOOK_REGISTER_TYPE_Yingshoukuanren.type, parentId
            )
            UiTask.post {
                // Clearing before adding replaces the whole list, so repeated loads never
                // duplicate entries.
                getV()?.listData?.clear()
                getV()?.listData?.addAll(dataList)
                getV()?.adapter?.notifyDataSetChanged()
            }
        }
    }

    fun showAddClassify(activity: Activity) {
        DialogLoader.getInstance().showInputDialog(
            activity,
            -1,
            null,
            "输入分类名称",
            InputInfo(
                InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_CAP_SENTENCES, "标题"
            ),
            object : InputCallback {
                override fun onInput(dialog: DialogInterface, input: CharSequence?) {
                    // Trimming makes whitespace-only input count as empty, so it is rejected with
                    // a toast.
                    val content = input.toString().trim()
                    if (content.isEmpty()) ToastUtil.show("内容不能为空")
                    else {
                        // The exact-match name check runs only against the names already in
                        // listData. Because forEach is inline, the return leaves onInput itself,
                        // so the dialog stays open for another try.
                        getV()?.listData?.forEach {
                            if (content == it.name) {
                                ToastUtil.show("名称已经存在")
                                return
                            }
                        }
                        ThreadPool.getNetworkPool().execute {
                            // The list is emptied on the UI thread before the insert, so the
                            // adapter shows nothing until getListData fills it again.
                            UiTask.post {
                                getV()?.listData?.clear()
                                getV()?.adapter?.notifyDataSetChanged()
                            }
                            DBService.insertClassify(
                                AccountBookManager.currentBook.id,
                                AccountbookClassifyType.ACCOUNTBOOK_REGISTER_TYPE_Yingshoukuanren.type,
                                content
                            )
                            AccountBookManager.setSelectBook()
                            // Uses the default parentId, so the reload fetches the classifies
                            // under the empty parent.
                            getListData()
                        }
                        // Runs without waiting for the background insert to finish.
                        dialog.dismiss()
                    }
                }

            },
            "确认",
            { dialog, _ -> dialog.dismiss() },
            "取消",
            { dialog, _ -> dialog.dismiss() })
    }

    fun delete(context: Context, classifyId: String) {
        DialogLoader.getInstance()
            .showConfirmDialog(context, "提示", "删除分类同时会删除其下流水，并且无法恢复，确定删除吗？", "确定", { dialog, _ ->
                ThreadPool.getNetworkPool().execute {
                    dialog.dismiss()
                    DBService.deleteClassify(AccountBookManager.currentBook.id, classifyId)
                    // Passes the current time and the receivables register type name to remove the
                    // flows under this classify, as the confirm text warns.
                    DbManager.getDatabase().classifyDao().deleteRegisterByYingshoukuanren(
                        classifyId,
                        System.currentTimeMillis(),
                        AccountRegisterType.ACCOUNTBOOK_REGISTER_TYPE_YINGSHOUKUANXIANG.getTypeName()
                    )
                    // Here the list reloads before setSelectBook, the reverse of the order used
                    // when adding.
                    getListData()
                    AccountBookManager.setSelectBook()
                }
                dialog.dismiss()
            }, "取消", { dialog, _ -> dialog.dismiss() })
    }


}
