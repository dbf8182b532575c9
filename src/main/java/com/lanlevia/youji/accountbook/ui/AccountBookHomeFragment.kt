/*
 * Runs the account book home screen. It wires the header, asset, chart and wallet buttons to other
 * screens, draws a daily spending line chart, fills the monthly summary texts and shows a
 * five-column grid of shortcut tools. onViewCreated creates AccountBookHomeVH and passes this
 * fragment to it through setView; drawChart and setTopData are the public entry points that fill
 * the chart and the summary. Refresh runs through AccountBookManager's register-change LiveData:
 * onResume posts to it, and the observer reloads assets, the chart and the unsynced count on the
 * main thread. onViewPageSelected asks for a book key when none is stored locally.
 */
package com.lanlevia.youji.accountbook.ui

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Color
import android.graphics.Typeface
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.github.mikephil.charting.charts.LineChart
import com.github.mikephil.charting.components.Description
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import com.github.mikephil.charting.formatter.ValueFormatter
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet
import com.lanlevia.youji.accountbook.AccountBookManager
import com.lanlevia.youji.accountbook.R
import com.lanlevia.youji.accountbook.Router
import com.lanlevia.youji.accountbook.ui.chart.ChartHomeActivity
import com.lanlevia.youji.accountbook.ui.newbook.AccountBookSettingActivity
import com.lanlevia.youji.accountbook.ui.newbook.AccountBookSettingBudgetActivity
import com.lanlevia.youji.accountbook.ui.register.TransferFragment
import com.lanlevia.youji.accountbook.ui.zichan.ZongzichanActivity
import com.lanlevia.youji.accountbook.util.AccountBookSharedSetting
import com.lanlevia.youji.accountbook.vh.AccountBookHomeVH
import com.lanlevia.youji.business_common.BizBaseActivity
import com.lanlevia.youji.business_common.util.BizToastUtil
import com.lanlevia.youji.business_common.util.StatusBarUtil
import com.lanlevia.youji.common.BaseFragment
import com.lanlevia.youji.common.ContextProvider
import com.lanlevia.youji.common.ThreadPool
import com.lanlevia.youji.common.util.DateUtil
import com.lanlevia.youji.common.util.DateUtils
import com.lanlevia.youji.common.xrecyclerview.adapter.IWrapperAdapterListener
import com.lanlevia.youji.common.xrecyclerview.adapter.WrapperAdapter
import com.lanlevia.youji.common.xrecyclerview.adapter.WrapperViewHolder
import com.lanlevia.youji.mediator.account.AccountMethodService
import com.lanlevia.youji.mediator.accountbook.IAccountBookService
import com.lanlevia.youji.mediator.util.MediatorServiceFactory
import com.xuexiang.xui.widget.dialog.DialogLoader

import java.net.URLEncoder

class AccountBookHomeFragment : BaseFragment() {

    data class BO(val name: String, val res: Int, val onClickListener: View.OnClickListener)

    /**
     * Looked up once per fragment instance. It may be null, so it is read with safe calls, and the
     * header then shows no book name.
     */
    private val accountBookService =
        MediatorServiceFactory.getInstance().get(IAccountBookService::class.java)

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? = inflater.inflate(R.layout.accountbook_fragment_accountbook, null)

    /**
     * Public and set in onViewCreated. Because it is lateinit, reading it before then throws.
     */
    lateinit var swipeRefreshLayout: SwipeRefreshLayout
    private lateinit var chart: LineChart
    private lateinit var accountBookHomeVH: AccountBookHomeVH
    private lateinit var topView: TextView
    lateinit var txtZhichu: TextView
    private lateinit var btnLook: ImageView

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Lets the top container fit under the system status bar.
        StatusBarUtil.setViewFitSystemWindow(requireView().findViewById<FrameLayout>(R.id.stubTop))

        initMoreTools()

        // The view model is scoped to this fragment. setView gives it this fragment, whose
        // drawChart and setTopData take the data it produces.
        accountBookHomeVH = ViewModelProvider(this).get(AccountBookHomeVH::class.java)
        accountBookHomeVH.setView(this)
        // Stores the hosting activity in a shared manager field. Each new view replaces the stored
        // activity.
        AccountBookManager.activity = requireActivity()

        topView = view.findViewById(R.id.topView)
        // The title and the book button both open the same book chooser route.
        topView.setOnClickListener {
            Router.jump("ftp://com.lanlevia.youji.accountbook/control/AccountBook/showChooseBooks")
        }

        txtZhichu = view.findViewById(R.id.txt_benyuzhichu)
        // Shows today's date followed by the weekday for the current time.
        requireView().findViewById<TextView>(R.id.txtTime).text =
            DateUtil.getToday() + " " + DateUtils.getDayOnWeek(System.currentTimeMillis())

        swipeRefreshLayout = view.findViewById(R.id.swipeRefreshLayout)
        setListener()
        btnLook = view.findViewById(R.id.btn_look)
        btnLook.setOnClickListener {
            // The eye icon follows isLook: an open eye means amounts are shown. The new state goes
            // straight to setZichan so the asset figures redraw.
            isLook = !isLook
            if (isLook) {
                btnLook.setImageResource(R.drawable.accountbook_icon_open_eye_white)
            } else {
                btnLook.setImageResource(R.drawable.accountbook_icon_close_eye_white)
            }
            accountBookHomeVH.setZichan(isLook)
        }
        view.findViewById<View>(R.id.btn_zhangben).setOnClickListener {
            Router.jump("ftp://com.lanlevia.youji.accountbook/control/AccountBook/showChooseBooks")
        }
        requireView().findViewById<LinearLayout>(R.id.btn_zichan).setOnClickListener {
            startActivity(Intent(requireContext(), ZongzichanActivity::class.java))
        }
        view.findViewById<View>(R.id.btn_tubiao).setOnClickListener {
            startActivity(Intent(requireContext(), ChartHomeActivity::class.java))
        }
        view.findViewById<View>(R.id.btn_qianbao).setOnClickListener {
            startActivity(Intent(requireContext(), AccountQianbaoActivity::class.java))
        }
        chart = view.findViewById(R.id.chart)
        initChart()

        requireView().findViewById<LinearLayout>(R.id.viewChart).setOnClickListener {
            startActivity(Intent(requireContext(), AccountQianbaoActivity::class.java))
        }

        // Updates the header whenever the current book changes. The name comes from the service,
        // not from the emitted value.
        AccountBookManager.liveDataAccountBook.observe(viewLifecycleOwner, {
            topView.text = accountBookService?.currentBook?.name
        })
        // Fires for every register change and for each onResume post. An exception from the asset
        // or chart refresh is only logged, so the unsynced count below is still updated.
        AccountBookManager.getLiveDataRegisterChange().observe(viewLifecycleOwner, {
            try {
                accountBookHomeVH.setZichan(isLook)
                accountBookHomeVH.drawChart()
            } catch (e: Exception) {
                e.printStackTrace()
                println("devuser ${e.message}")
            }
            // 只获取本地未同步数量
            accountBookHomeVH.countWithoutSync()
        })
        requireView().findViewById<TextView>(R.id.btnSync).setOnClickListener {
            accountBookHomeVH.sync()
        }

        // Fills only items that are TransferFragment.BO, which is what showData holds. Any other
        // item type is left unbound.
        val adapter = object : WrapperAdapter(requireContext()) {
            override fun setItemData(holder: WrapperViewHolder, data: Any?) {
                if (data is TransferFragment.BO) {
                    holder.itemView.findViewById<AppCompatImageView>(R.id.radiusImageView)
                        .setImageResource(data.res)
                    holder.itemView.findViewById<AppCompatTextView>(R.id.content).text = data.name
                }
            }
        }
        // Clicks are forwarded to each item's own listener, so every tool defines its action in
        // showData.
        adapter.onItemClick = IWrapperAdapterListener.OnItemClick { view, _, position, any ->
            // 点击条目时执行条目自带的点击事件
            (any as? TransferFragment.BO)?.onClickListener?.onClick(view)
        }
        adapter.addHolder(R.layout.accountbook_item_moretool, showData)
        requireView().findViewById<RecyclerView>(R.id.listMoreTools).adapter = adapter
        // Five columns for the 15 items in showData gives three full rows.
        requireView().findViewById<RecyclerView>(R.id.listMoreTools).layoutManager =
            GridLayoutManager(
                requireContext(),
                5
            )
        requireView().findViewById<RecyclerView>(R.id.listMoreTools).isNestedScrollingEnabled = true
        // Tapping the spending or budget figures opens the wallet screen or the budget settings
        // screen.
        requireView().findViewById<TextView>(R.id.txt_benyuzhichu).setOnClickListener {
            startActivity(Intent(requireContext(), AccountQianbaoActivity::class.java))
        }
        requireView().findViewById<TextView>(R.id.txt_benyueyusuan).setOnClickListener {
            startActivity(Intent(requireContext(), AccountBookSettingBudgetActivity::class.java))
        }
    }

    private fun setListener() {
        // Pull-to-refresh only asks the view model to reload. Stopping the spinner is left to
        // whatever handles the result.
        swipeRefreshLayout.setOnRefreshListener { accountBookHomeVH.getData() }
    }

    /**
     * Starts false, with amounts hidden. It is not saved, so a new fragment instance starts hidden
     * again.
     */
    private var isLook: Boolean = false
    override fun onResume() {
        super.onResume()
        // postValue may be called from a background thread. The observer then runs on the main
        // thread, and the posted null itself is ignored.
        ThreadPool.getNetworkPool().execute {
            AccountBookManager.getLiveDataRegisterChange().postValue(null)
        }
    }

    override fun onViewPageSelected() {
        super.onViewPageSelected()
        val accountMethodService: AccountMethodService? =
            MediatorServiceFactory.getInstance().get(AccountMethodService::class.java)
        // When the account service is null, the comparison is null != -1, which is true, so the
        // key check still runs.
        if (accountMethodService?.getId() != -1L) {
            // The key flag is stored per book under SECRET_KEY_ plus the current book id.
            val key = AccountBookSharedSetting.containsKey("SECRET_KEY_${AccountBookManager.getCurrentBook().id}")
            if (!key) {
                // The dialog cannot be dismissed by back or outside taps. Its only action opens
                // the book settings screen for the current book id.
                DialogLoader.getInstance().showConfirmDialog(
                    requireContext(),
                    "提示",
                    "检查到本地缺少账本密钥，请设置!!!\n\n" +
                            "关于密钥：\n" +
                            "1、密钥为访问账本的唯一口令，无密钥，任何人（开发人员在内）无法获取你的数据。\n" +
                            "2、密钥本地加密，我们承诺不会以任何方式上传你的密钥到云端。\n" +
                            "3、账本密钥设置后，暂不提供修改、找回功能，请妥善保管。\n" +
                            "4、注册用户必须设置密钥，以保证数据安全。\n" +
                            "5、如果密钥丢失，数据将永远无法修复。\n",
                    "确定",
                    { dialog, which ->
                        startActivity(
                            Intent(
                                requireContext(),
                                AccountBookSettingActivity::class.java
                            ).apply {
                                putExtra("book_id", AccountBookManager.getCurrentBook().id)
                            })
                        dialog.dismiss()
                    },
                    "",
                    null
                ).setCancelable(false)
            }
        }
    }

    /**
     * 初始化图表
     */
    @SuppressLint("ResourceAsColor")
    fun initChart() {

        // Touch is off and the legend and description are hidden, so the chart is display-only.
        // Tapping the surrounding viewChart layout opens the wallet.
        chart.setTouchEnabled(false)
        chart.setDrawBorders(false)
        chart.setDrawGridBackground(false)
        chart.description = Description().apply {
            isEnabled = false
        }
        chart.legend.isEnabled = false
        // Shifts the chart view down by 100 pixels within its parent.
        chart.offsetTopAndBottom(100)

        chart.xAxis.apply {
            position = XAxis.XAxisPosition.BOTTOM
            granularity = 1f // only intervals of 1 day
            yOffset = 5f
            // The visible x range runs from 0.5 to 7.5, so whole-number positions 1 through 7 each
            // sit inside it with half a step of margin.
            axisMaximum = 7.5f
            axisMinimum = 0.5f
            labelCount = 9
            textColor = ContextCompat.getColor(ContextProvider.get(), R.color.color_bbbbbb)
            setDrawGridLines(false)
            setDrawAxisLine(false)
        }

        chart.axisLeft.apply {
            textColor = ContextCompat.getColor(ContextProvider.get(), R.color.color_bbbbbb)
            // The lower bound is fixed at zero here; drawChart sets the upper bound for each data
            // set.
            axisMinimum = 0f // this replaces setStartAtZero(true)
            gridColor = Color.parseColor("#FF777777")
            enableGridDashedLine(10f, 10f, 0f)
            gridLineWidth = 0.4f
            setDrawAxisLine(false)
            xOffset = 10f
            setDrawLabels(false)// 不显示左侧数据
            labelCount = 5
        }
        //右侧的
        chart.axisRight.apply {
            isEnabled = false
        }
    }


    /**
     * 绘制图表
     */
    @SuppressLint("ResourceAsColor")
    fun drawChart(monthInfos: List<AccountBookHomeVH.DayChartBO>) {

        //收支
        val zhichus = ArrayList<Entry>()
        // The x value is the list position, not the date. For spending of 0, 30 and 120, the
        // entries are (0,0), (1,30) and (2,120).
        monthInfos.forEachIndexed { index, mBo ->
            zhichus.add(Entry(index.toFloat(), mBo.zhichu))
        }
        //收支
        val lineDataSet = LineDataSet(zhichus, "收入").apply {
            mode = LineDataSet.Mode.HORIZONTAL_BEZIER
            lineWidth = 2.5f
            color = Color.parseColor("#FF608CBB")
            valueTextColor = Color.parseColor("#FF608CBB")
            valueTypeface = Typeface.DEFAULT_BOLD
            valueTextSize = 12f
            setDrawCircles(false)
            setDrawFilled(true)
            fillDrawable = ContextCompat.getDrawable(ContextProvider.get(), R.drawable.accountbook_shadow)
            // Point labels show the raw float, so 12.5 prints as "12.5".
            valueFormatter = object : ValueFormatter() {
                override fun getFormattedValue(value: Float): String = value.toString()
            }
        }

        val dataset = ArrayList<ILineDataSet>().apply {
            add(lineDataSet)
        }

        val data = LineData(dataset)

        chart.data = data

        // 横轴显示对应日期
        chart.xAxis.valueFormatter = object : ValueFormatter() {
            override fun getFormattedValue(value: Float): String =
                monthInfos.getOrNull(value.toInt())?.date?.toString() ?: ""
        }

        // max starts at 1, so all-zero or empty data still gives a top of 1.05. With a peak of
        // 120, the top becomes 126, leaving headroom above the highest point.
        var max = 1f
        monthInfos.forEach {
            if (it.zhichu > max) max = it.zhichu
        }
        chart.axisLeft.axisMaximum = max * 1.05f
        // Redraws with the new data, formatter and axis bound.
        chart.invalidate()

    }

    /**
     * 设置顶部数据
     *
     * @param benyuezhichu 本月支出
     * @param benyueshouru 本月收入
     * @param benyueyusuan 本月预算
     */
    fun setTopData(benyuezhichu: String, benyueshouru: String, benyueyusuan: String) {
        // Each text is found through requireView on every call. If the view is gone, requireView
        // throws, the catch swallows it and the update is dropped.
        try {
            requireView().findViewById<TextView>(R.id.txt_benyuzhichu).text = benyuezhichu
            requireView().findViewById<TextView>(R.id.txt_benyueshouru).text = benyueshouru
            requireView().findViewById<TextView>(R.id.txt_benyueyusuan).text = benyueyusuan
        } catch (exception: Exception) {
        }
    }

    fun initMoreTools() {
    }

    /**
     * Built when the fragment is constructed, so the list exists before onViewCreated hands it to
     * the adapter. Each listener calls this fragment's jump methods, which need the fragment
     * attached when tapped.
     */
    val showData = arrayListOf(
        TransferFragment.BO("微信扫一扫", R.drawable.accountbook_ic_moretools_weixinsaoyisao, View.OnClickListener {
            // The first ten tools open external apps through their URI schemes; the last five open
            // web pages through jumpUrl.
            jumpUri("weixin://scanqrcode", "未安装微信")
        }),
        TransferFragment.BO("话费充值", R.drawable.accountbook_ic_moretools_huafeichongzhi, View.OnClickListener {
            jumpUri("alipayqr://platformapi/startapp?saId=10000003", "未安装支付宝")
        }),
        TransferFragment.BO("乘车码", R.drawable.accountbook_ic_chengchema, View.OnClickListener {
            jumpUri("alipayqr://platformapi/startapp?saId=200011235", "未安装支付宝")
        }),
        TransferFragment.BO("市民中心", R.drawable.accountbook_ic_shimingzhongxin, View.OnClickListener {
            jumpUri("alipayqr://platformapi/startapp?saId=20000178", "未安装支付宝")
        }),
        TransferFragment.BO("电影购票", R.drawable.accountbook_ic_moretools_dianyinggoupiao, View.OnClickListener {
            jumpUri("alipayqr://platformapi/startapp?saId=68687093", "未安装支付宝")
        }),
        TransferFragment.BO("生活缴费", R.drawable.accountbook_ic_moretools_shenghuojiaofei, View.OnClickListener {
            jumpUri("alipayqr://platformapi/startapp?saId=20000193", "未安装支付宝")
        }),
        TransferFragment.BO("滴滴打车", R.drawable.accountbook_ic_moretools_zhifubaodidi, View.OnClickListener {
            jumpUri("alipayqr://platformapi/startapp?saId=20000778", "未安装支付宝")
        }),
        TransferFragment.BO("支付宝转账", R.drawable.accountbook_ic_moretools_zhifubaozhuanzhang, View.OnClickListener {
            jumpUri("alipayqr://platformapi/startapp?saId=20000116", "未安装支付宝")
        }),
        TransferFragment.BO("支付宝扫码", R.drawable.accountbook_ic_moretools_zhifubaosaoyisao, View.OnClickListener {
            jumpUri("alipayqr://platformapi/startapp?saId=10000007", "未安装支付宝")
        }),
        TransferFragment.BO("股票", R.drawable.accountbook_ic_moretools_gupiao, View.OnClickListener {
            jumpUri("alipayqr://platformapi/startapp?saId=20000134", "未安装支付宝")
        }),
        TransferFragment.BO("京东", R.drawable.accountbook_ic_moretools_jingdong, View.OnClickListener {
            jumpUrl("https://www.jd.com/")
        }),
        TransferFragment.BO("淘宝", R.drawable.accountbook_ic_moretools_taobao, View.OnClickListener {
            jumpUrl("https://www.taobao.com/")
        }),
        TransferFragment.BO("日历", R.drawable.accountbook_ic_moretools_rili, View.OnClickListener {
            jumpUrl("https://wannianrili.bmcx.com/")
        }),
        TransferFragment.BO("个税计算", R.drawable.accountbook_ic_moretools_geshuijisuan, View.OnClickListener {
            jumpUrl("https://m.taxspirit.com/")
        }),
        TransferFragment.BO("房贷计算", R.drawable.accountbook_ic_moretools_fangdaijisuanqi, View.OnClickListener {
            jumpUrl("https://m.fang.com/tools/gjj.html")
        })
    )

    fun jumpUri(uri: String, desc: String) {
        // Runs the launch on the UI pool. If no app handles the URI, startActivity throws and the
        // given message is shown as a toast instead.
        ThreadPool.getUiPool().execute(object : Runnable {
            override fun run() {
                try {
                    startActivity(Intent().setData(Uri.parse(uri)))
                } catch (exception: Exception) {
                    BizToastUtil.showAsInfo(desc)
                }
            }
        })
    }

    fun jumpUrl(url: String) {
        ThreadPool.getUiPool().execute(object : Runnable {
            override fun run() {
                // Assumes the host is a BizBaseActivity. The progress is shown and hidden around
                // the route call, and nothing runs in between.
                activity?.let { (it as BizBaseActivity).asyncShowProgress() }
                // The page address is URL-encoded and appended as the query of the web view route.
                Router.jump("ftp://com.lanlevia.youji.moretools/control/WebviewControl/startWebviewActivity?" + URLEncoder.encode(url))
                activity?.let { (it as BizBaseActivity).asyncHideProgress() }
            }
        })
    }

}
