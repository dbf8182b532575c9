/*
 * Shows the account summary screen with four charts: a two-slice pie chart, a horizontal bar chart
 * of monthly sums, a ring-shaped income-share pie with a total in its centre, and a two-line
 * income and expenditure chart. onCreate binds the ActAccountHuizongVH view model to this
 * activity, inflates the layout, applies fixed styling to the pie and bar charts, and then asks
 * the view model for income-scale and recent-sum data. The public draw and show methods take
 * ready-made chart entries, bind them to their chart and redraw it. The line chart is restyled on
 * every showIncomeAndExpenditure call rather than at startup.
 */
package com.lanlevia.youji.accountbook.ui

import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.github.mikephil.charting.animation.Easing
import com.github.mikephil.charting.charts.HorizontalBarChart
import com.github.mikephil.charting.charts.LineChart
import com.github.mikephil.charting.charts.PieChart
import com.github.mikephil.charting.components.Description
import com.github.mikephil.charting.components.Legend
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.data.BarData
import com.github.mikephil.charting.data.BarDataSet
import com.github.mikephil.charting.data.BarEntry
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import com.github.mikephil.charting.data.PieData
import com.github.mikephil.charting.data.PieDataSet
import com.github.mikephil.charting.data.PieEntry
import com.github.mikephil.charting.formatter.PercentFormatter
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet
import com.github.mikephil.charting.utils.ColorTemplate
import com.lanlevia.youji.accountbook.AccountBookManager
import com.lanlevia.youji.accountbook.R
import com.lanlevia.youji.accountbook.util.AccountUtil
import com.lanlevia.youji.accountbook.vh.ActAccountHuizongVH
import com.lanlevia.youji.business_common.BaseNavbarActivity
import com.lanlevia.youji.common.ContextProvider
import com.lanlevia.youji.common.util.DensityUtil
import java.util.ArrayList
import java.util.HashMap

/**
 * Every chart is looked up by id from the content layout, so all chart methods must run after
 * setNavContent in onCreate has inflated it.
 */
class AccountHuizongActivity:BaseNavbarActivity() {
    /**
     * ViewModelProvider returns the same instance for this activity across configuration changes,
     * so setView is called again on each onCreate with the new activity.
     */
    private lateinit var accountHuizongVH: ActAccountHuizongVH

    /**
     * Assigned in onCreate before initBarChart runs; any read before that throws because the
     * property is lateinit.
     */
    lateinit var hChart: HorizontalBarChart //支出

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        accountHuizongVH = ViewModelProvider(this).get(ActAccountHuizongVH::class.java)
            .apply {
                setView(this@AccountHuizongActivity)
            }
        setNavTitle("汇总")
        // Must come before initPieChart and the findViewById below, otherwise the chart views do
        // not exist yet.
        setNavContent(R.layout.accountbook_activity_huizong)

        initPieChart()

        hChart = findViewById(R.id.chart_bar)
        hChart.setTouchEnabled(false)
        initBarChart()

        // On every change signal the view model is re-initialised; LiveData also delivers any
        // value it already holds once this activity is started.
        AccountBookManager.liveDataRegisterChange.observe(
            this,
            Observer {
                accountHuizongVH.init()
            }
        )
        accountHuizongVH.getIncomeScale()
        accountHuizongVH.getRecentlySumMoney()
    }

    /**
     * Applies one-time styling only; the data is bound later by drawPieChart, and until then the
     * no-data text is shown.
     */
    fun initPieChart(){
        findViewById<PieChart>(R.id.chart_pie).setNoDataText(getString(R.string.account_book_not_data_recode))
        findViewById<PieChart>(R.id.chart_pie).setTouchEnabled(false) //不让内部拖动
        // With percent values on, each slice's value is rendered as its share of the slice total
        // rather than its raw amount.
        findViewById<PieChart>(R.id.chart_pie).setUsePercentValues(true)

        //右下角的描述
        findViewById<PieChart>(R.id.chart_pie).description.isEnabled = false
        //交互动画
        findViewById<PieChart>(R.id.chart_pie).dragDecelerationFrictionCoef = 0.95f

        findViewById<PieChart>(R.id.chart_pie).setExtraOffsets(20f, 20f, 20f, 20f)
        findViewById<PieChart>(R.id.chart_pie).isDrawHoleEnabled = false
        findViewById<PieChart>(R.id.chart_pie).animateY(1400, Easing.EaseInOutQuad) //设置加载数据时候的动画

        //图例
        val legend: Legend = findViewById<PieChart>(R.id.chart_pie).legend
        legend.verticalAlignment = Legend.LegendVerticalAlignment.TOP
        legend.horizontalAlignment = Legend.LegendHorizontalAlignment.RIGHT
        legend.orientation = Legend.LegendOrientation.VERTICAL
        legend.setDrawInside(false)
        legend.isEnabled = false
    }

    /**
     * Each call replaces the pie's data. Slices take the two colours in turn, so a third entry
     * would reuse the first colour.
     */
    fun drawPieChart(entries:List<PieEntry>){

        val dataSet = PieDataSet(entries,"Election Results")

        dataSet.sliceSpace = 3f
        dataSet.selectionShift = 5f

        val colors = ArrayList<Int>()
        colors.add(0xffE08043.toInt())
        colors.add(ContextCompat.getColor(ContextProvider.get(), R.color.main))

        dataSet.colors = colors

        //驾线
        dataSet.valueLinePart1OffsetPercentage = 80f
        dataSet.valueLinePart1Length = .5f
        dataSet.valueLinePart2Length = 0.7f
        // Values sit outside their slices and are joined to them by the two-part lines configured
        // just above.
        dataSet.setYValuePosition(PieDataSet.ValuePosition.OUTSIDE_SLICE) // 数据和线

        val data = PieData(dataSet)
        data.setValueFormatter(PercentFormatter())
        data.setValueTextSize(12f)
        data.setValueTypeface(Typeface.DEFAULT_BOLD)
        data.setValueFormatter(PieValueFormatter())
        data.setValueTextColor(0xffDAA520.toInt())

        findViewById<PieChart>(R.id.chart_pie).data = data
        // Clears any highlighted slice, so no slice stays shifted out by the 5f selection shift
        // after new data arrives.
        findViewById<PieChart>(R.id.chart_pie).highlightValues(null) //将pie的所有扇区都退回到原态


        findViewById<PieChart>(R.id.chart_pie).invalidate()
    }

    /**
     * Both value axes start at zero and are hidden, so bars grow from the left edge with only
     * category labels shown.
     */
    fun initBarChart(){
        hChart.setNoDataText(getString(R.string.account_book_not_data_recode))
        hChart.setTouchEnabled(false)
        hChart.setDrawBorders(false) //是否在折线图上添加边框
        hChart.setDrawGridBackground(false) //是否显示表格颜色
        val description = Description()
        description.isEnabled = false
        hChart.description = description
        //不显示说明描述的文字

        //不显示图例
        val legend = hChart.legend
        legend.isEnabled = false


        val xAxis: XAxis = hChart.xAxis
        xAxis.position = XAxis.XAxisPosition.BOTTOM
        xAxis.granularity = 1f
        xAxis.textColor = ContextCompat.getColor(ContextProvider.get(), R.color.color_bbbbbb)
        xAxis.setDrawGridLines(false)
        xAxis.textSize = 12f

        //不显示X轴线
        xAxis.setDrawAxisLine(false)
        xAxis.axisLineColor = ContextCompat.getColor(ContextProvider.get(), R.color.color_bbbbbb)

        //不显示设置Y轴值
        val yAxis: YAxis? = hChart.axisLeft
        yAxis!!.isEnabled = false
        hChart.axisLeft.axisMinimum = 0f //Y轴从零开始

        //不显示Y轴右侧的信息
        val rightAxis = hChart.axisRight
        rightAxis.isEnabled = false
        hChart.axisRight.axisMinimum = 0f //Y轴右侧也是从零开始
    }

    /**
     * 绘制本月支出图
     */
    fun drawHChart(monthInfos:List<AccountBookManager.HChartBenyuezhichuInfo>){
        // Each month's index becomes its bar position. For example, three months give bars at 0, 1
        // and 2, with heights from AccountUtil.toRmbByFenFloat of each sum.
        val zhichus = ArrayList<BarEntry>()

        monthInfos.forEachIndexed { index, it ->
            zhichus.add(
                BarEntry(
                    index.toFloat(),
                    AccountUtil.toRmbByFenFloat(it.sum)
                )
            )
        }

        val dataSets = ArrayList<IBarDataSet>()
        val barDataSet = BarDataSet(zhichus, "")

        barDataSet.color = 0xffE08043.toInt()
        barDataSet.setValueTextSize(12f)
        barDataSet.valueTextColor = 0xffDAA520.toInt()
        barDataSet.valueTypeface = Typeface.DEFAULT_BOLD
        barDataSet.setDrawIcons(false)


        dataSets.add(barDataSet)


        val barData  = BarData(dataSets)
        barData.barWidth = 0.5f
        barData.setValueFormatter(HChartValueFormatter())
        hChart.data = barData



        // Starting at 1 keeps the axis maximum above zero when every sum is zero or the list is
        // empty.
        var max = 1f
        monthInfos.forEach {
            if (AccountUtil.toRmbByFenFloat(it.sum)>max){
                max = AccountUtil.toRmbByFenFloat(it.sum)
            }
        }


        hChart.xAxis.granularity = 1f

        hChart.xAxis.labelCount = monthInfos.size*2

        hChart.axisLeft.run {
            // Leaves 30% headroom for the value labels. For example, a largest bar of 200 gives an
            // axis maximum of 260, and an all-zero list gives 1.3.
            axisMaximum = max*1.3f
        }

        // The chart height grows with the row count: three months give dp2px(50)*3 + dp2px(20),
        // that is 170dp in pixels.
        hChart.layoutParams.height = DensityUtil.dp2px(50)*monthInfos.size+DensityUtil.dp2px(20)
        // Setting the params back makes the view request a new layout so the changed height takes
        // effect.
        hChart.layoutParams = hChart.layoutParams
        // The formatter receives the same list used to build the bars, so bar index i is labelled
        // from monthInfos[i].
        hChart.xAxis.setValueFormatter(HChartAxisFormatter(monthInfos))
        hChart.invalidate() // data has changed, notify chart

    }

    /**
     * 绘制收入比例饼状图
     */

    fun showScaleChart(strings:ArrayList<PieEntry>,sumMoney:Double){
        findViewById<PieChart>(R.id.incomeScaleView).setNoDataText(getString(R.string.account_book_not_data_recode))
        // On an empty list the method returns early and the chart keeps whatever data it already
        // had, or shows the no-data text if it had none.
        if (strings.isEmpty())return
        val pieDateSet = PieDataSet(strings, "")
        //实例化数据对象
        val pieData = PieData(pieDateSet)
        val colors = ArrayList<Int>()
        // Slices take colours from the two templates joined in order, cycling once the list runs
        // out.
        for (c in ColorTemplate.VORDIPLOM_COLORS) {
            colors.add(c)
        }

        for (c in ColorTemplate.COLORFUL_COLORS) {
            colors.add(c)
        }
        pieDateSet.colors = colors
        pieDateSet.sliceSpace = 3f
        pieDateSet.selectionShift = 10f

        pieDateSet.valueTextSize = 10f
        pieDateSet.valueTextColor = Color.WHITE
        //驾线
        pieDateSet.valueLinePart1OffsetPercentage = 80f
        pieDateSet.valueLinePart1Length = .5f
        pieDateSet.valueLinePart2Length = 0.7f
        pieDateSet.valueLineColor = Color.LTGRAY

        pieDateSet.setYValuePosition(PieDataSet.ValuePosition.OUTSIDE_SLICE) // 线和数值


        findViewById<PieChart>(R.id.incomeScaleView).animateY(1400, Easing.EaseInOutQuad)
        findViewById<PieChart>(R.id.incomeScaleView).transparentCircleRadius = 45f
        //设置透明圆中心空心的大小
        findViewById<PieChart>(R.id.incomeScaleView).holeRadius = 40f
        findViewById<PieChart>(R.id.incomeScaleView).description.isEnabled = false
        findViewById<PieChart>(R.id.incomeScaleView).isDrawHoleEnabled = true
        findViewById<PieChart>(R.id.incomeScaleView).setDrawCenterText(true)
        // The centre shows the Double exactly as toString prints it, with the label "合计" on the
        // next line. For example, 1234.5 gives "1234.5" above "合计".
        findViewById<PieChart>(R.id.incomeScaleView).centerText =  sumMoney.toString() + "\n合计"
        findViewById<PieChart>(R.id.incomeScaleView).setDrawEntryLabels(true)
        //交互
        findViewById<PieChart>(R.id.incomeScaleView).isRotationEnabled = true
        findViewById<PieChart>(R.id.incomeScaleView).setOnChartValueSelectedListener(ScaleChartSelectedListener())
        findViewById<PieChart>(R.id.incomeScaleView).animateY(1400, Easing.EaseInOutQuad) //设置加载数据时候的动画


        findViewById<PieChart>(R.id.incomeScaleView).data = pieData
        // postInvalidate queues the redraw, so it can also be called from a non-UI thread.
        findViewById<PieChart>(R.id.incomeScaleView).postInvalidate()
    }



    /**
     * Called from showIncomeAndExpenditure on each update, so axis styling is reapplied before
     * every new data set.
     */
    private fun initChart() {
        findViewById<LineChart>(R.id.lineChart).setTouchEnabled(false)
        findViewById<LineChart>(R.id.lineChart).setDrawBorders(false) //是否在折线图上添加边框
        findViewById<LineChart>(R.id.lineChart).setDrawGridBackground(false) //是否显示表格颜色

        val xAxis: XAxis = findViewById<LineChart>(R.id.lineChart).xAxis
        xAxis.position = XAxis.XAxisPosition.BOTTOM  //底部显示X坐标轴数据
        xAxis.granularity = 1f //X坐标轴的最小间距
        xAxis.labelCount = 6
        xAxis.textColor = ContextCompat.getColor(ContextProvider.get(),R.color.color_bbbbbb)
        xAxis.yOffset = 1f //X坐标轴文本的Y偏移量

        xAxis.setDrawGridLines(false) //不绘制X坐标轴的网格线

        xAxis.setDrawAxisLine(false) //不绘制X坐标轴的轴线

        val yAxis: YAxis? = findViewById<LineChart>(R.id.lineChart).axisLeft
        yAxis!!.textColor = ContextCompat.getColor(ContextProvider.get(),R.color.color_bbbbbb)
        yAxis.axisMinimum = 0f //这里设置从0开始
        yAxis.gridColor = 0xff777777.toInt() //Y轴网格的颜色

        yAxis.enableGridDashedLine(10f, 10f, 0f) //将网格格式设置为虚线
        yAxis.gridLineWidth = 0.4f //设置Y轴网格线的宽度 单位为dp

        yAxis.setDrawAxisLine(false)
        yAxis.xOffset = 10.0f

        yAxis.setDrawLabels(false) //不显示Y轴文本
        // With labels hidden, this count still decides how many dashed grid lines are drawn.
        yAxis.setLabelCount(5) //设置Y轴坐标值的个数

        yAxis.isEnabled = true

        //不显示Y轴右侧的信息
        val rightAxis = findViewById<LineChart>(R.id.lineChart).axisRight
        rightAxis.isEnabled = false

    }

    /**
     * Draws income and expenditure as two lines sharing one x axis. The monthList keys must match
     * the x values of the entries so that MonthAxisFormatter can label each point.
     */
    fun showIncomeAndExpenditure(
        income: ArrayList<Entry>?,
        expenditure: ArrayList<Entry>?,
        monthList: HashMap<Float, String>,
    ) {
        initChart() //初始化图形
        // Each line gets its own value formatter, so income and expenditure point labels can be
        // formatted differently.
        val incomeDataSet = LineDataSet(income, "收入")
        incomeDataSet.setValueFormatter(IncomeOneValueFormatter())
        val expenditureDataSet = LineDataSet(expenditure, "支出")
        expenditureDataSet.setValueFormatter(IncomeTwoValueFormatter())

        incomeDataSet.circleColor = Color.parseColor("#67BCFF")
        incomeDataSet.color = Color.parseColor("#00DB00")
        incomeDataSet.setDrawCircleHole(true) //显示拐点的小圆心圆圈
        incomeDataSet.setDrawValues(true) //显示 折线图线条上面的提示
        incomeDataSet.lineWidth = 2.5f //设置线条的宽度
        incomeDataSet.setValueTextColor(Color.WHITE)
        incomeDataSet.setValueTextSize(8.0f) //折线图折线上提示的文字大小


        expenditureDataSet.isHighlightEnabled = true
        expenditureDataSet.circleColor = Color.parseColor("#67BCFF")
        expenditureDataSet.color = Color.parseColor("#F44336")
        expenditureDataSet.setDrawCircles(true) //显示拐点的小圆心圆圈
        expenditureDataSet.setDrawValues(true) //显示 折线图线条上面的提示
        expenditureDataSet.lineWidth = 2.5f //设置线条的宽度
        expenditureDataSet.setValueTextColor(Color.WHITE)
        expenditureDataSet.setValueTextSize(8.0f) //折线图折线上提示的文字大小

        //两条数据的设置
        val lineData = LineData()
        // Income is added first and expenditure second, which fixes their dataset indices in the
        // chart's data.
        lineData.addDataSet(incomeDataSet)
        lineData.addDataSet(expenditureDataSet)
        findViewById<LineChart>(R.id.lineChart).data = lineData

        //隐藏右下角的描述
        findViewById<LineChart>(R.id.lineChart).description.isEnabled = false

        // The formatter is replaced on every call, so the labels always follow the month map
        // passed in most recently.
        findViewById<LineChart>(R.id.lineChart).xAxis.valueFormatter = MonthAxisFormatter(monthList)


        findViewById<LineChart>(R.id.lineChart).invalidate()
    }


}
