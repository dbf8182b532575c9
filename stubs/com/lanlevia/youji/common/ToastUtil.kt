// Stand-in for the maker's ToastUtil: a short toast, shown from the main thread.
package com.lanlevia.youji.common

import android.widget.Toast

object ToastUtil {
    @JvmStatic
    fun show(msg: String) {
        Toast.makeText(ContextProvider.get(), msg, Toast.LENGTH_SHORT).show()
    }
}
