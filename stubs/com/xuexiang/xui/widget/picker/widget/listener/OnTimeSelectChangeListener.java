// Stand-in for XUI's OnTimeSelectChangeListener: receives the date while it changes in a TimePickerView.
package com.xuexiang.xui.widget.picker.widget.listener;

import java.util.Date;

public interface OnTimeSelectChangeListener {

    void onTimeSelectChanged(Date date);
}
