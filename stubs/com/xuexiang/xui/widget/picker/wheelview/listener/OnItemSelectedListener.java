// Stand-in for XUI's OnItemSelectedListener: told the index a WheelView moved to.
package com.xuexiang.xui.widget.picker.wheelview.listener;

public interface OnItemSelectedListener {

    void onItemSelected(int index);
}
