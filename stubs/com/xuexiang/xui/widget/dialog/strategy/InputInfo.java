// Stand-in for XUI's InputInfo: the input type and hint of DialogLoader's input dialog.
package com.xuexiang.xui.widget.dialog.strategy;

public class InputInfo {

    private final int inputType;
    private final String hint;

    public InputInfo(int inputType, String hint) {
        this.inputType = inputType;
        this.hint = hint;
    }

    public int getInputType() {
        return inputType;
    }

    public String getHint() {
        return hint;
    }
}
