/*
 * Works like AccountbookBaseNavbarActivity but is built on the accountbook_act_dsb4_base_nav
 * layout. onCreate makes the status bar translucent, sets that layout, fits the top stub to the
 * system window and makes the back button finish the activity. The setNav helpers look their views
 * up in that layout, so they only work after super.onCreate has run.
 */
package com.lanlevia.youji.accountbook.ui

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView

import com.lanlevia.youji.accountbook.R
import com.lanlevia.youji.business_common.BizBaseActivity
import com.lanlevia.youji.business_common.util.StatusBarUtil
import com.lanlevia.youji.common.UiTask
import com.xuexiang.xui.utils.StatusBarUtils

abstract class AccountbookDsb4BaseNavbarActivity : BizBaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        StatusBarUtils.translucent(this)
        setContentView(R.layout.accountbook_act_dsb4_base_nav)
        StatusBarUtil.setViewFitSystemWindow(findViewById<FrameLayout>(R.id.stubTop))

        findViewById<AppCompatImageView>(R.id.btnBack).setOnClickListener {
            finish()
        }
    }

    open fun setNavTitle(charSequence: CharSequence){
        findViewById<TextView>(R.id.business_common_txt_title).setText(charSequence)
    }

    open fun setNavMenu(charSequence: CharSequence, onClickListener: View.OnClickListener){
        findViewById<TextView>(R.id.business_common_txt_menu).setText(charSequence)
        findViewById<TextView>(R.id.business_common_txt_menu).setOnClickListener(onClickListener)
    }

    open fun setNavContent(id: Int){
        View.inflate(this, id, findViewById<ViewGroup>(R.id.viewContainer))
    }

    /**
     * hideProgress is handed to UiTask.post as a queued task rather than called in place.
     */
    override fun asyncHideProgress() {
        UiTask.post { hideProgress() }
    }
}
