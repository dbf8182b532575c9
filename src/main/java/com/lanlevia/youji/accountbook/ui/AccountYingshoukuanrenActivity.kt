/*
 * Shows one debtor's records: it reads the debtor's Data from the launching intent and closes with
 * a toast when that data is missing. It then titles the screen with the debtor's name and adds a
 * "收款" menu action that opens ShoukuanActivity with the same Data. Two tabbed fragments,
 * receivables and repayment records, each receive that debtor before being placed in the pager.
 */
package com.lanlevia.youji.accountbook.ui

import android.content.Intent
import android.os.Bundle
import android.view.View

import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager

import com.flyco.tablayout.SlidingTabLayout
import com.lanlevia.youji.accountbook.R
import com.lanlevia.youji.accountbook.ui.register.HuankuanRecordFragment
import com.lanlevia.youji.accountbook.ui.register.YingshoukuanxiangRecordFragment
import com.lanlevia.youji.accountbook.ui.yingshoukuanxiang.ShoukuanActivity
import com.lanlevia.youji.accountbook.vh.FrgAccountYingshoukuanxiangRegisterVH
import com.lanlevia.youji.business_common.util.BizToastUtil
import com.lanlevia.youji.common.IntentValueManager

class AccountYingshoukuanrenActivity: AccountbookBaseNavbarActivity() {

    private var yingshoukuanren: FrgAccountYingshoukuanxiangRegisterVH.Data? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // 提取业务数据
        this.yingshoukuanren = IntentValueManager.getValue(intent, FrgAccountYingshoukuanxiangRegisterVH.Data::class.java)

        // The return after finish is needed so that none of the setup below runs with a null
        // debtor.
        if (this.yingshoukuanren == null) {
            BizToastUtil.showAsInfo("数据异常，可以加QQ群联系开发者")
            finish()
            return
        }

        setNavTitle("债务人：${yingshoukuanren?.yingshoukuanrenName}")

        setNavMenu("收款", object : View.OnClickListener {
            override fun onClick(it: View) {
                startActivity(Intent(this@AccountYingshoukuanrenActivity, ShoukuanActivity::class.java).apply {
                    // The same Data object is forwarded into the ShoukuanActivity intent; the
                    // toast branch only runs when yingshoukuanren is null.
                    this@AccountYingshoukuanrenActivity.yingshoukuanren?.let { data ->
                        IntentValueManager.putValue(this, data)
                    } ?: BizToastUtil.showAsInfo("数据异常，请加QQ群联系开发者")
                })
            }
        })

        // The content layout must be set before the tab layout and view pager are looked up below.
        setNavContent(R.layout.accountbook_act_yingshoukuanren)

        val fragmentList = ArrayList<Fragment>()

        fragmentList.add(YingshoukuanxiangRecordFragment().apply {
            yingshoukuanren = this@AccountYingshoukuanrenActivity.yingshoukuanren
        })
        fragmentList.add(HuankuanRecordFragment().apply {
            yingshoukuanren = this@AccountYingshoukuanrenActivity.yingshoukuanren
        })

        // The titles array is matched to fragmentList by index, so "应收款项" labels the first
        // fragment and "还款记录" the second; reordering one requires reordering the other.
        findViewById<SlidingTabLayout>(R.id.tab).setViewPager(findViewById<ViewPager>(R.id.viewpager), arrayOf("应收款项", "还款记录"), this, fragmentList)
    }
}
