// Stand-in for XUI's OptionsPickerView: a single-choice list dialog over the items given.
package com.xuexiang.xui.widget.picker.widget;

import android.app.AlertDialog;
import android.content.Context;

import com.xuexiang.xui.widget.picker.widget.listener.OnOptionsSelectListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Tapping an item calls the listener with its index; the dialog closes unless the listener
 * returns true.
 */
public class OptionsPickerView<T> {

    private final Context context;
    private final OnOptionsSelectListener optionsSelectListener;
    private final String title;
    private final int selectOption;
    private List<T> items = new ArrayList<>();

    public OptionsPickerView(Context context, OnOptionsSelectListener optionsSelectListener,
                             String title, int selectOption) {
        this.context = context;
        this.optionsSelectListener = optionsSelectListener;
        this.title = title;
        this.selectOption = selectOption;
    }

    public void setPicker(List<T> optionsItems) {
        this.items = optionsItems;
    }

    public void show() {
        CharSequence[] labels = new CharSequence[items.size()];
        for (int i = 0; i < labels.length; i++) {
            labels[i] = String.valueOf(items.get(i));
        }
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setSingleChoiceItems(labels, selectOption, (dialog, which) -> {
                    // The listener runs on each item tap and gets the dialog's ListView, whereas
                    // XUI's picker calls it from its confirm button.
                    boolean keepOpen = optionsSelectListener != null && optionsSelectListener
                            .onOptionsSelect(((AlertDialog) dialog).getListView(), which, 0, 0);
                    if (!keepOpen) {
                        dialog.dismiss();
                    }
                })
                .show();
    }
}
