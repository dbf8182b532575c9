// Stand-in for the maker's AlertHintDialog: title, message and two buttons; the positive one calls the listener.
package com.lanlevia.youji.common.dialog.alert

import android.app.AlertDialog
import android.app.Dialog
import android.content.Context
import android.content.DialogInterface

class AlertHintDialog(private val context: Context) {
    private var title: String? = null
    private var content: String? = null
    private var negativeText = "取消"
    private var positiveText = "确定"
    private var listener: AlertHintDialogPositiveListener? = null

    fun setTitle(title: String): AlertHintDialog = apply { this.title = title }

    fun setContent(text: String): AlertHintDialog = apply { content = text }

    fun setNegativeText(text: String): AlertHintDialog = apply { negativeText = text }

    fun setPositiveText(text: String): AlertHintDialog = apply { positiveText = text }

    fun setAlertHintListener(listener: AlertHintDialogPositiveListener): AlertHintDialog = apply { this.listener = listener }

    fun show() {
        val dialog = AlertDialog.Builder(context)
            .setTitle(title)
            .setMessage(content)
            .setNegativeButton(negativeText, null)
            .setPositiveButton(positiveText, null)
            .create()
        dialog.show()
        // Replaces the auto-dismissing handler: the listener closes the dialog itself.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener {
            val listener = this.listener
            if (listener != null) listener.onAlertHintDialogPositiveClick(dialog) else dialog.dismiss()
        }
    }

    interface AlertHintDialogPositiveListener {
        fun onAlertHintDialogPositiveClick(dialog: Dialog)
    }
}
