// Stand-in for the maker's DensityUtil: dp to px with the display density.
package com.lanlevia.youji.common.util

import android.content.res.Resources

object DensityUtil {
    @JvmStatic
    fun dp2px(dp: Int): Int = (dp * Resources.getSystem().displayMetrics.density + 0.5f).toInt()
}
