package com.lanlevia.youji.accountbook.ui

import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager

import com.flyco.tablayout.SlidingTabLayout
import com.lanlevia.youji.accountbook.AccountBookManager
import com.lanlevia.youji.accountbook.AccountRegisterType
import com.lanlevia.youji.accountbook.R
import com.lanlevia.youji.accountbook.dialogfragment.DateSelectFragment
import com.lanlevia.youji.accountbook.ui.tuikuan.AccountTuikuanFragment
import com.lanlevia.youji.accountbook.ui.yingfukuanxiang.AccountYingfukuanrenFragment
import com.lanlevia.youji.business_common.BizBaseActivity
import com.lanlevia.youji.business_common.util.StatusBarUtil
import com.lanlevia.youji.common.IntentValueManager
import com.lanlevia.youji.common.dialog.FragmentDialogWrapper
import com.lanlevia.youji.common.util.DateUtils
import com.lanlevia.youji.common.util.DensityUtil
import com.lanlevia.youji.mediator.accountbook.type.RegisterType
import com.xuexiang.xui.utils.StatusBarUtils

class AccountQianbaoActivity : BizBaseActivity() {

    private lateinit var tab: SlidingTabLayout
    /**
     * Defaults to the current calendar month; showTime seeds the picker from these values, and
     * each picker result replaces them.
     */
    private var startTime = DateUtils.getMonthBegin(System.currentTimeMillis())
    private var endTime = DateUtils.getMonthEnd(System.currentTimeMillis())

    /**
     * Order must match the eight tab titles passed to setViewPager; the filter handler, the page
     * listener's 2..5 range and the intent lookup all index into this list.
     */
    val fragments = arrayListOf<Fragment>(
        AccountQianbaoRegisterFragment(RegisterType.EXPENDITURE),
        AccountQianbaoRegisterFragment(RegisterType.INCOME),
        AccountTuikuanFragment(AccountRegisterType.ACCOUNTBOOK_REGISTER_TYPE_Tuikuan.typeName),
        AccountTuikuanFragment(AccountRegisterType.ACCOUNTBOOK_REGISTER_TYPE_Shoukuan.typeName),
        AccountYingshoukuanrenFragment(),
        AccountYingfukuanrenFragment(),
        AccountQianbaoTransferFragment(RegisterType.TRANSFER),
        AccountQianbaoHuizongFragment()
    )

    override fun onCreate(savedInstanceState: Bundle?) {
        // The pages are the instances in fragments, which the filter and the range reach; the
        // fragments the system would restore on a recreation are not those, so none are restored.
        super.onCreate(null)
        setContentView(R.layout.accountbook_activity_qianbao)

        StatusBarUtils.translucent(this)
        StatusBarUtil.setViewFitSystemWindow(findViewById(R.id.stubTop) as FrameLayout)

        val bookName = "${AccountBookManager.getCurrentBook().name}-${resources.getString(R.string.account_book_bill)}"
        findViewById<TextView>(R.id.business_common_txt_title).text=bookName
        findViewById<AppCompatImageView>(R.id.btnBack).setOnClickListener {
            finish()
        }
        val startMonth = DateUtils.timeToDateStrYearMonthDay(DateUtils.getMonthBegin(System.currentTimeMillis()))
        val endMonth = DateUtils.timeToDateStrYearMonthDay(DateUtils.getMonthEnd(System.currentTimeMillis()))
        findViewById<TextView>(R.id.business_common_txt_menu).text="$startMonth ~ ${endMonth} "

        findViewById<TextView>(R.id.business_common_txt_menu).setOnClickListener {
            showTime()
        }
        tab = findViewById<SlidingTabLayout>(R.id.tab)
        tab.setViewPager(
            this.findViewById<ViewPager>(R.id.viewpager),
            arrayOf("支出","收入","退款","收款","应收款项","应付款项","转账","汇总"),
            this,fragments
        )
        // Selecting tab 1 and then tab 0 forces a real page change to index 0, so the tab strip
        // and the page-change listener's visibility rules run for the first page, which selecting
        // 0 alone would not trigger.
        tab.setCurrentTab(1,false)
        tab.setCurrentTab(0,false)
        // Page 0 shows the date range in place of the title, as the page listener below sets it on
        // every later page change.
        findViewById<TextView>(R.id.business_common_txt_menu).visibility=View.VISIBLE
        findViewById<TextView>(R.id.business_common_txt_title).visibility=View.GONE
        findViewById<AppCompatImageView>(R.id.filtrationView).setOnClickListener {
            val position = tab.currentTab
            // With 8 fragments this check also admits position 8, which fragments[8] would reject;
            // it holds only because currentTab stays below the tab count.
            if(position<=fragments.size){
                val fragment = fragments[tab.currentTab]
                // Only the register and transfer pages react to the filter icon; on other pages
                // the click does nothing.
                if(fragment is AccountQianbaoRegisterFragment){
                    fragment.filtrationCallback()
                }else if(fragment is AccountQianbaoTransferFragment){
                    fragment.filtrationCallback()
                }
            }
        }
        findViewById<ViewPager>(R.id.viewpager).addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
            }

            // Pages 2..5 and 7 have no date filter: hide the filter controls and show the title instead
            override fun onPageSelected(position: Int) {
                // Indices 0, 1 and 6 (expenditure, income, transfer) get the filter icon and date
                // range; 2 to 5 and 7 (summary, all-time figures) get the book title. This relies on
                // the order of the fragments list and the tab titles.
                findViewById<AppCompatImageView>(R.id.filtrationView).visibility=
                    if (2>position||6==position) View.VISIBLE else View.GONE
                findViewById<TextView>(R.id.business_common_txt_menu).visibility=
                    if(2>position||6==position) View.VISIBLE else View.GONE
                findViewById<TextView>(R.id.business_common_txt_title).visibility = if(2>position||6==position) View.GONE else View.VISIBLE
            }

        })

        // Opens the page whose fragment class name was passed with the intent
        val fragment = IntentValueManager.getValue(intent,String::class.java)
        fragments.forEachIndexed {index,it->
            if(it::class.java.simpleName == fragment){
                findViewById<ViewPager>(R.id.viewpager).currentItem = index
            }
        }
    }


    private fun showTime() {
        val fragment = DateSelectFragment().apply {
            this.startTime = startTime
            this.endTime = endTime
        }
        FragmentDialogWrapper.Builder(supportFragmentManager, fragment,true).apply {
            setPosition(Gravity.CENTER)
            setLayout(DensityUtil.dp2px(300), ViewGroup.LayoutParams.WRAP_CONTENT)
            setDialogResultListener(object : FragmentDialogWrapper.DialogResultListener<DateUtils.MonthTime> {
                override fun dialogResultCallback(data: DateUtils.MonthTime) {
                    startTime = data.startTime
                    endTime = data.endTime
                    val startMonth = DateUtils.timeToDateStrYearMonthDay(startTime)
                    val endMonth = DateUtils.timeToDateStrYearMonthDay(endTime)
                    findViewById<TextView>(R.id.business_common_txt_menu).text="$startMonth ~ ${endMonth} "
                    // Pushes the new range into every register and transfer fragment, including
                    // pages not on screen, so each one filters by the same dates.
                    setFiltrationTime(data)
                }

            })
        }.builder().show()
    }

    private fun setFiltrationTime(data: DateUtils.MonthTime) {
        fragments.forEach {
            if(it is AccountQianbaoRegisterFragment){
                it.setFiltrationTime(data.startTime,data.endTime)
            }else if(it is AccountQianbaoTransferFragment){
                it.setFiltrationTime(data.startTime,data.endTime)
            }
        }
    }
}
