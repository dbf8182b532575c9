/*
 * Ignores every intermediate picker change, so only the confirmed date is handled.
 */
package com.lanlevia.youji.accountbook.dialogfragment

import com.xuexiang.xui.widget.picker.widget.listener.OnTimeSelectChangeListener

import java.util.Date

internal object NoOpTimeSelectChangeListener : OnTimeSelectChangeListener {
    override fun onTimeSelectChanged(date: Date?) = Unit
}
