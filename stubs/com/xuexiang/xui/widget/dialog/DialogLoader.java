// Stand-in for XUI's DialogLoader: confirm, input and single-choice dialogs on android.app.AlertDialog.
package com.xuexiang.xui.widget.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.EditText;

import com.xuexiang.xui.widget.dialog.strategy.InputCallback;
import com.xuexiang.xui.widget.dialog.strategy.InputInfo;

/**
 * Every dialog here is a plain platform AlertDialog built on the spot, whereas XUI's DialogLoader
 * hands each call to a replaceable dialog strategy that draws its own styled dialogs.
 */
public class DialogLoader {

    private static final DialogLoader INSTANCE = new DialogLoader();

    private DialogLoader() {
    }

    public static DialogLoader getInstance() {
        return INSTANCE;
    }

    public Dialog showConfirmDialog(Context context, String title, String content,
                                    String submitText, DialogInterface.OnClickListener submitListener,
                                    String cancelText, DialogInterface.OnClickListener cancelListener) {
        // An empty button text leaves that button hidden.
        return new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(content)
                .setPositiveButton(submitText, submitListener)
                .setNegativeButton(cancelText, cancelListener)
                .show();
    }

    public Dialog showConfirmDialog(Context context, String content,
                                    String submitText, DialogInterface.OnClickListener submitListener,
                                    String cancelText, DialogInterface.OnClickListener cancelListener) {
        return showConfirmDialog(context, null, content, submitText, submitListener, cancelText, cancelListener);
    }

    /**
     * The submit button passes the text to the callback, then calls the submit listener. It does
     * not dismiss by itself: the callback or the listener decides.
     */
    public Dialog showInputDialog(Context context, int icon, String title, String content,
                                  InputInfo inputInfo, InputCallback callback,
                                  String submitText, DialogInterface.OnClickListener submitListener,
                                  String cancelText, DialogInterface.OnClickListener cancelListener) {
        EditText editText = new EditText(context);
        editText.setInputType(inputInfo.getInputType());
        editText.setHint(inputInfo.getHint());
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(content)
                .setView(editText)
                .setPositiveButton(submitText, null)
                .setNegativeButton(cancelText, cancelListener);
        if (icon > 0) {
            builder.setIcon(icon);
        }
        AlertDialog dialog = builder.show();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(v -> {
            if (callback != null) {
                callback.onInput(dialog, editText.getText().toString());
            }
            if (submitListener != null) {
                submitListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
            }
        });
        return dialog;
    }

    /**
     * The listener is called with the index of each item tapped; the buttons only close the
     * dialog.
     */
    public Dialog showSingleChoiceDialog(Context context, String title, String[] items, int selectedIndex,
                                         DialogInterface.OnClickListener listener,
                                         String submitText, String cancelText) {
        return new AlertDialog.Builder(context)
                .setTitle(title)
                .setSingleChoiceItems(items, selectedIndex, listener)
                .setPositiveButton(submitText, null)
                .setNegativeButton(cancelText, null)
                .show();
    }
}
