/*
 * A read-only row that shows an icon, a label and a result text, built from the
 * accountbook_view_item_dicate_b4 layout. The icon and label may come from the
 * accountbook_item_indicate attributes, and the result only from setContent. Null arguments to the
 * text setters are ignored.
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

class AccountBookItemIndicateViewB4 @JvmOverloads constructor(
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
            // A missing image attribute gives a null drawable, which leaves the icon empty.
            img.setImageDrawable(typed.getDrawable(0))

            typed.recycle()
        }
    }

    /**
     * This layout must provide tvIndicateWay, tvIndicateResult and ivIndicateWayIcon for the field
     * lookups.
     */
    override fun getLayoutId(): Int {
        return R.layout.accountbook_view_item_dicate_b4
    }

    /**
     * An empty string clears the result, and null leaves it unchanged.
     */
    fun setContent(data: String?) {
        if (data != null) {
            content.text = data
        }
    }

    fun setImg(drawable: Drawable) {
        img.setImageDrawable(drawable)
    }

    fun setHint(data: String?) {
        if (data != null) {
            hint.text = data
        }
    }

}
