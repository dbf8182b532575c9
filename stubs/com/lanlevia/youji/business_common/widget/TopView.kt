// Stand-in for the maker's TopView: a title bar with a back button and a right-hand text, each reporting to its listener.
package com.lanlevia.youji.business_common.widget

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.lanlevia.youji.common.util.DensityUtil

class TopView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {
    private val titleView = TextView(context)
    private val rightView = TextView(context)
    private var rightListener: TopViewRightListener? = null
    private var backListener: TopViewBackListener? = null

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        minimumHeight = DensityUtil.dp2px(48)
        val back = ImageView(context)
        back.setImageResource(androidx.appcompat.R.drawable.abc_ic_ab_back_material)
        val pad = DensityUtil.dp2px(12)
        back.setPadding(pad, pad, pad, pad)
        back.setOnClickListener {
            // Without a listener the back button closes the screen.
            val listener = backListener
            if (listener != null) listener.topViewBackClickCallback() else (context as? Activity)?.finish()
        }
        addView(back, LayoutParams(DensityUtil.dp2px(48), DensityUtil.dp2px(48)))
        titleView.gravity = Gravity.CENTER
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17f)
        addView(titleView, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        rightView.setPadding(pad, pad, pad, pad)
        rightView.minWidth = DensityUtil.dp2px(48)
        rightView.setOnClickListener { rightListener?.topViewRightClickCallback() }
        addView(rightView, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
    }

    fun setTitle(title: String) {
        titleView.text = title
    }

    fun setRightText(text: String) {
        rightView.text = text
    }

    fun setTopViewRightListener(listener: TopViewRightListener) {
        rightListener = listener
    }

    fun setTopViewBackListener(listener: TopViewBackListener) {
        backListener = listener
    }

    interface TopViewRightListener {
        fun topViewRightClickCallback()
    }

    interface TopViewBackListener {
        fun topViewBackClickCallback()
    }
}
