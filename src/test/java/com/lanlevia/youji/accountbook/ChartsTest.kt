/*
 * Robolectric tests of the chart screens. They check the daily line, the overview rows, the
 * category pie and the summary screen against records saved just before each screen is built.
 * setUp gives each test a freshly created book and makes it current. tearDown selects the earlier
 * book again. Amounts are saved in fen and shown in yuan, so 1200 + 800 fen show as ￥20.00 or 20f.
 * A range is chosen through the menu label's dialog and its two date pickers, after which the
 * shown lists and pies must change to match.
 */
package com.lanlevia.youji.accountbook

import android.app.DatePickerDialog
import android.content.DialogInterface
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.github.mikephil.charting.charts.HorizontalBarChart
import com.github.mikephil.charting.charts.LineChart
import com.github.mikephil.charting.charts.PieChart
import com.lanlevia.youji.accountbook.TestHost.io
import com.lanlevia.youji.accountbook.database.DBService
import com.lanlevia.youji.accountbook.database.DbManager
import com.lanlevia.youji.accountbook.database.table.RegisterTable
import com.lanlevia.youji.accountbook.ui.AccountHuizongActivity
import com.lanlevia.youji.accountbook.ui.chart.ChartHomeActivity
import com.lanlevia.youji.accountbook.ui.chart.ChartOverviewFragment
import com.lanlevia.youji.common.util.DateUtils
import com.lanlevia.youji.mediator.accountbook.type.RegisterType
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.util.Calendar

@RunWith(RobolectricTestRunner::class)
class ChartsTest {
    /**
     * Id of the book that was current before setUp switched books; tearDown selects it again so
     * later tests are not left in the test book.
     */
    private lateinit var previousBook: String
    /**
     * Read on every access, so after setSelectBook it always names the book that is current at
     * that moment.
     */
    private val book get() = AccountBookManager.currentBook
    private val now = System.currentTimeMillis()
    /**
     * Start of the previous month: one millisecond before this month's start lies in the previous
     * month, and getMonthBegin of that instant is that month's first moment.
     */
    private val lastMonth = DateUtils.getMonthBegin(DateUtils.getMonthBegin(now) - 1)

    /** Each test works in a book of its own, so the sums are those of its records alone. */
    @Before
    fun setUp() {
        TestHost.start()
        AccountBookManager.setSelectBook()
        TestHost.idle()
        previousBook = book.id
        // The nanoTime suffix keeps the name unique, so queryName(name).first() finds only the
        // book just created.
        val name = "报表" + System.nanoTime()
        val id = io {
            DBService.createBook(name, 0, null)
            DbManager.database.bookDao().queryName(name).first().id
        }
        AccountBookManager.setSelectBook(id)
        TestHost.idle()
    }

    @After
    fun tearDown() {
        AccountBookManager.setSelectBook(previousBook)
        TestHost.idle()
    }

    private fun save(type: RegisterType, category: Int, money: Long, time: Long) {
        DBService.saveRecord(RegisterTable().apply {
            bookId = book.id
            registerName = type.typeName
            // category indexes into the consume list for expenses and into the income list
            // otherwise; the first wallet is always the paying one.
            if (type == RegisterType.EXPENDITURE) consumeClassifyId = book.getConsumeList()[category].id
            else incomeClassifyId = book.getIncomeList()[category].id
            walletClassifyOutId = book.getWalletList()[0].id
            registerMoney = money
            registerTime = time
        })
    }

    /**
     * Measuring and laying out makes the list bind its visible rows, which
     * findViewHolderForAdapterPosition needs later; the count itself comes from the adapter.
     */
    private fun RecyclerView.rowCount(): Int {
        measure(0, 0)
        layout(0, 0, 1000, 4000)
        return adapter!!.itemCount
    }

    /**
     * Pairs each pie slice's label with its value so tests can compare slices by name.
     */
    private fun pieOf(chart: PieChart) = chart.data.dataSet.entries.map { it.label to it.value }

    @Test
    fun dailyDetailShowsTheWeeksOfThisMonthAndToday() {
        save(RegisterType.EXPENDITURE, 0, 1200, now)
        save(RegisterType.EXPENDITURE, 1, 800, now)
        TestHost.idle()
        val activity = Robolectric.buildActivity(ChartHomeActivity::class.java).setup().get()
        TestHost.idle()
        val detail = activity.fragments[0].requireView()
        // The first data set of the detail line chart holds one entry per week; each entry's data
        // is a timestamp inside that week.
        val weeks = detail.findViewById<LineChart>(R.id.chart).data.getDataSetByIndex(0).entries
        // Both records fall today, so only one week is non-zero, at 2000 fen = 20f.
        assertEquals(listOf(20f), weeks.map { it.y }.filter { it != 0f })
        // The non-zero week must be the one whose week start equals that of now.
        assertEquals(20f, weeks.first { DateUtils.getWeekStart(it.data as Long) == DateUtils.getWeekStart(now) }.y)
        assertEquals(2, detail.findViewById<RecyclerView>(R.id.list).rowCount())
        assertEquals("￥20.00", detail.findViewById<TextView>(R.id.txtSum).text.toString())
    }

    @Test
    fun overviewAndCategoriesFollowTheChosenRange() {
        // Records are booked on sub-categories; the pie sums them per parent category.
        val consume = book.getConsumeList()
        // One sub-category per distinct parent; the test needs at least three such parents because
        // it uses children[2].
        val children = consume.filter { it.parentId.isNotEmpty() }.distinctBy { it.parentId }
        val parents = children.map { child -> consume.first { it.id == child.parentId }.name }
        // Even indexes go to children[0] (100 + 200 + 300 = 600 fen → 6f) and odd ones to
        // children[1] (600 + 500 + 400 = 1500 → 15f).
        listOf(100L, 600, 200, 500, 300, 400).forEachIndexed { i, money -> save(RegisterType.EXPENDITURE, consume.indexOf(children[i % 2]), money, now) }
        // One second past the start of last month, so this record appears only once last month is
        // chosen as the range.
        save(RegisterType.EXPENDITURE, consume.indexOf(children[2]), 9900, lastMonth + 1000)
        TestHost.idle()
        val activity = Robolectric.buildActivity(ChartHomeActivity::class.java).setup().get()
        TestHost.idle()
        // Page 2 is selected before fragments[2] is read.
        activity.findViewById<ViewPager>(R.id.viewpager).currentItem = 2
        TestHost.idle()
        val overview = activity.fragments[1].requireView().findViewById<RecyclerView>(R.id.list)
        val category = activity.fragments[2].requireView()
        assertEquals(5, overview.rowCount())
        // Slices carry the parent names, not the sub-category names the records were saved under.
        assertEquals(setOf(parents[0] to 6f, parents[1] to 15f), pieOf(category.findViewById(R.id.chartPie)).toSet())
        assertEquals(2, category.findViewById<RecyclerView>(R.id.list).rowCount())

        chooseLastMonth(activity)
        // After the range changes, the same list objects show only last month's single record:
        // 9900 fen → 99f on the pie.
        assertEquals(1, overview.rowCount())
        assertEquals(listOf(parents[2] to 99f), pieOf(category.findViewById(R.id.chartPie)))
    }

    @Test
    fun rangeReachesTheShownChartsAfterTheScreenIsRecreated() {
        save(RegisterType.EXPENDITURE, 0, 100, now)
        save(RegisterType.EXPENDITURE, 0, 9900, lastMonth + 1000)
        TestHost.idle()
        // recreate() rebuilds the activity, so the overview is looked up through the fragment
        // manager rather than a reference held from before.
        val activity = Robolectric.buildActivity(ChartHomeActivity::class.java).setup().recreate().get()
        TestHost.idle()
        chooseLastMonth(activity)
        val overview = activity.supportFragmentManager.fragments.filterIsInstance<ChartOverviewFragment>().single()
        val rows = overview.requireView().findViewById<RecyclerView>(R.id.list)
        // The restored overview must list only last month's record, shown as ￥99.00.
        assertEquals(listOf("￥99.00"), (0 until rows.rowCount()).map {
            rows.findViewHolderForAdapterPosition(it)!!.itemView.findViewById<TextView>(R.id.txtMoney).text.toString()
        })
    }

    /** The date label opens the range dialog; last month is chosen from its two date pickers. */
    private fun chooseLastMonth(activity: ChartHomeActivity) {
        activity.findViewById<View>(R.id.business_common_txt_menu).performClick()
        TestHost.idle()
        val range = ShadowDialog.getLatestDialog()
        // The start picker gets the first moment of last month, and the end picker gets that
        // month's end.
        pick(range.findViewById(R.id.startTimeView), lastMonth)
        pick(range.findViewById(R.id.endTimeView), DateUtils.getMonthEnd(lastMonth))
        range.findViewById<View>(R.id.confirmView).performClick()
        TestHost.idle()
    }

    private fun pick(label: View, time: Long) {
        label.performClick()
        TestHost.idle()
        val picker = ShadowDialog.getLatestDialog() as DatePickerDialog
        // Calendar.MONTH is zero-based, which is also what DatePickerDialog.updateDate takes, so
        // the month is passed without adjustment.
        val day = Calendar.getInstance().apply { timeInMillis = time }
        picker.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH))
        // The positive button applies the chosen date to the label that opened the picker.
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        TestHost.idle()
    }

    @Test
    fun summaryOpensFromTheReportTitle() {
        save(RegisterType.INCOME, 0, 30000, now)
        save(RegisterType.INCOME, 1, 12000, now)
        save(RegisterType.EXPENDITURE, 0, 4500, now)
        TestHost.idle()
        val home = Robolectric.buildActivity(ChartHomeActivity::class.java).setup().get()
        home.findViewById<View>(R.id.business_common_txt_title).performClick()
        // Tapping the report title must start AccountHuizongActivity; the recorded intent is then
        // used to build that activity.
        val intent = shadowOf(home).nextStartedActivity
        assertEquals(AccountHuizongActivity::class.java.name, intent.component!!.className)

        val summary = Robolectric.buildActivity(AccountHuizongActivity::class.java, intent).setup().get()
        TestHost.idle()
        val incomes = book.getIncomeList().map { it.name }
        // Income 30000 + 12000 fen gives slices 300f and 120f, and a centre total of 420.0.
        assertEquals(setOf(incomes[0] to 300f, incomes[1] to 120f), pieOf(summary.findViewById(R.id.incomeScaleView)).toSet())
        assertEquals("420.0\n合计", summary.findViewById<PieChart>(R.id.incomeScaleView).centerText.toString())
        assertEquals(listOf(45f), summary.findViewById<HorizontalBarChart>(R.id.chart_bar).data.getDataSetByIndex(0).entries.map { it.y })
        val months = summary.findViewById<LineChart>(R.id.lineChart)
        // The last point of each monthly line is the current month: income 420f and expense 45f,
        // in that order.
        assertEquals(listOf(420f, 45f), months.data.dataSets.map { it.entries.last().y })
        // X index 11 must be labelled with the current month number followed by 月.
        assertEquals("${Calendar.getInstance().get(Calendar.MONTH) + 1}月", months.xAxis.valueFormatter.getFormattedValue(11f))
    }
}
