/*
 * Shows a five-column grid of register actions and opens the screen for whichever one is tapped.
 * Each BO in showData carries a label, an icon and its own click action. The anonymous
 * WrapperAdapter draws those fields into each cell, and its item-click handler passes the tap to
 * that BO's listener. A separate transferView row also opens TransferActivity.
 */
package com.lanlevia.youji.accountbook.ui.register

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.lanlevia.youji.accountbook.AccountRegisterType
import com.lanlevia.youji.accountbook.R
import com.lanlevia.youji.accountbook.ui.tuikuan.ShoukuanActivity
import com.lanlevia.youji.accountbook.ui.tuikuan.TuikuanActivity
import com.lanlevia.youji.accountbook.ui.zichanbodong.ZichanbodongActivity
import com.lanlevia.youji.common.BaseFragment
import com.lanlevia.youji.common.ContextProvider
import com.lanlevia.youji.common.IntentValueManager
import com.lanlevia.youji.common.xrecyclerview.adapter.WrapperAdapter
import com.lanlevia.youji.common.xrecyclerview.adapter.WrapperViewHolder

class TransferFragment : BaseFragment() {

    /**
     * One grid cell: text for the content view, drawable id for the image, and the action run when
     * the cell is tapped.
     */
    data class BO(
        val name: String,
        val res: Int,
        val onClickListener: View.OnClickListener
    )

    /**
     * The listeners call requireActivity only when tapped, so building this list during
     * construction is fine. List order is grid order, and the first and last entries share the
     * same icon.
     */
    val showData: ArrayList<TransferFragment.BO> = arrayListOf(
        BO("转账", R.drawable.account_icon_transfer, View.OnClickListener {
            TransferActivity.startUI(requireActivity())
        }),
        BO("退款", R.drawable.accountbook_ic_tuikuan, View.OnClickListener {
            startActivity(Intent(requireActivity(), TuikuanActivity::class.java))
        }),
        BO("资产涨跌", R.drawable.accountbook_ic_zichanbodong, View.OnClickListener {
            startActivity(Intent(requireActivity(), ZichanbodongActivity::class.java))
        }),
        BO("调账", R.drawable.accountbook_ic_tiaozhang, View.OnClickListener {
            // This opens the same activity as the previous entry and differs only by the
            // ZichanbodongCall value attached through IntentValueManager, which carries the
            // TIAOZHANG type name.
            startActivity(
                Intent(requireContext(), ZichanbodongActivity::class.java).apply {
                    IntentValueManager.putValue(
                        this,
                        ZichanbodongActivity.ZichanbodongCall(AccountRegisterType.ACCOUNTBOOK_REGISTER_TYPE_TIAOZHANG.typeName)
                    )
                })
        }),
        BO("普通收款", R.drawable.account_icon_transfer, View.OnClickListener {
            startActivity(Intent(requireActivity(), ShoukuanActivity::class.java))
        })
    )


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // With a null parent the view is inflated unattached, and the fragment framework adds the
        // returned root itself.
        return inflater.inflate(R.layout.accountbook_fragment_transfer, null)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<LinearLayout>(R.id.transferView).setOnClickListener {
            // This uses activity?.let rather than requireActivity, so a click after detaching does
            // nothing instead of throwing.
            activity?.let { it1 -> TransferActivity.startUI(it1) }
        }

        val adapter = object : WrapperAdapter(requireContext()) {
            override fun setItemData(holder: WrapperViewHolder, any: Any) {
                // Items that are not BO leave the recycled cell showing whatever it held before.
                if (any is BO) {
                    holder.itemView.findViewById<AppCompatImageView>(R.id.radiusImageView)
                        .setImageResource(any.res)
                    holder.itemView.findViewById<AppCompatImageView>(R.id.radiusImageView)
                        .setBackgroundColor(
                            ContextCompat.getColor(
                                ContextProvider.get(),
                                R.color.accountbook_base_b3
                            )
                        )
                    holder.itemView.findViewById<AppCompatTextView>(R.id.content).text = any.name
                }
            }
        }

        // The cast throws if an item is not BO or is null; showData is the only data added, so
        // every item here is a BO.
        adapter.setOnItemClick { view: View, holder: WrapperViewHolder, position: Int, any: Any? ->
            any as BO
            any.onClickListener.onClick(view)
        }
        adapter.addHolder(R.layout.accountbook_item_register_classiify, showData)
        view.findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter
        // With five columns, the five entries in showData fill exactly one row.
        view.findViewById<RecyclerView>(R.id.recyclerView).layoutManager =
            GridLayoutManager(requireContext(), 5)
    }
}
