// Stand-in for the maker's ViewUtil: a Boolean to a View visibility.
package com.lanlevia.youji.common.util

import android.view.View

object ViewUtil {
    @JvmStatic
    fun convertBoolToVisiable(visible: Boolean): Int = if (visible) View.VISIBLE else View.GONE
}
