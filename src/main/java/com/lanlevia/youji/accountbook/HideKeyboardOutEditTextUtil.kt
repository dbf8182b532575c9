/*
 * checkHide acts only on ACTION_DOWN while an EditText holds focus. It hides the keyboard and
 * drops focus when the press falls outside that field's visible screen rectangle.
 */
package com.lanlevia.youji.accountbook

import android.app.Activity
import android.graphics.Rect
import android.view.MotionEvent
import android.view.inputmethod.InputMethodManager
import android.widget.EditText

/**
 * Hides the soft keyboard when a touch goes down outside the focused input.
 */
object HideKeyboardOutEditTextUtil {
    fun checkHide(activity: Activity, ev: MotionEvent) {
        val focused = activity.currentFocus as? EditText ?: return
        if (ev.action != MotionEvent.ACTION_DOWN) return
        val bounds = Rect()
        focused.getGlobalVisibleRect(bounds)
        // Raw coordinates are screen based, like the global rect; e.g. with a field spanning y 200
        // to 300, a press at y 250 keeps the keyboard and a press at y 900 hides it.
        if (!bounds.contains(ev.rawX.toInt(), ev.rawY.toInt())) {
            val manager = activity.getSystemService(Activity.INPUT_METHOD_SERVICE) as InputMethodManager
            manager.hideSoftInputFromWindow(focused.windowToken, 0)
            focused.clearFocus()
        }
    }
}
