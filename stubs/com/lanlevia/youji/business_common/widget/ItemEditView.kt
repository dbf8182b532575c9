// Stand-in for the maker's ItemEditView: a label and a one-line input whose text is read back as content.
package com.lanlevia.youji.business_common.widget

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import com.lanlevia.youji.accountbook.R
import com.lanlevia.youji.common.util.DensityUtil

class ItemEditView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {
    private val label = TextView(context)
    private val edit = EditText(context)

    val content: String
        get() = edit.text.toString()

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        val pad = DensityUtil.dp2px(15)
        setPadding(pad, 0, pad, 0)
        val typed = context.obtainStyledAttributes(attrs, R.styleable.ItemEditView)
        label.text = typed.getString(R.styleable.ItemEditView_ie_hint) ?: ""
        typed.recycle()
        edit.isSingleLine = true
        addView(label, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
        addView(edit, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
    }

    fun setInputType(type: Int) {
        edit.inputType = type
    }
}
