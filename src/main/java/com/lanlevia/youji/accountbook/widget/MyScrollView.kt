/*
 * A NestedScrollView subclass with no added behaviour. The register form resets its scrollY after
 * a save.
 */
package com.lanlevia.youji.accountbook.widget

import android.content.Context
import android.util.AttributeSet
import androidx.core.widget.NestedScrollView

class MyScrollView(context: Context, attrs: AttributeSet? = null) : NestedScrollView(context, attrs)
