/*
 * Shows the detail screen for one debtor entry passed in through the launching Intent. onCreate
 * reads a FrgAccountYingfukuanxiangRegisterVH.Data from the Intent via IntentValueManager. If no
 * Data is found, it shows a toast and finishes. Otherwise it sets the nav title and a menu action
 * that forwards the same Data to YingfukuanxiangHuankuanActivity. It then gives that Data to two
 * record fragments and binds them to the tab layout and view pager.
 */
package com.lanlevia.youji.accountbook.ui.yingfukuanxiang

import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.flyco.tablayout.SlidingTabLayout
import com.lanlevia.youji.accountbook.R
import com.lanlevia.youji.accountbook.ui.AccountbookBaseNavbarActivity
import com.lanlevia.youji.business_common.util.BizToastUtil
import com.lanlevia.youji.common.IntentValueManager

class AccountYingfukuanrenActivity : AccountbookBaseNavbarActivity(){

    /**
     * Set once in onCreate from the Intent, and null only when the Intent carried no Data, in
     * which case the activity finishes right away.
     */
    private var yingfukuanren: FrgAccountYingfukuanxiangRegisterVH.Data? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        yingfukuanren = IntentValueManager.getValue(
            intent,
            FrgAccountYingfukuanxiangRegisterVH.Data::class.java
        )
        if (yingfukuanren == null) {
            BizToastUtil.showAsInfo("数据异常，可以加QQ群联系开发者")
            finish()
        } else {
            setNavTitle("债务人：" + yingfukuanren?.yingfukuanrenName)
            setNavMenu(
                "还款"
            ) {
                val intent = Intent(
                    this@AccountYingfukuanrenActivity,
                    YingfukuanxiangHuankuanActivity::class.java
                )
                val data = yingfukuanren
                if (data != null) {
                    IntentValueManager.putValue(intent, data)
                } else {
                    BizToastUtil.showAsInfo("数据异常，请加QQ群联系开发者")
                }
                startActivity(intent)
            }
            // The content layout must be set before the findViewById calls below, because R.id.tab
            // and R.id.viewpager are looked up inside it.
            setNavContent(R.layout.accountbook_act_yingshoukuanren)
            val records: ArrayList<Fragment> = ArrayList()
            val qianxiangRecordFragment = YingfuxiangRecordFragment()
            qianxiangRecordFragment.yingfukuanren = yingfukuanren
            records.add(qianxiangRecordFragment)
            val huankuanRecordFragment = YingfukuanxiangHuankuanRecordFragment()
            huankuanRecordFragment.yingfukuanren = yingfukuanren
            records.add(huankuanRecordFragment)

            // Tab titles are matched to the fragments list by position, so the two title strings
            // and the two fragments added above must stay in the same order and count.
            findViewById<SlidingTabLayout>(R.id.tab).setViewPager(
                findViewById<ViewPager>(
                    R.id.viewpager
                ),
                arrayOf("应收款项", "还款记录"),
                this,
                records
            )
        }
    }
}
