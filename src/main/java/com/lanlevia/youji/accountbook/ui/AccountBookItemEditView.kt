/*
 * A labelled single-line text input whose label, initial text, length cap and divider can be set
 * from XML attributes or later from code. The child lookups below assume mRootView already holds
 * the views of the layout that getLayoutId names. Callers read the typed text back with
 * getContent.
 */
package com.lanlevia.youji.accountbook.ui

import android.content.Context
import android.text.InputFilter
import android.util.AttributeSet
import android.view.View

import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatTextView

import com.lanlevia.youji.accountbook.R
import com.lanlevia.youji.business_common.widget.BaseView

import kotlin.jvm.JvmOverloads

class AccountBookItemEditView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = -1
) : BaseView(context, attrs, defStyleAttr) {

    val hint: AppCompatTextView = mRootView.findViewById(R.id.itemHintHint)
    val content: AppCompatEditText = mRootView.findViewById(R.id.itemHintContent)
    val line = mRootView.findViewById<View>(R.id.itemHintLine)

    init {
        if (null != attrs) {
            val typed = context.obtainStyledAttributes(attrs, R.styleable.ItemEditView)
            // styleable indices: 0 content, 1 hint, 2 max length, 3 show line
            val text = typed.getString(0) ?: ""
            // With no max length attribute, input is capped at 50 characters. Assigning the filter
            // array replaces every filter set before, including any from the layout.
            val length = typed.getInteger(2, 50)
            content.setText(text)
            content.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(length))

            // The divider is hidden by default, and GONE means it takes no space.
            val switch = typed.getBoolean(3, false)
            line.visibility = if(switch) View.VISIBLE else View.GONE

            hint.text = typed.getString(1) ?: ""
            // Recycling hands the TypedArray back, so every read above must come before it.
            typed.recycle()
        }
    }

    fun getContent():String {
        return content.text.toString()
    }

    override fun getLayoutId(): Int {
        return R.layout.accountbook_view_item_hint
    }

    /**
     * A null value leaves the current text as it is. A non-null value also moves focus into the
     * field.
     */
    fun setContent(data: String?) {
        if (data != null) {
            content.setText(data)
            content.requestFocus()
        }
    }

    fun setHint(data:String){
        hint.text = data
    }

    fun setInputType(typeText: Int){
        content.inputType = typeText
    }

    /**
     * This replaces the whole filter list. Text already longer than max is not trimmed, because
     * LengthFilter only limits new input.
     */
    fun setMaxLength(max:Int){
        content.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(max))
    }


}
