// Stand-in for the maker's AlertEditDialog: a one-line input; the positive button hands its text to the listener and leaves the dialog open.
package com.lanlevia.youji.common.dialog.alert

import android.app.AlertDialog
import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.text.InputFilter
import android.widget.EditText

class AlertEditDialog(private val context: Context) {
    private var title: String? = null
    private var content: String? = null
    private var contentHint: String? = null
    private var negativeText = "取消"
    private var positiveText = "确定"
    private var maxLength = 0
    private var listener: AlertEditDialogPositiveListener? = null

    fun setTitle(title: String): AlertEditDialog = apply { this.title = title }

    fun setContent(text: String): AlertEditDialog = apply { content = text }

    fun setContentHint(hint: String): AlertEditDialog = apply { contentHint = hint }

    fun setNegativeText(text: String): AlertEditDialog = apply { negativeText = text }

    fun setPositiveText(text: String): AlertEditDialog = apply { positiveText = text }

    fun setMaxLength(length: Int): AlertEditDialog = apply { maxLength = length }

    fun setAlertHintListener(listener: AlertEditDialogPositiveListener): AlertEditDialog = apply { this.listener = listener }

    fun show() {
        val edit = EditText(context)
        edit.isSingleLine = true
        edit.hint = contentHint
        if (maxLength > 0) {
            edit.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(maxLength))
        }
        content?.let {
            edit.setText(it)
            edit.setSelection(edit.text.length)
        }
        val dialog = AlertDialog.Builder(context)
            .setTitle(title)
            .setView(edit)
            .setNegativeButton(negativeText, null)
            .setPositiveButton(positiveText, null)
            .create()
        dialog.show()
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener {
            val listener = this.listener
            if (listener != null) listener.onAlertEditDialogPositiveClick(edit.text.toString(), dialog) else dialog.dismiss()
        }
    }

    interface AlertEditDialogPositiveListener {
        fun onAlertEditDialogPositiveClick(content: String, dialog: Dialog)
    }
}
