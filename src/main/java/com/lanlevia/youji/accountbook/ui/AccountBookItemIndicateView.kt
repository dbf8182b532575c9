/*
 * A read-only row that shows an icon, a label and a result text. The icon and label can come from
 * the accountbook_item_indicate attributes, while the result is set only through setContent. Each
 * setter ignores null and keeps the previous value.
 */
package com.lanlevia.youji.accountbook.ui

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView

import com.lanlevia.youji.accountbook.R
import com.lanlevia.youji.business_common.widget.BaseView

import kotlin.jvm.JvmOverloads

class AccountBookItemIndicateView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = -1
) : BaseView(context, attrs, defStyleAttr) {

    val hint: AppCompatTextView = mRootView.findViewById(R.id.tvIndicateWay)
    val content: AppCompatTextView = mRootView.findViewById(R.id.tvIndicateResult)
    val img:AppCompatImageView = mRootView.findViewById(R.id.ivIndicateWayIcon)

    init {
        if (null != attrs) {
            val typed = context.obtainStyledAttributes(attrs, R.styleable.accountbook_item_indicate)
            // styleable indices: 0 image, 1 name
            hint.text = typed.getString(1) ?: ""
            // When the image attribute is missing, getDrawable yields null, and the icon is left
            // empty.
            img.setImageDrawable(typed.getDrawable(0))
            typed.recycle()
        }
    }

    /**
     * This layout must contain the three ids that the fields above look up.
     */
    override fun getLayoutId(): Int {
        return R.layout.accountbook_view_item_dicate
    }

    /**
     * An empty string clears the result, while null keeps whatever was shown.
     */
    fun setContent(data: String?) {
        if (data != null) {
            content.text = data
        }
    }

    fun setImg(drawable: Drawable) {
        img.setImageDrawable(drawable)
    }

    /**
     * Null is ignored, so a label set from XML survives a null update.
     */
    fun setHint(data: String?) {
        if (data != null) {
            hint.text = data
        }
    }

}
