// Stand-in for XUI's VerifyCodeEditText: a single-line EditText in a LinearLayout.
package com.xuexiang.xui.widget.edittext.verify;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.LinearLayout;

public class VerifyCodeEditText extends LinearLayout {

    private final EditText editText;

    public VerifyCodeEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        editText = new EditText(context);
        // One single-line field of any length takes the whole code here, whereas XUI's view shows
        // one box per digit.
        editText.setSingleLine();
        addView(editText, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public String getInputValue() {
        return editText.getText().toString();
    }

    public EditText getEditText() {
        return editText;
    }
}
