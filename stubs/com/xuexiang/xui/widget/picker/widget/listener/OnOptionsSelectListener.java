// Stand-in for XUI's OnOptionsSelectListener: receives the index chosen in an OptionsPickerView.
package com.xuexiang.xui.widget.picker.widget.listener;

import android.view.View;

public interface OnOptionsSelectListener {

    /** Returning true keeps the picker open. */
    boolean onOptionsSelect(View v, int options1, int options2, int options3);
}
