package com.lanlevia.youji.accountbook

import android.content.Context
import androidx.recyclerview.widget.DividerItemDecoration

/**
 * A divider line between list items in the given orientation.
 */
class ListDividerItemDecoration(context: Context, orientation: Int) :
    DividerItemDecoration(context, orientation)
