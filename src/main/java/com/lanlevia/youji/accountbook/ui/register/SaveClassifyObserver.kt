/*
 * Resets the register form after a save result arrives. A non-null message refreshes the classify
 * selectors, sets the date to now, clears the remark and money fields, shows the message, and
 * re-picks the member for the current pager page. Whether or not the message is null, the keyboard
 * is hidden, and 200 ms later the scroll view returns to the top and each selector's saveCallback
 * runs. Member choice depends on the page index: 2 and 3 use the book's two named payee maps, and
 * any other page uses the member list.
 */
package com.lanlevia.youji.accountbook.ui.register

import android.content.Intent
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.Observer
import androidx.viewpager.widget.ViewPager
import com.lanlevia.youji.accountbook.AccountBookManager
import com.lanlevia.youji.accountbook.R
import com.lanlevia.youji.accountbook.ui.yingfukuanxiang.YingfukuanrenActivity
import com.lanlevia.youji.accountbook.ui.yingshoukuanxiang.YingshoukuanrenActivity
import com.lanlevia.youji.accountbook.widget.MoneyEditTextView
import com.lanlevia.youji.accountbook.widget.MyScrollView
import com.lanlevia.youji.business_common.util.BizToastUtil
import com.xuexiang.xui.utils.KeyboardUtils
import java.text.SimpleDateFormat
import java.util.Locale

internal class SaveClassifyObserver(
    private val fragment: HomeRegisterFragment
) : Observer<String> {
    /**
     * A null message skips the whole form reset but still reaches the keyboard hiding and the
     * delayed callback.
     */
    override fun onChanged(message: String?) {
        if (message != null) {
            // 刷新列表状态
            fragment.fragments.forEach {
                if (it is ClassifySelectFragment) {
                    it.refresh()
                }
            }

            // The date label shows only year-month-day plus a trailing space, although
            // registerTime keeps the full millisecond value.
            fragment.registerTime = System.currentTimeMillis()

            fragment.requireView().findViewById<AppCompatTextView>(R.id.dateView).text =
                SimpleDateFormat(
                    "yyyy-MM-dd ",
                    Locale.getDefault()
                ).format(fragment.registerTime)
            // 清除备注信息
            fragment.requireView().findViewById<AppCompatEditText>(R.id.remarkView).setText("")

            BizToastUtil.showAsInfo(message)

            // Page 2: a memberId that is a key of yingshoukuanrenList is kept with its label and
            // click handler untouched. An empty or unknown id is replaced by the map's first
            // value, or by null with the add prompt when the map is empty.
            if (fragment.requireView().findViewById<ViewPager>(R.id.viewpager).currentItem == 2) {
                // The `?: ""` is only reached after isNullOrEmpty has failed, so containsKey
                // always gets a real id here.
                if (fragment.registerData.memberId.isNullOrEmpty() || !AccountBookManager.getCurrentBook()!!.yingshoukuanrenList.containsKey(
                        fragment.registerData.memberId ?: ""
                    )
                ) {
                    fragment.requireView().findViewById<AppCompatTextView>(R.id.memberView)
                        .text =
                        AccountBookManager.getCurrentBook()!!.yingshoukuanrenList.values.firstOrNull()?.name
                            ?: "添加应收款人"
                    fragment.registerData.memberId =
                        AccountBookManager.getCurrentBook()!!.yingshoukuanrenList.values.firstOrNull()?.id

                    fragment.requireView().findViewById<AppCompatTextView>(R.id.memberView)
                        .setOnClickListener {
                            fragment.startActivityForResult(
                                Intent(
                                    fragment.requireContext(),
                                    YingshoukuanrenActivity::class.java
                                ),
                                HomeRegisterFragment.code_yingshoukuanren
                            )
                        }
                }
            } else if (fragment.requireView().findViewById<ViewPager>(R.id.viewpager).currentItem == 3) {
                if (fragment.registerData.memberId.isNullOrEmpty() || !AccountBookManager.getCurrentBook()!!.yingfukuanrenList.containsKey(
                        fragment.registerData.memberId ?: ""
                    )
                ) {
                    fragment.requireView().findViewById<AppCompatTextView>(R.id.memberView)
                        .text =
                        AccountBookManager.getCurrentBook()!!.yingfukuanrenList.values.firstOrNull()?.name
                            ?: "添加应付款人"
                    fragment.registerData.memberId =
                        AccountBookManager.getCurrentBook()!!.yingfukuanrenList.values.firstOrNull()?.id

                    fragment.requireView().findViewById<AppCompatTextView>(R.id.memberView)
                        .setOnClickListener {
                            fragment.startActivityForResult(
                                Intent(
                                    fragment.requireContext(),
                                    YingfukuanrenActivity::class.java
                                ),
                                HomeRegisterFragment.code_yingfukuanren
                            )
                        }
                }
            } else {
                // Other pages always reset to the first member, so memberClassifyData must not be
                // empty here or the index throws.
                fragment.requireView().findViewById<AppCompatTextView>(R.id.memberView)
                    .text = fragment.memberClassifyData[0].name
                fragment.registerData.memberId = fragment.memberClassifyData[0].id

                // Swaps the member view back to the in-screen picker, replacing any
                // activity-launching handler set on pages 2 or 3.
                fragment.requireView().findViewById<AppCompatTextView>(R.id.memberView)
                    .setOnClickListener { fragment.showMemberPickerView() }
            }
            fragment.requireView().findViewById<MoneyEditTextView>(R.id.moneyView)
                .setText("")
        }
        // Runs on every call, including a null message.
        KeyboardUtils.hideSoftInput(fragment.requireView().findViewById(R.id.dateView))

        // The scroll reset and selector save callbacks wait 200 ms. They do nothing if the view is
        // gone by then, as after an edit, whose screen closes right after the save.
        fragment.requireView().findViewById<MyScrollView>(R.id.scrollView).postDelayed(
            {
                fragment.view?.findViewById<MyScrollView>(R.id.scrollView)?.scrollY = 0
                // Unlike the scroll reset, this loop still runs if the view is gone, calling
                // saveCallback on each ClassifySelectFragment in list order.
                fragment.fragments.forEach {
                    if (it is ClassifySelectFragment) {
                        it.saveCallback()
                    }
                }
            },
            200
        )
    }

}
