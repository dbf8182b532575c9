// Stand-in for XUI's InputCallback: receives the text of DialogLoader's input dialog.
package com.xuexiang.xui.widget.dialog.strategy;

import android.content.DialogInterface;

public interface InputCallback {

    void onInput(DialogInterface dialog, CharSequence input);
}
