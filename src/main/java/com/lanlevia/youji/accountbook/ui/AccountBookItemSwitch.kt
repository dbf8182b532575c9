/*
 * A labelled on/off row. The label comes from the hint attribute or from setHint, and the checked
 * state is read and written through the SwitchButton with id switcher.
 */
package com.lanlevia.youji.accountbook.ui

import android.content.Context
import android.util.AttributeSet

import androidx.appcompat.widget.AppCompatTextView

import com.lanlevia.youji.accountbook.R
import com.lanlevia.youji.business_common.widget.BaseView
import com.xuexiang.xui.widget.button.switchbutton.SwitchButton

import kotlin.jvm.JvmOverloads

class AccountBookItemSwitch  @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = -1
) : BaseView(context, attrs, defStyleAttr) {

    val hint: AppCompatTextView = mRootView.findViewById(R.id.itemHintHint)

    init {
        if (null != attrs) {
            // This row reuses the ItemEditView attribute set but reads only its hint entry, so the
            // content, length and line attributes have no effect here.
            val typed = context.obtainStyledAttributes(attrs, R.styleable.ItemEditView)
            // styleable index 1: hint
            hint.text = typed.getString(1) ?: ""
            typed.recycle()
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.accountbook_view_item_switch
    }

    fun setHint(data:String){
         hint.text = data
    }

    /**
     * Each call looks the switch up again instead of caching it. Both getSwitch and setSwitch
     * therefore act on whatever view currently holds the switcher id.
     */
    fun getSwitch(): Boolean{
        val switch = findViewById<SwitchButton>(R.id.switcher)
        return switch.isChecked
    }

    fun setSwitch(checked:Boolean){
        val switch = findViewById<SwitchButton>(R.id.switcher)
        switch.isChecked = checked
    }

}
