/*
 * Base screen for account-book activities with a navigation bar. onCreate makes the status bar
 * translucent, installs a shared layout with a title, menu text, back button and content
 * container, and fits the top stub to the system window. Subclasses must call super.onCreate
 * before the setNav helpers, because those helpers find their views in that layout.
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
import com.xuexiang.xui.utils.StatusBarUtils

abstract class AccountbookBaseNavbarActivity : BizBaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        StatusBarUtils.translucent(this)
        setContentView(R.layout.accountbook_act_base_nav)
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
        // Inflating with the container as root attaches the layout to it, so each call appends
        // another copy.
        View.inflate(this, id, findViewById<ViewGroup>(R.id.viewContainer))
    }

}
