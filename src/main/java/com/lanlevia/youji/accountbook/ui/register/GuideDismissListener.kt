/*
 * Chains guide overlays: when the guide carrying this listener is dismissed, it highlights the
 * amount input. Dismissing that overlay highlights the save button, and dismissing the last one
 * shows an info toast. Each step starts from the previous step's onDismiss, so the order is fixed.
 */
package com.lanlevia.youji.accountbook.ui.register

import android.widget.LinearLayout
import com.lanlevia.youji.accountbook.R
import com.lanlevia.youji.accountbook.widget.MoneyEditTextView
import com.lanlevia.youji.business_common.util.BizToastUtil
import com.xuexiang.xui.widget.guidview.DismissListener
import com.xuexiang.xui.widget.guidview.FocusShape
import com.xuexiang.xui.widget.guidview.GuideCaseView

class GuideDismissListener(
    private val fragment: HomeRegisterFragment
) : DismissListener {
    /**
     * Skipping the first guide shows nothing further.
     */
    override fun onSkipped(id: String?) {
    }

    override fun onDismiss(id: String?) {
        // 0x99000000 is black with alpha 0x99, a partial dim. It is a Long literal, so toInt is
        // needed to pass it as a colour Int.
        GuideCaseView.Builder(fragment.activity)
            .focusOn(fragment.requireView().findViewById<MoneyEditTextView>(R.id.moneyView))
            .backgroundColor(0x99000000.toInt())
            .fitWindowsAuto()
            .focusShape(FocusShape.ROUNDED_RECTANGLE)
            .title("输入金额")
            .roundRectRadius(10).dismissListener(object : DismissListener {
                // A skip at this step ends the chain.
                override fun onSkipped(id: String?) {
                }

                override fun onDismiss(id: String?) {
                    // The save view is looked up when this step opens, so the fragment's view must
                    // still exist or requireView throws.
                    GuideCaseView.Builder(fragment.activity)
                        .title("保存这笔账单")
                        .focusOn(fragment.requireView().findViewById<LinearLayout>(R.id.save))
                        .backgroundColor(0x99000000.toInt())
                        .fitWindowsAuto()
                        .focusShape(FocusShape.ROUNDED_RECTANGLE)
                        .roundRectRadius(10).dismissListener(object : DismissListener {
                            override fun onSkipped(id: String?) {
                            }

                            override fun onDismiss(id: String?) {
                                // Final step of the chain, reached only if every overlay was
                                // dismissed rather than skipped.
                                BizToastUtil.showAsInfo("开始记账")
                            }
                        })
                        .build().show()
                }
            })
            .build().show()
    }
}
