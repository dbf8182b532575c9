/*
 * Handles a tap in the action list dialog of one classify item. The tapped label's text chooses
 * between delete, edit and placedTop on the activity's vh. Each call is passed the activity's
 * bookId and classifyType.
 */
package com.lanlevia.youji.accountbook.ui

import android.app.Dialog

import com.lanlevia.youji.accountbook.data.ClassifyItemData
import com.lanlevia.youji.common.dialog.alert.AlertListDialog

class ClassifyItemMenuListener(
    private val activity: EditClassifyActivity,
    private val classifyItemData: ClassifyItemData
) : AlertListDialog.AlertListDialogListener {
    override fun onAlertListDialogClick(position: Int, data: String, dialog: Dialog) {
        when (data) {
            "删除" -> {
                activity.vh.delete(
                    activity,
                    classifyItemData.classifyId,
                    activity.bookId,
                    activity.classifyType
                )
            }
            "编辑" -> {
                activity.vh.edit(
                    activity,
                    classifyItemData.classifyId,
                    classifyItemData.name,
                    activity.bookId,
                    activity.classifyType
                )
            }
            "置顶" -> {
                // placedTop takes bookId before classifyId, unlike delete and edit.
                activity.vh.placedTop(
                    activity.bookId,
                    classifyItemData.classifyId,
                    activity.classifyType
                )
            }
        }
        // Runs for every label, so a label that matches no branch still closes the dialog.
        dialog.dismiss()
    }

}
