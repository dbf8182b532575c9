/*
 * Shows a top-5 list of register entries for a date range, each row with the classify name, the
 * amount and a tinted classify icon. The ChartOverviewVH view model, scoped to this fragment,
 * holds the list. It is reloaded through init(startTime, endTime) whenever the account book
 * reports a register change or the host activity sets a new range. The adapter is built once in
 * onViewCreated over the list the view model returns. Its row binding resolves names and icons
 * through the current account book.
 */
package com.lanlevia.youji.accountbook.ui.chart

import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.annotation.ColorInt
import androidx.appcompat.widget.AppCompatImageView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat
import com.lanlevia.youji.accountbook.AccountBookManager
import com.lanlevia.youji.accountbook.R
import com.lanlevia.youji.accountbook.ResContainer
import com.lanlevia.youji.accountbook.database.table.RegisterTable
import com.lanlevia.youji.accountbook.util.AccountUtil
import com.lanlevia.youji.accountbook.vh.chart.ChartOverviewVH
import com.lanlevia.youji.common.BaseFragment
import com.lanlevia.youji.common.ContextProvider
import com.lanlevia.youji.common.util.DateUtils
import com.lanlevia.youji.common.xrecyclerview.adapter.WrapperAdapter
import com.lanlevia.youji.common.xrecyclerview.adapter.WrapperViewHolder

class ChartOverviewFragment : BaseFragment() {
  private var startTime = DateUtils.getMonthBegin(System.currentTimeMillis())
  private var endTime = DateUtils.getMonthEnd(System.currentTimeMillis())
  private var chartOverviewVH: ChartOverviewVH? = null
  override fun onCreateView(
      inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
  ): View? {
    // Inflating with a null parent means no container is used to build the root's layout params.
    return inflater.inflate(R.layout.accountbook_fragment_chart_overview, null)
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    // The view model is scoped to this fragment, so it outlives a view recreation but not the
    // fragment; setView hands it this fragment before any init call.
    chartOverviewVH = ViewModelProvider(this).get(ChartOverviewVH::class.java)
    chartOverviewVH?.setView(this)
    requireView().findViewById<RecyclerView>(R.id.list).let<RecyclerView, Unit> { listTop ->
      listTop.adapter =  object : WrapperAdapter(requireContext()) {
        override fun setItemData(holder: WrapperViewHolder?, any: Any?) {
          // Every row is bound as a RegisterTable, the only type added to the adapter. The name is
          // always looked up as a consume classify, with an empty id when none is set.
          val registData = any as RegisterTable
          holder?.itemView?.findViewById<TextView>(R.id.txtName)?.let { txtName ->
            val book = AccountBookManager.getCurrentBook()
            txtName.text = book.getConsumeNameById(
              registData.consumeClassifyId ?: ""
            )
          }
          // registerMoney is passed to toRmbByFenRmb, with null treated as 0.
          holder?.itemView?.findViewById<TextView>(R.id.txtMoney)?.let { txtMoney ->
            txtMoney.text = AccountUtil.toRmbByFenRmb(registData.registerMoney ?: 0L)
          }
          val imgClassify: AppCompatImageView? =
              holder?.itemView?.findViewById<AppCompatImageView>(R.id.img)
          // Falls back to the income classify id when the consume id is null or empty. For
          // example, a consume id "" and an income id "x" give "x"; if both are null, the icon
          // step is skipped.
          val classifyId: String? = registData.consumeClassifyId.let {
            if (it.isNullOrEmpty()) {
              registData.incomeClassifyId
            } else {
              it
            }
          }
          if (classifyId != null) {
            val book = AccountBookManager.getCurrentBook()
            // The id is tried as a consume classify first, then as an income classify; if neither
            // matches, the image and background are left as they were.
            val classify =book.getConsumeClassify(classifyId)?:book.getIncomeClassify(classifyId)
            if(null!=classify){
              val  uri=Uri.parse( classify.iconUri)
              if(null!=uri&&null!=imgClassify){
                imgClassify.setImageResource(
                    ResContainer.get(ContextProvider.get()).drawable(
                        uri.toString().replace(
                            "android.resource://${ContextProvider.get().packageName}/",
                            ""
                        )
                    )
                )
              }
              // With alpha set, intToHexColor prepends 99 to the six-digit RGB hex, so parseColor
              // reads an eight-digit #AARRGGBB string.
              imgClassify?.setBackgroundColor(
                  Color.parseColor(
                      "#" + intToHexColor(
                          classify.iconBackground, true
                      )
                  )
              )
            }
          }
        }
      }.apply {
        // If the view model is null, the holder gets a fresh empty list instead.
        addHolder<RegisterTable>(
            R.layout.accountbook_item_regist, chartOverviewVH?.getDataTop5() ?: arrayListOf()
        )
      }
    }
    requireView().findViewById<RecyclerView>(R.id.list)
        .layoutManager = LinearLayoutManager(
            requireContext()
    )
    requireView().findViewById<RecyclerView>(R.id.list).isNestedScrollingEnabled = true


    // Reloads using the fields rather than the current month, so a range set earlier through
    // setFiltrationTime is kept on every register change.
    AccountBookManager.liveDataRegisterChange.observe(viewLifecycleOwner, Observer {
      chartOverviewVH?.init(startTime, endTime)
    })
  }

  /**
   * Stores the range first so every later reload uses it. The immediate reload runs only while the
   * fragment is added; otherwise the new range waits for the next register-change event.
   */
  fun setFiltrationTime(startTime: Long, endTime: Long) {
    this.startTime = startTime
    this.endTime = endTime
    if (isAdded) {
      chartOverviewVH?.init(startTime, endTime)
    }
  }

  private fun setClassifyIconColor(
      @ColorInt color: Int, view: View,alpha:Boolean
  ) {
    // Builds a new instance of the yellow select vector, tints it, and sets it as the view
    // background; if creation returns null, the background is left unchanged.
    val vectorDrawable = VectorDrawableCompat.create(
        resources, R.drawable.accountbook_select_yellow, requireContext().theme
    )
    val tintColor = Color.parseColor("#" + intToHexColor(color,alpha))
    vectorDrawable?.let {
      it.setTint(tintColor)
      view.background = it
    }
  }

  /**
   * Left-pads the hex of number to six digits and, when alpha is set, prefixes 99. For example,
   * 0x00FF00 gives "ff00", padding "00" and the result "9900ff00"; 0xFF8800 needs no padding and
   * gives "99ff8800".
   */
  private fun intToHexColor(number: Int,alpha:Boolean=true): String {
    val hexString = Integer.toHexString(number)
    var padding = ""
    val length = 6 - hexString.length // 计算需要补齐的长度
    for (i in 1..length) {
      padding += "0"
    }
    if(alpha){
      padding = "99$padding"
    }
    return padding + hexString
  }
}
