/*
 * Shows spending by category for a chosen time range as a pie chart with a ranked list below it.
 * The fragment gets a ChartCategoryVH from ViewModelProvider, passes itself in through setView,
 * and calls its init with the current start and end times whenever the register-change LiveData
 * emits. The same init call runs again when setFiltrationTime changes the range. drawPieChart
 * takes pie entries whose data is a classify id and colours each slice from that classify's
 * background colour. The list's rows come from the ViewModel's topRegisters.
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
import androidx.annotation.ColorInt
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat
import com.github.mikephil.charting.animation.Easing
import com.github.mikephil.charting.charts.PieChart
import com.github.mikephil.charting.components.Legend
import com.github.mikephil.charting.data.PieData
import com.github.mikephil.charting.data.PieDataSet
import com.github.mikephil.charting.data.PieEntry
import com.github.mikephil.charting.formatter.PercentFormatter
import com.github.mikephil.charting.formatter.ValueFormatter
import com.lanlevia.youji.accountbook.AccountBookManager
import com.lanlevia.youji.accountbook.R
import com.lanlevia.youji.accountbook.ResContainer
import com.lanlevia.youji.accountbook.util.AccountUtil
import com.lanlevia.youji.accountbook.vh.chart.ChartCategoryVH
import com.lanlevia.youji.common.BaseFragment
import com.lanlevia.youji.common.ContextProvider
import com.lanlevia.youji.common.util.DateUtils
import com.lanlevia.youji.common.xrecyclerview.adapter.WrapperAdapter
import com.lanlevia.youji.common.xrecyclerview.adapter.WrapperViewHolder
import com.lanlevia.youji.mediator.accountbook.data.IClassify

class ChartCategoryFragment : BaseFragment() {
    private var chartCategoryVH: ChartCategoryVH? = null;
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflating with a null parent means the root view's layout_* attributes are not applied.
        return inflater.inflate(R.layout.accountbook_fragment_chart_category, null)
    }

    /**
     * The range defaults to the current month. setFiltrationTime may replace it before the view
     * exists, and the observer in onViewCreated then uses the new values.
     */
    private var startTime = DateUtils.getMonthBegin(System.currentTimeMillis())
    private var endTime = DateUtils.getMonthEnd(System.currentTimeMillis());

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The ViewModel is scoped to this fragment, so it outlives a view that is destroyed and
        // rebuilt. setView has to run before init is first called.
        this.chartCategoryVH = ViewModelProvider(this).get(ChartCategoryVH::class.java);
        this.chartCategoryVH!!.setView(this);


        this.initPieChart();

        // The observer is tied to the view lifecycle. Each emission reloads the data for whatever
        // range is stored at that moment, not the range captured here.
        AccountBookManager.getLiveDataRegisterChange().observe(
            viewLifecycleOwner
        ) {
            // ViewModel数据初始化
            this.chartCategoryVH?.init(startTime, endTime);
        }

        //region 月消费统计
        val list = requireView().findViewById<RecyclerView>(R.id.list);
        val adapter = object : WrapperAdapter(requireContext()) {
            override fun setItemData(holder: WrapperViewHolder?, any: Any?) {
                // Rows are expected to be HChartBenyuezhichuInfo. Any other item type throws
                // ClassCastException.
                any as AccountBookManager.HChartBenyuezhichuInfo;
                // 设置名称
                holder?.itemView?.findViewById<TextView>(R.id.txtName)?.setText(AccountBookManager.getCurrentBook().getConsumeNameById(any.consume) + "(" + any.count + ")");
                // 设置金额
                holder?.itemView?.findViewById<TextView>(R.id.txtMoney)?.setText(AccountUtil.toRmbByFenRmb(any.sum));

                // 设置图标
                val img = holder?.itemView?.findViewById<AppCompatImageView>(R.id.img);
                // The id is looked up as a consume classify first and then as an income classify.
                // If neither matches, the icon and its background are left unchanged.
                var iClassify: IClassify? = AccountBookManager.getCurrentBook().getConsumeClassify(any.consume);
                if (iClassify == null) {
                    iClassify = AccountBookManager.getCurrentBook().getIncomeClassify(any.consume);
                }

                if (iClassify != null) {
                    // The resource prefix built from this app's package name is stripped, and what
                    // remains is passed to ResContainer's drawable lookup.
                    val uri = Uri.parse(iClassify.iconUri);
                    if (uri != null && img != null) {
                        img.setImageResource(
                            ResContainer.get(ContextProvider.get()).drawable(
                                uri.toString().replace(
                                    "android.resource://${ContextProvider.get().packageName}/",
                                    ""
                                )
                            )
                        );
                    }
                    // With alpha on, a background of 0xFF8800 becomes "99ff8800", which is the
                    // colour at 0x99 opacity.
                    img?.setBackgroundColor(Color.parseColor("#" + intToHexColor(iClassify.iconBackground, true)));
                }
            }
        }
        // If the ViewModel were null, the adapter would get a fresh empty list.
        adapter.addHolder(
            R.layout.accountbook_item_regist,
            this.chartCategoryVH?.topRegisters ?: java.util.ArrayList<Any>()
        );
        list.setAdapter(adapter);
        list.setLayoutManager(LinearLayoutManager(requireContext()));
        list.setNestedScrollingEnabled(true);
        //endregion
    }

    fun initPieChart() {
        //region 饼图统计信息
        val pieChart = requireView().findViewById<PieChart>(R.id.chartPie);
        pieChart.setNoDataText(getString(R.string.account_book_not_data_recode));
        pieChart.isDrawHoleEnabled = true
        pieChart.holeRadius = 60.0f
        //设置饼形中心孔的颜色
        pieChart.setHoleColor(Color.TRANSPARENT)
        // With percent values on, the chart hands each slice's share of the total to the value
        // formatter instead of the raw amount.
        pieChart.setUsePercentValues(true)
        pieChart.description.isEnabled = false
        pieChart.setDragDecelerationFrictionCoef(0.95f)
        //设置饼图的外边距
        pieChart.setExtraOffsets(
            20.0f,
            20.0f,
            20.0f,
            20.0f
        )
        //显示动画
        pieChart.animateY(1400, Easing.EaseInOutQuad)
        //图例设置（不显示）
        val legend: Legend = pieChart.legend
        legend.verticalAlignment = Legend.LegendVerticalAlignment.TOP
        legend.horizontalAlignment = Legend.LegendHorizontalAlignment.RIGHT
        legend.orientation = Legend.LegendOrientation.VERTICAL
        legend.setDrawInside(false)
        // The legend is disabled, so the alignment and orientation settings above take effect only
        // if it is switched back on.
        legend.isEnabled = false;
        //endregion
    }

    fun drawPieChart(entries: List<PieEntry>) {
        // This only toggles the "no data" label. The chart still gets a data set built from an
        // empty list.
        val noData = requireView().findViewById<TextView>(R.id.notData);
        if (entries.isEmpty()) {
            noData.visibility = View.VISIBLE;
        } else {
            noData.visibility = View.GONE;
        }

        //region 设置数据
        val dataSet = PieDataSet(entries, "Election Results")
        dataSet.valueLinePart1Length = 0.4f
        dataSet.valueLinePart2Length = 0.4f
        //设置折线的偏移
        dataSet.valueLinePart1OffsetPercentage = 80f
        //设置折线的颜色
        dataSet.valueLineColor = Color.parseColor("#a1a1a1")
        //设置数值显示的位置
        dataSet.yValuePosition = PieDataSet.ValuePosition.OUTSIDE_SLICE;
        dataSet.setUsingSliceColorAsValueLineColor(false)
        //设置饼图的空隙
        dataSet.sliceSpace = 0f
        val colors = ArrayList<Int>()
        // Each entry's data must be a String classify id, or the cast throws. Only consume
        // classifies are searched. If none matches, the colour falls back to 0, which gives
        // "99000000", a translucent black.
        for (item: PieEntry in entries) {
            colors.add(
                Color.parseColor(
                    "#${intToHexColor(AccountBookManager.getCurrentBook().getConsumeClassify(item.data as String)?.iconBackground ?: 0)}"
                )
            )
        }
        dataSet.colors = colors
        dataSet.valueLinePart1OffsetPercentage = 100f
        dataSet.valueLinePart1Length = 0.5f
        dataSet.valueLinePart2Length = 0.5f
        dataSet.yValuePosition = PieDataSet.ValuePosition.OUTSIDE_SLICE
        val data = PieData(dataSet)
        data.setValueFormatter(PercentFormatter())
        data.setValueTextSize(12f)
        data.setValueTypeface(Typeface.DEFAULT_BOLD)
        // This formatter is the one left in place. It receives the percentage because percent
        // values are on, so 33.333f is shown as "33.33 %".
        data.setValueFormatter(object : ValueFormatter() {
            override fun getFormattedValue(value: Float): String {
                return String.format("%.2f %%", value)
            }
        });
        data.setValueTextColor(
            ContextCompat.getColor(
                ContextProvider.get(),
                R.color.color_bbbbbb
            )
        )

        val mChart = requireView().findViewById<PieChart>(R.id.chartPie);
        mChart.setData(data)
        // Clearing the highlights stops an old slice selection from carrying over to the new data,
        // and invalidate redraws with it.
        mChart.highlightValues(null)
        mChart.invalidate()
        //endregion
    }

    /**
     * The range is always stored. The reload runs only while the fragment is added; otherwise the
     * stored range is picked up later by the observer set in onViewCreated.
     */
    fun setFiltrationTime(startTime: Long, endTime: Long) {
        this.startTime = startTime;
        this.endTime = endTime;
        if (isAdded) {
            this.chartCategoryVH?.init(startTime, endTime);
        }
    }

    /**
     * Pads the hex string with leading zeros to six digits and, when isAlpha is set, prefixes the
     * alpha byte "99". For example, 0x1234 becomes "001234", or "99001234" with alpha. The result
     * is meant to follow a "#" for Color.parseColor.
     */
    private fun intToHexColor(number: Int, isAlpha: Boolean = true): String {
        var hex = Integer.toHexString(number); // 将整数转换为16进制字符串
        var pad = ""
        for (i in 0 until 6 - hex.length) {
            pad += "0"
        }
        if (isAlpha) {
            pad = "99" + pad
        }
        hex = pad + hex
        return hex
    }

    /**
     * 给分类图标着色
     */
    private fun setClassifyIconColor(
        @ColorInt color: Int, view: View, isAlpha: Boolean
    ) {
        // A new vector drawable is created on every call. It is tinted with the colour after
        // intToHexColor has formatted it, so isAlpha decides whether the 0x99 alpha prefix is
        // added, and then it is set as the view's background. If create returns null, the view is
        // not changed.
        val vectorDrawableCompat = VectorDrawableCompat.create(
            resources,
            R.drawable.accountbook_select_yellow, requireContext().getTheme()
        );
        val mColor: Int = Color.parseColor("#" + intToHexColor(color, isAlpha));
        if (vectorDrawableCompat != null) {
            vectorDrawableCompat.setTint(mColor); // 设置颜色
            view.setBackground(vectorDrawableCompat);
        }
    }
}
