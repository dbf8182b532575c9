package com.lanlevia.youji.accountbook.ui

import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.PieEntry
import com.github.mikephil.charting.formatter.ValueFormatter
import com.github.mikephil.charting.highlight.Highlight
import com.github.mikephil.charting.listener.OnChartValueSelectedListener
import com.lanlevia.youji.accountbook.AccountBookManager
import com.lanlevia.youji.business_common.util.BizToastUtil
import java.text.DecimalFormat

private val money = DecimalFormat("0.00")

/** The pie shows each slice's share in percent. */
class PieValueFormatter : ValueFormatter() {
    override fun getFormattedValue(value: Float): String = DecimalFormat("0.0").format(value) + "%"
}

/** A bar's value in yuan. */
class HChartValueFormatter : ValueFormatter() {
    override fun getFormattedValue(value: Float): String = "￥" + money.format(value)
}

/** Bar i is labelled with the name of monthInfos[i]. */
class HChartAxisFormatter(private val monthInfos: List<AccountBookManager.HChartBenyuezhichuInfo>) : ValueFormatter() {
    override fun getFormattedValue(value: Float): String = monthInfos.getOrNull(value.toInt())?.name ?: ""
}

/** Income points are shown as gains. */
class IncomeOneValueFormatter : ValueFormatter() {
    override fun getFormattedValue(value: Float): String = "+" + money.format(value)
}

/** Expense points are shown as losses. */
class IncomeTwoValueFormatter : ValueFormatter() {
    override fun getFormattedValue(value: Float): String = "-" + money.format(value)
}

/** Each point of the twelve months is labelled from monthList by its x value. */
class MonthAxisFormatter(private val monthList: HashMap<Float, String>) : ValueFormatter() {
    override fun getFormattedValue(value: Float): String = monthList[value] ?: ""
}

/** Tapping an income slice tells its category and amount. */
class ScaleChartSelectedListener : OnChartValueSelectedListener {
    override fun onValueSelected(e: Entry?, h: Highlight?) {
        val entry = e as? PieEntry ?: return
        BizToastUtil.showAsInfo(entry.label + "：" + money.format(entry.value))
    }

    override fun onNothingSelected() {
    }
}
