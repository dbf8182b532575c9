// Stand-in for XUI's MaterialDialog: an AlertDialog with a length-checked text input.
package com.xuexiang.xui.widget.dialog.materialdialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.widget.Button;
import android.widget.EditText;

public class MaterialDialog extends AlertDialog {

    private MaterialDialog(Context context) {
        super(context);
    }

    public interface InputCallback {

        void onInput(MaterialDialog dialog, CharSequence input);
    }

    public static class Builder {

        private final Context context;
        private CharSequence content;
        private int inputType = InputType.TYPE_CLASS_TEXT;
        private CharSequence inputHint;
        private CharSequence inputPrefill;
        private boolean allowEmptyInput = true;
        private InputCallback inputCallback;
        private int inputMinLength;
        private int inputMaxLength = -1;
        private CharSequence positiveText;
        private CharSequence negativeText;
        private boolean cancelable = true;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder content(CharSequence content) {
            this.content = content;
            return this;
        }

        public Builder inputType(int type) {
            this.inputType = type;
            return this;
        }

        public Builder input(CharSequence hint, CharSequence prefill, boolean allowEmptyInput,
                             InputCallback callback) {
            this.inputHint = hint;
            this.inputPrefill = prefill;
            this.allowEmptyInput = allowEmptyInput;
            this.inputCallback = callback;
            return this;
        }

        public Builder inputRange(int minLength, int maxLength) {
            this.inputMinLength = minLength;
            this.inputMaxLength = maxLength;
            return this;
        }

        public Builder positiveText(CharSequence text) {
            this.positiveText = text;
            return this;
        }

        public Builder negativeText(CharSequence text) {
            this.negativeText = text;
            return this;
        }

        public Builder cancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        /**
         * The positive button is enabled only while the input length is allowed; a click passes
         * the text to the input callback, which dismisses the dialog when it accepts it.
         */
        public MaterialDialog show() {
            MaterialDialog dialog = new MaterialDialog(context);
            dialog.setMessage(content);
            dialog.setCancelable(cancelable);
            EditText editText = new EditText(context);
            if (inputCallback != null) {
                editText.setInputType(inputType);
                editText.setHint(inputHint);
                editText.setText(inputPrefill);
                dialog.setView(editText);
            }
            dialog.setButton(BUTTON_POSITIVE, positiveText, (DialogInterface.OnClickListener) null);
            dialog.setButton(BUTTON_NEGATIVE, negativeText, (DialogInterface.OnClickListener) null);
            dialog.show();
            Button positive = dialog.getButton(BUTTON_POSITIVE);
            if (inputCallback != null) {
                // This click only hands the text to the callback and leaves the dialog open,
                // whereas the library's MaterialDialog dismisses by itself after the input
                // callback unless auto-dismiss is turned off.
                positive.setOnClickListener(v -> inputCallback.onInput(dialog, editText.getText().toString()));
                editText.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        positive.setEnabled(isInputAllowed(s.length()));
                    }
                });
                positive.setEnabled(isInputAllowed(editText.length()));
            }
            return dialog;
        }

        private boolean isInputAllowed(int length) {
            return (allowEmptyInput || length > 0) && length >= inputMinLength
                    && (inputMaxLength <= 0 || length <= inputMaxLength);
        }
    }
}
