/*
 * Sets up the amount field's decimal keyboard and a filter that checks each edit against the text
 * it would produce.
 */
package com.lanlevia.youji.accountbook.widget

import android.content.Context
import android.text.InputFilter
import android.text.InputType
import android.text.Spanned
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatEditText

/**
 * An amount input in yuan that takes at most two decimals.
 */
class MoneyEditTextView(context: Context, attrs: AttributeSet? = null) : AppCompatEditText(context, attrs) {
    init {
        inputType = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL
        filters = arrayOf(object : InputFilter {
            override fun filter(source: CharSequence, start: Int, end: Int, dest: Spanned, dstart: Int, dend: Int): CharSequence? {
                // Builds the text as it would be after the edit: the kept part before the replaced
                // range, then the new characters, then the rest. For example, dest "12.3" with
                // "45" typed at the end gives "12.345".
                val result = dest.substring(0, dstart) + source.subSequence(start, end) + dest.substring(dend)
                val point = result.indexOf('.')
                // Returning "" drops the whole edit, and null keeps it. "12.345" has 6 - 2 - 1 = 3
                // decimals and is refused, while "12.34" passes. Only the first point is counted.
                return if (point >= 0 && result.length - point - 1 > 2) "" else null
            }
        })
    }
}
