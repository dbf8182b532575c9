// Stand-in for the maker's StatusBarUtil: keeps a top view clear of a translucent status bar.
package com.lanlevia.youji.business_common.util

import android.content.Context
import android.view.View

object StatusBarUtil {
    @JvmStatic
    fun setViewFitSystemWindow(view: View) {
        view.setPadding(view.paddingLeft, view.paddingTop + getStatusBarHeight(view.context), view.paddingRight, view.paddingBottom)
    }

    @JvmStatic
    fun getStatusBarHeight(context: Context): Int {
        val id = context.resources.getIdentifier("status_bar_height", "dimen", "android")
        return if (id > 0) context.resources.getDimensionPixelSize(id) else 0
    }
}
