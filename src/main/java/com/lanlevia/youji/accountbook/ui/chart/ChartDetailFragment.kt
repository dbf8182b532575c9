/*
 * Shows a line chart of amounts and a list of register records for the current account book, with
 * today's date in a header. onViewCreated gets a ChartDetailVH scoped to this fragment, passes the
 * fragment to it through setView, styles the chart, binds the record list to the VH's
 * topRegisters, and re-runs the VH's init whenever registers change. drawChart then loads a list
 * of entries into the styled chart. initChart and drawChart both look the chart up through
 * requireView, so they work only while the fragment's view exists.
 */
package com.lanlevia.youji.accountbook.ui.chart

import android.graphics.Color
import android.graphics.Typeface
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.github.mikephil.charting.charts.LineChart
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import com.github.mikephil.charting.formatter.ValueFormatter
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet
import com.lanlevia.youji.accountbook.AccountBookManager
import com.lanlevia.youji.accountbook.R
import com.lanlevia.youji.accountbook.ResContainer
import com.lanlevia.youji.accountbook.database.table.RegisterTable
import com.lanlevia.youji.accountbook.util.AccountUtil
import com.lanlevia.youji.accountbook.vh.chart.ChartDetailVH
import com.lanlevia.youji.common.BaseFragment
import com.lanlevia.youji.common.ContextProvider
import com.lanlevia.youji.common.util.DateUtils
import com.lanlevia.youji.common.xrecyclerview.adapter.WrapperAdapter
import com.lanlevia.youji.common.xrecyclerview.adapter.WrapperViewHolder
import com.lanlevia.youji.mediator.accountbook.data.IClassify

class ChartDetailFragment : BaseFragment() {

    private var chartDetailVH: ChartDetailVH? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // With a null parent, the layout_* attributes on the layout's root element are not
        // applied.
        return inflater.inflate(R.layout.accountbook_fragment_chart_detail, null)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // ViewModelProvider(this) returns the same VH for this fragment instance across repeated
        // view creations.
        chartDetailVH = ViewModelProvider(this).get(ChartDetailVH::class.java)
        chartDetailVH?.setView(this)
        initChart()

        val list = requireView().findViewById<RecyclerView>(R.id.list)
        val adapter = object : WrapperAdapter(requireContext()) {
            override fun setItemData(holder: WrapperViewHolder?, any: Any?) {
                // Every item is cast to RegisterTable, so the holder list must contain only
                // RegisterTable rows.
                val registerTable = any as RegisterTable
                holder?.itemView?.findViewById<TextView>(R.id.txtName)?.let {
                    // The name comes only from the consume classify id; a null id is looked up as
                    // an empty string.
                    it.text = AccountBookManager.currentBook
                        .getConsumeNameById(any.consumeClassifyId ?: "")
                }
                holder?.itemView?.findViewById<TextView>(R.id.txtMoney)?.let {
                    // registerMoney is an amount in fen, and null is treated as 0.
                    it.text = AccountUtil.toRmbByFenRmb(any.registerMoney ?: 0)
                }
                val img = holder?.itemView?.findViewById<AppCompatImageView>(R.id.img)
                // If the consume classify id is null or empty, the icon uses the income classify
                // id.
                var classifyId = any.consumeClassifyId
                if (classifyId.isNullOrEmpty()) {
                    classifyId = any.incomeClassifyId
                }
                if (classifyId != null) {
                    // The id is first looked up as a consume classify, then as an income classify.
                    var classify: IClassify? = AccountBookManager.currentBook.getConsumeClassify(classifyId)
                    if (classify == null) {
                        classify = AccountBookManager.currentBook.getIncomeClassify(classifyId)
                    }
                    if (classify != null) {
                        var uri = Uri.parse(classify!!.iconUri)
                        if (uri != null && img != null) {
                            img.setImageResource(
                                ResContainer.get(ContextProvider.get()).drawable(
                                    uri.toString().replace("android.resource://${ContextProvider.get().getPackageName()}/","")
                                ))
                        }
                        if (img != null)
                            // The colour string gets a 99 alpha prefix, so the background is
                            // partly transparent.
                            img.setBackgroundColor(
                                Color.parseColor("#" + intToHexColor(classify.iconBackground))
                            )
                    }
                }
            }
        }
        // The list handed over is topRegisters as it is at this moment; an empty list is used when
        // there is no VH.
        adapter.addHolder(
            R.layout.accountbook_item_regist,
            (chartDetailVH?.topRegisters ?: java.util.ArrayList())
        )
        list.adapter = adapter
        list.layoutManager = LinearLayoutManager(requireContext())
        list.isNestedScrollingEnabled = true
        requireView().findViewById<TextView>(R.id.txtDay).text =
            DateUtils.timeToDateStrYearMonthDay(System.currentTimeMillis()) + " "+
        DateUtils.getDayOnWeek(System.currentTimeMillis())
        // Tied to viewLifecycleOwner, so the observer stops when the view is destroyed.
        AccountBookManager.liveDataRegisterChange.observe(viewLifecycleOwner, Observer {
            chartDetailVH?.init()
        })
    }

    /**
     * Sets only the chart's look; the x-axis range set here is replaced in drawChart.
     */
    private fun initChart() {
        val lineChart = requireView().findViewById<LineChart>(R.id.chart)
        lineChart.setTouchEnabled(false)
        lineChart.legend.isEnabled = false
        lineChart.description.isEnabled = false//不显示描述文字
        // Moves the chart view down by 100 pixels.
        lineChart.offsetTopAndBottom(100)
        val x = lineChart.xAxis
        x.position = XAxis.XAxisPosition.BOTTOM
        x.granularity = 1f
        // The range 0.5 to 7.5 leaves a half step of margin around seven slots, from 1 to 7.
        x.axisMaximum = 7.5f
        x.axisMinimum = 0.5f
        x.yOffset = 5f
        x.textColor = ContextCompat.getColor(ContextProvider.get(), R.color.color_bbbbbb)
        x.textSize = 10f
        x.setDrawGridLines(false)
        x.setDrawAxisLine(false)
        val yLeft = lineChart.axisLeft
        yLeft.axisMinimum = 0f
        yLeft.setDrawAxisLine(true)
        yLeft.xOffset = 10f
        yLeft.setDrawLabels(true)
        yLeft.labelCount = 5
        yLeft.textColor = ContextCompat.getColor(ContextProvider.get(), R.color.color_bbbbbb)
        yLeft.textSize = 10f
        yLeft.setDrawGridLines(false)
        yLeft.setDrawAxisLine(false)
        val yRight = lineChart.getAxisRight()
        yRight.isEnabled = false
    }

    /**
     * The x value of each entry is used as its index in the list, and its data field is read as a
     * Long timestamp for the axis label.
     */
    fun drawChart(zhichus: ArrayList<Entry>) {
        val dataSets = ArrayList<ILineDataSet>()
        val set1: LineDataSet
        set1 =
            LineDataSet(zhichus, "收入")
        set1.mode = LineDataSet.Mode.HORIZONTAL_BEZIER
        set1.lineWidth = 2.5f
        set1.color =
            ContextCompat.getColor(ContextProvider.get(), R.color.main_down)
        set1.valueTextColor = 0xFF608CBB.toInt()
        set1.valueTypeface = Typeface.DEFAULT_BOLD
        set1.valueTextSize = 12f
        set1.setDrawCircles(false) //去除圆圈
        set1.setDrawFilled(true)

        //收入渐变色
        set1.fillDrawable = ContextCompat.getDrawable(
            ContextProvider.get(),
            R.drawable.accountbook_chart_detail_shadow
        )
        // 不显示数据点上的数值
        set1.valueFormatter = object : ValueFormatter() {
            // Returns an empty string, so no values are drawn on the line.
            override fun getFormattedValue(value: Float): String {
                return ""
            }
        }
        dataSets.add(set1) // add the data sets
        val lineChart = requireView().findViewById<LineChart>(R.id.chart)
        lineChart.data = LineData(dataSets)

        val x = lineChart.xAxis
        x.valueFormatter = object : ValueFormatter() {
            // The label's x value is cut to an int and used as a list index. For example, 2.0
            // reads entry 2's timestamp and shows the start of its week as month and day. An index
            // outside the list uses 0L.
            override fun getFormattedValue(value: Float): String {
                return DateUtils.timeToDateStrMonthDay(
                    DateUtils.getWeekStart(
                        (zhichus.getOrNull( value.toInt() )?.data ?: 0L) as Long
                    )
                )
            }
        }
        val yLeft: YAxis = lineChart.axisLeft //左侧Y轴
        yLeft.valueFormatter = object : ValueFormatter() {
            override fun getFormattedValue(value: Float): String {
                // Zero is shown as "0" rather than "0.0".
                return if (value != 0f) {
                    value.toString()
                } else {
                    "0"
                }
            }
        }

        //X轴设置
        lineChart.xAxis.axisMinimum = 0f
        // The x range runs from 0 to size - 1. For example, 8 entries give a range of 0 to 7.
        lineChart.xAxis.axisMaximum = zhichus!!.size + 0f - 1

        //Y轴设置
        var max = 1f
        // max starts at 1, so all-zero data still has a y range of 0 to 1.05. A top value of 200
        // gives an axis maximum of 210.
        for (entry in zhichus) {
            if (entry.y > max) max = entry.y
        }
        lineChart.axisLeft.axisMaximum = max * 1.05f


        //刷新图表
        lineChart.invalidate()
    }

    /**
     * Pads the hex string to six digits and, when alpha is true, adds "99" in front. For example,
     * 0xFF00 becomes "ff00", then "00ff00", then "9900ff00".
     */
    private fun intToHexColor(number: Int, alpha: Boolean = true): String {
        val hexString = Integer.toHexString(number)
        var mark = ""
        if (hexString.length < 6) {
            for (i in 1..(6 - hexString.length)) {
                mark += "0"
            }
        }
        if (alpha) {
            mark = "99$mark"
        }
        return mark + hexString
    }
}
