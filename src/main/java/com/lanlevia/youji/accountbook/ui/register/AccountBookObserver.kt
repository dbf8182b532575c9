/*
 * Reloads the register screen from the current account book each time the observed string changes;
 * the string's value itself is never read. The fragment's member and wallet lists are cleared and
 * refilled from the book, and the wallet label and the draft's wallet id are chosen from the
 * edit-mode record or the first wallet. Input mode is then synced to the pager's page, and one
 * shared page listener keeps it in sync. A change of book id triggers the fragment's full init;
 * otherwise only the title is restored.
 */
package com.lanlevia.youji.accountbook.ui.register

import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.Observer
import androidx.viewpager.widget.ViewPager
import com.lanlevia.youji.accountbook.AccountBookManager
import com.lanlevia.youji.accountbook.AccountRegisterType
import com.lanlevia.youji.accountbook.R
import com.lanlevia.youji.mediator.accountbook.type.RegisterType

internal class AccountBookObserver(
    internal val fragment: HomeRegisterFragment
) : Observer<String> {
    /**
     * One instance per observer, so the remove-then-add below can find it by identity and it is
     * never registered twice.
     */
    private val pageListener = RegisterPageChangeListener(this)

    /**
     * Requires a current book: the `!!` throws if AccountBookManager has none.
     */
    override fun onChanged(p0: String?) {
        fragment.currentBook = AccountBookManager.getCurrentBook()!!

        // 初始化成员列表
        fragment.memberClassifyData.clear()

        // Child selectors are refreshed after the member list is cleared and before it is
        // refilled, in that order.
        fragment.fragments.forEach {
            if (it is ClassifySelectFragment) {
                it.refresh()
            }
        }

        fragment.memberClassifyData.addAll(fragment.currentBook.gitMemberList())

        //初始化钱包列表
        fragment.walletClassifyData.clear()
        fragment.walletClassifyData.addAll(fragment.currentBook.walletList)

        // Default label: first wallet's name, or null text when the book has no wallets; the
        // branches below may overwrite it.
        fragment.requireView().findViewById<AppCompatTextView>(R.id.walletView)
            .text = fragment.walletClassifyData.getOrNull(0)?.name

        // Editing an INCOME or YINGFUKUANXIANG record shows and keeps its in-wallet; editing an
        // EXPENDITURE or YINGSHOUKUANXIANG record uses its out-wallet instead.
        if (fragment.editMode && (fragment.registerTable?.registerName == RegisterType.INCOME.typeName || fragment.registerTable?.registerName == AccountRegisterType.ACCOUNTBOOK_REGISTER_TYPE_YINGFUKUANXIANG.typeName)) {
            fragment.requireView().findViewById<AppCompatTextView>(R.id.walletView)
                .text = AccountBookManager.getCurrentBook()!!
                .getWalletNameById(fragment.registerTable?.walletClassifyInId)
            fragment.registerData.walletId = fragment.registerTable?.walletClassifyInId
        } else if (fragment.editMode && (fragment.registerTable?.registerName == RegisterType.EXPENDITURE.typeName || fragment.registerTable?.registerName == AccountRegisterType.ACCOUNTBOOK_REGISTER_TYPE_YINGSHOUKUANXIANG.typeName)) {
            fragment.requireView().findViewById<AppCompatTextView>(R.id.walletView)
                .text = AccountBookManager.getCurrentBook()!!
                .getWalletNameById(fragment.registerTable?.walletClassifyOutId)
            fragment.registerData.walletId = fragment.registerTable?.walletClassifyOutId
        } else if (!fragment.editMode) {
            fragment.requireView().findViewById<AppCompatTextView>(R.id.walletView)
                .text = fragment.walletClassifyData.getOrNull(0)?.name
            fragment.registerData.walletId = fragment.walletClassifyData.getOrNull(0)?.id
        }

        fragment.setInputmodeByViewpager(
            fragment.requireView()
                .findViewById<ViewPager>(R.id.viewpager)
                .currentItem
        )

        // The one page listener is taken off before it is added, so repeated calls do not stack it.
        fragment.requireView().findViewById<ViewPager>(R.id.viewpager).removeOnPageChangeListener(pageListener)
        fragment.requireView().findViewById<ViewPager>(R.id.viewpager).addOnPageChangeListener(
            pageListener
        )

        // bookId is updated before init() runs, so init sees the new book and the next call with
        // the same book takes the cheap branch.
        if (fragment.bookId != fragment.currentBook.id) {
            fragment.bookId = fragment.currentBook.id
            fragment.init()
        } else {
            // 如果有标题还原标题
            fragment.requireView().findViewById<TextView>(R.id.bookName)
                .text = fragment.currentBook.name
        }
    }

}
