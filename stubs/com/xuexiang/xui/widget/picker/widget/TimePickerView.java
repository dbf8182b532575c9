// Stand-in for XUI's TimePickerView: a DatePickerDialog starting at today.
package com.xuexiang.xui.widget.picker.widget;

import android.app.DatePickerDialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;

import com.xuexiang.xui.widget.picker.widget.listener.OnTimeSelectChangeListener;
import com.xuexiang.xui.widget.picker.widget.listener.OnTimeSelectListener;

import java.util.Calendar;
import java.util.Date;

/**
 * The dates passed to the listeners keep the current time of day. The dialog uses the decor
 * view's context when no context was given.
 */
public class TimePickerView {

    private final Context context;
    private final OnTimeSelectListener timeSelectListener;
    private final OnTimeSelectChangeListener timeSelectChangeListener;
    private final String title;
    private final int gravity;

    public TimePickerView(Context context, OnTimeSelectListener timeSelectListener,
                          OnTimeSelectChangeListener timeSelectChangeListener,
                          String title, int gravity, ViewGroup decorView) {
        // The decor view only supplies a context, and the picker always opens as a dialog, whereas
        // XUI's picker adds itself into that view group.
        this.context = context == null && decorView != null ? decorView.getContext() : context;
        this.timeSelectListener = timeSelectListener;
        this.timeSelectChangeListener = timeSelectChangeListener;
        this.title = title;
        this.gravity = gravity;
    }

    public void show() {
        show(null);
    }

    /** The view is handed back to the select listener. */
    public void show(View v) {
        Calendar now = Calendar.getInstance();
        DatePickerDialog dialog = new DatePickerDialog(context,
                (picker, year, month, dayOfMonth) -> {
                    if (timeSelectListener != null) {
                        timeSelectListener.onTimeSelected(toDate(year, month, dayOfMonth), v);
                    }
                },
                now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH)) {
            @Override
            public void onDateChanged(DatePicker view, int year, int month, int dayOfMonth) {
                super.onDateChanged(view, year, month, dayOfMonth);
                if (timeSelectChangeListener != null) {
                    timeSelectChangeListener.onTimeSelectChanged(toDate(year, month, dayOfMonth));
                }
            }
        };
        if (title != null) {
            dialog.setTitle(title);
        }
        if (gravity != 0 && dialog.getWindow() != null) {
            dialog.getWindow().setGravity(gravity);
        }
        dialog.show();
    }

    private static Date toDate(int year, int month, int dayOfMonth) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(year, month, dayOfMonth);
        return calendar.getTime();
    }
}
