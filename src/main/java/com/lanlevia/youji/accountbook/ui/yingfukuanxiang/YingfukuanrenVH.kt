/*
 * Loads the current account book's classify entries of the Yingfukuanren register type into the
 * activity's list, and lets the user add or delete entries through input and confirm dialogs. Each
 * change writes to the database on ThreadPool.networkPool and then calls getListData. getListData
 * queries again and refills v.listData and the adapter through UiTask.post. The helper reaches the
 * activity only through the nullable v, so every UI step is skipped once v is null.
 */
package com.lanlevia.youji.accountbook.ui.yingfukuanxiang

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

class YingfukuanrenVH : BaseViewHelper<YingfukuanrenActivity>() {

    /**
     * The add and delete paths call this with no argument, so they always reload with the default
     * parentId, not any parent passed earlier.
     */
    fun getListData(parentId: String = "") {
        // Database work runs on the pool; the list the adapter reads is refilled on the UI
        // thread with the refresh.
        ThreadPool.networkPool.execute {
            val list = DBService.queryBookClassifyList(
                AccountBookManager.getCurrentBook().id,
                AccountbookClassifyType.ACCOUNTBOOK_REGISTER_TYPE_Yingfukuanren.type,
                parentId
            )
            // Clear, addAll and notify run in one posted task, so the adapter sees the old list or
            // the new one, never a list in between.
            UiTask.post {
                v?.listData?.clear()
                v?.listData?.addAll(list)
                v?.adapter?.notifyDataSetChanged()
            }
        }
    }

    fun showAddClassify(activity: Activity) {
        DialogLoader.getInstance().showInputDialog(
            activity,
            -1,
            null,
            "输入分类名称",
            InputInfo(InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_CAP_SENTENCES, "标题"),
            InputCallback { dialog, input ->
                val name = input.toString().trim()
                if (name.isEmpty()) {
                    ToastUtil.show("内容不能为空")
                } else {

                    // Duplicates are found only among the names now held in listData, by exact
                    // match on the trimmed input. For example, typing "A " becomes "A" and is
                    // rejected if an entry named "A" is shown.
                    if (v?.listData?.any { it.name == name } == true) {
                        ToastUtil.show("名称已经存在")
                        return@InputCallback
                    }
                    ThreadPool.networkPool.execute {
                        UiTask.post {
                            v?.listData?.clear()
                            v?.adapter?.notifyDataSetChanged()
                        }
                        DBService.insertClassify(
                            AccountBookManager.getCurrentBook().id,
                            AccountbookClassifyType.ACCOUNTBOOK_REGISTER_TYPE_Yingfukuanren.type,
                            name
                        )
                        // setSelectBook runs after the insert and before the reload, so
                        // getListData reads the current book id after the reset.
                        AccountBookManager.setSelectBook()
                        getListData()
                    }
                    dialog.dismiss()
                }

            },
            "确认",
            DialogInterface.OnClickListener { dialog, which ->
                dialog.dismiss()
            },
            "取消",
            DialogInterface.OnClickListener { dialog, which ->
                dialog.dismiss()

            }
        )
    }

    fun delete(context: Context, classifyId: String) {
        DialogLoader.getInstance().showConfirmDialog(
            context,
            "提示",
            "删除分类同时会删除其下流水，并且无法恢复，确定删除吗？",
            "确定",
            DialogInterface.OnClickListener { dialog, which ->
                ThreadPool.networkPool.execute {
                    dialog.dismiss()
                    // The classify row is removed first. Then classifyId, the current time in
                    // milliseconds and the YINGFUKUANXIANG type name go to the dao for the related
                    // registers. Only then is the list reloaded.
                    DBService.deleteClassify(AccountBookManager.getCurrentBook().id, classifyId)
                    DbManager.getDatabase().classifyDao().deleteRegisterByYingshoukuanren(classifyId, System.currentTimeMillis(), AccountRegisterType.ACCOUNTBOOK_REGISTER_TYPE_YINGFUKUANXIANG.typeName)
                    getListData()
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
}
