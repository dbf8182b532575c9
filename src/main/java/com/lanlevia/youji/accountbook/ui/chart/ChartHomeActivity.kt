/*
 * Hosts three chart pages in a swipeable tab strip and lets the user pick a date range, which is
 * then pushed to the overview and category pages. onCreate wires the back button, the book-named
 * title and a date-range menu label, then binds the pager. A page listener shows the title on the
 * first page and the date label on the other pages. Tapping the label opens a date dialog seeded
 * with startTime/endTime. Its result updates those fields, then the label text, then the two
 * filterable fragments, in that order.
 */
package com.lanlevia.youji.accountbook.ui.chart

import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.flyco.tablayout.SlidingTabLayout
import com.lanlevia.youji.accountbook.AccountBookManager
import com.lanlevia.youji.accountbook.R
import com.lanlevia.youji.accountbook.dialogfragment.DateSelectFragment
import com.lanlevia.youji.accountbook.ui.AccountHuizongActivity
import com.lanlevia.youji.business_common.BizBaseActivity
import com.lanlevia.youji.business_common.util.StatusBarUtil
import com.lanlevia.youji.common.dialog.FragmentDialogWrapper
import com.lanlevia.youji.common.util.DateUtils
import com.lanlevia.youji.common.util.DateUtils.MonthTime
import com.lanlevia.youji.common.util.DensityUtil
import com.xuexiang.xui.utils.StatusBarUtils

class ChartHomeActivity : BizBaseActivity() {
  private lateinit var tab: SlidingTabLayout
  /**
   * The same instances are handed to the tab layout and later walked by setFiltrationTime, so a
   * range chosen in the dialog reaches the fragments actually on screen.
   */
  val fragments = arrayListOf<Fragment>(
      ChartDetailFragment(), ChartOverviewFragment(), ChartCategoryFragment()
  )
  /**
   * The default range is the current month; it is kept in fields so the dialog reopens on the last
   * chosen range.
   */
  private var startTime = DateUtils.getMonthBegin(System.currentTimeMillis())
  private var endTime = DateUtils.getMonthEnd(System.currentTimeMillis())
  override fun onCreate(savedInstanceState: Bundle?) {
    // The pages are the instances in fragments, which the range is pushed to; the fragments the
    // system would restore on a recreation are not those, so none are restored.
    super.onCreate(null)
    setContentView(R.layout.accountbook_fragment_chart_home)
    StatusBarUtils.translucent(this)
    StatusBarUtil.setViewFitSystemWindow(findViewById(R.id.stubTop))
    // Initial label text for the current month, matching the defaults of startTime and endTime.
    val filtrationStart =
        DateUtils.timeToDateStrYearMonthDay(DateUtils.getMonthBegin(System.currentTimeMillis()))
    val filtrationEnd =
        DateUtils.timeToDateStrYearMonthDay(DateUtils.getMonthEnd(System.currentTimeMillis()))

    findViewById<AppCompatImageView>(R.id.btnBack).setOnClickListener {
      finish()
    }
    findViewById<TextView>(R.id.business_common_txt_title).text =
        "${AccountBookManager.getCurrentBook().name}-报表"
    // The report title opens the summary of this month and the last twelve months.
    findViewById<TextView>(R.id.business_common_txt_title).setOnClickListener {
      startActivity(Intent(this, AccountHuizongActivity::class.java))
    }
    findViewById<TextView>(R.id.business_common_txt_menu).text =
        "$filtrationStart ~ $filtrationEnd "
    findViewById<TextView>(R.id.business_common_txt_menu).setOnClickListener {
      showTime()
    }
    // Hidden at start because the pager opens on page 0, where only the title is shown;
    // onPageSelected swaps the two afterwards.
    findViewById<TextView>(R.id.business_common_txt_menu).visibility = View.GONE
    tab = findViewById(R.id.tab)

    // Tab titles match fragments by index: 每日明细 to ChartDetailFragment, 总览 to
    // ChartOverviewFragment, 类别 to ChartCategoryFragment.
    tab.setViewPager(
        findViewById(R.id.viewpager), arrayOf("每日明细", "总览", "类别"), this, fragments
    )
    findViewById<ViewPager>(R.id.viewpager).addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
      override fun onPageScrollStateChanged(position: Int) {

      }

      override fun onPageScrolled(
          position: Int, positionOffset: Float, positionOffsetPixels: Int
      ) {

      }

      override fun onPageSelected(position: Int) {
        findViewById<TextView>(R.id.business_common_txt_menu).visibility =
            if (position == 0) View.GONE else View.VISIBLE
        findViewById<TextView>(R.id.business_common_txt_title).visibility =
            if (position == 0) View.VISIBLE else View.GONE
      }

    })
  }

  private fun showTime() {
    val dialog = DateSelectFragment()
    // Seeding the dialog with the stored range makes it open on the user's previous choice instead
    // of the current month.
    dialog.startTime = startTime
    dialog.endTime = endTime
    FragmentDialogWrapper.Builder(supportFragmentManager,
        dialog,
        true
    ).setPosition(Gravity.CENTER).setLayout(
        DensityUtil.dp2px(300), ViewGroup.LayoutParams.WRAP_CONTENT
    ).setDialogResultListener(object : FragmentDialogWrapper.DialogResultListener<MonthTime> {
      override fun dialogResultCallback(data: MonthTime) {
        startTime = data.startTime
        endTime = data.endTime
        val filtrationStart = DateUtils.timeToDateStrYearMonthDay(data.startTime)
        val filtrationEnd = DateUtils.timeToDateStrYearMonthDay(data.endTime)
        findViewById<TextView>(R.id.business_common_txt_menu).text =
            "$filtrationStart ~ $filtrationEnd "
        setFiltrationTime(data)
      }

    }).builder().show()
  }


  /**
   * Only the overview and category fragments receive a range; ChartDetailFragment is skipped and
   * left untouched by the dialog.
   */
  private fun setFiltrationTime(data: MonthTime) {
    fragments.forEach { frg ->
      if (frg is ChartOverviewFragment) {
        frg.setFiltrationTime(data.startTime, data.endTime)
      }
      if (frg is ChartCategoryFragment) {
        frg.setFiltrationTime(data.startTime, data.endTime)
      }
    }
  }
}
