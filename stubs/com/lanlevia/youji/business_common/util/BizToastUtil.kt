// Stand-in for the maker's toasts, callable from any thread, and its loading dialog.
package com.lanlevia.youji.business_common.util

import android.app.Activity
import android.app.AlertDialog
import android.app.Dialog
import android.widget.Toast
import com.lanlevia.youji.common.ContextProvider
import com.lanlevia.youji.common.UiTask

object BizToastUtil {
    private fun show(msg: String) {
        UiTask.post { Toast.makeText(ContextProvider.get(), msg, Toast.LENGTH_SHORT).show() }
    }

    @JvmStatic
    fun showAsInfo(msg: String) = show(msg)

    @JvmStatic
    fun showAsError(msg: String) = show(msg)

    @JvmStatic
    fun showAsSuccess(msg: String) = show(msg)

    @JvmStatic
    fun showLoading(activity: Activity, msg: String): Dialog =
        AlertDialog.Builder(activity).setMessage(msg).setCancelable(false).show()
}
