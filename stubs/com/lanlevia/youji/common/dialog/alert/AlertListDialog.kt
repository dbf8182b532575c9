// Stand-in for the maker's AlertListDialog: a list of texts; a tap hands index, text and dialog to the listener.
package com.lanlevia.youji.common.dialog.alert

import android.app.AlertDialog
import android.app.Dialog
import android.content.Context
import android.widget.ArrayAdapter
import android.widget.ListView

class AlertListDialog(private val context: Context) {
    private var items: List<String> = emptyList()
    private var listener: AlertListDialogListener? = null

    fun setListData(list: List<String>): AlertListDialog = apply { items = ArrayList(list) }

    fun setAlertListDialogListener(listener: AlertListDialogListener): AlertListDialog = apply { this.listener = listener }

    fun show() {
        val listView = ListView(context)
        listView.adapter = ArrayAdapter(context, android.R.layout.simple_list_item_1, items)
        val dialog = AlertDialog.Builder(context).setView(listView).create()
        // The listener decides whether the dialog closes.
        listView.setOnItemClickListener { _, _, position, _ ->
            listener?.onAlertListDialogClick(position, items[position], dialog)
        }
        dialog.show()
    }

    fun interface AlertListDialogListener {
        fun onAlertListDialogClick(position: Int, data: String, dialog: Dialog)
    }
}
