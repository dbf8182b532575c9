/*
 * A layout manager that only inherits CatchLinearLayoutManager and adds nothing of its own.
 */
package com.lanlevia.youji.accountbook.ui

import android.content.Context
import com.lanlevia.youji.common.xrecyclerview.divider.CatchLinearLayoutManager

class AccountbookCatchLinearLayoutManager(context: Context) : CatchLinearLayoutManager(context)
