// Stand-in for the maker's CatchLinearLayoutManager: a LinearLayoutManager that survives the index error of a list changed under it.
package com.lanlevia.youji.common.xrecyclerview.divider

import android.content.Context
import android.util.Log
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

open class CatchLinearLayoutManager(context: Context?) : LinearLayoutManager(context) {
    override fun onLayoutChildren(recycler: RecyclerView.Recycler?, state: RecyclerView.State?) {
        try {
            super.onLayoutChildren(recycler, state)
        } catch (e: IndexOutOfBoundsException) {
            Log.w("CatchLinearLayoutManager", e)
        }
    }
}
