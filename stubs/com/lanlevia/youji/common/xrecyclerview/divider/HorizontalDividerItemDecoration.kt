// Stand-in for the maker's HorizontalDividerItemDecoration: a coloured line under each row, with side margins.
package com.lanlevia.youji.common.xrecyclerview.divider

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.view.View
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

class HorizontalDividerItemDecoration private constructor(
    color: Int,
    private val size: Int,
    private val marginLeft: Int,
    private val marginRight: Int,
    private val showLast: Boolean
) : RecyclerView.ItemDecoration() {
    private val paint = Paint().apply { this.color = color }

    private fun hasDivider(parent: RecyclerView, view: View, state: RecyclerView.State): Boolean {
        val position = parent.getChildAdapterPosition(view)
        return position != RecyclerView.NO_POSITION && (showLast || position < state.itemCount - 1)
    }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        outRect.set(0, 0, 0, if (hasDivider(parent, view, state)) size else 0)
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        val left = (parent.paddingLeft + marginLeft).toFloat()
        val right = (parent.width - parent.paddingRight - marginRight).toFloat()
        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)
            if (!hasDivider(parent, child, state)) continue
            val params = child.layoutParams as RecyclerView.LayoutParams
            val top = child.bottom + params.bottomMargin + child.translationY
            c.drawRect(left, top, right, top + size, paint)
        }
    }

    class Builder(private val context: Context) {
        private var color = Color.LTGRAY
        private var size = 1
        private var marginLeft = 0
        private var marginRight = 0
        private var showLast = false

        fun colorResId(@ColorRes id: Int): Builder = apply { color = ContextCompat.getColor(context, id) }

        fun size(size: Int): Builder = apply { this.size = size }

        fun margin(left: Int, right: Int): Builder = apply {
            marginLeft = left
            marginRight = right
        }

        fun showLastDivider(): Builder = apply { showLast = true }

        fun build(): HorizontalDividerItemDecoration =
            HorizontalDividerItemDecoration(color, size, marginLeft, marginRight, showLast)
    }
}
