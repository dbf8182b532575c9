/*
 * Forwards each newly selected pager page to the fragment's setInputmodeByViewpager through the
 * observer's fragment; scroll callbacks are ignored.
 */
package com.lanlevia.youji.accountbook.ui.register

import androidx.viewpager.widget.ViewPager

internal class RegisterPageChangeListener(
    private val listener: AccountBookObserver
) : ViewPager.OnPageChangeListener {
    override fun onPageScrolled(
        position: Int,
        positionOffset: Float,
        positionOffsetPixels: Int
    ) {
    }

    override fun onPageSelected(position: Int) {
        listener.fragment.setInputmodeByViewpager(position)
    }

    override fun onPageScrollStateChanged(state: Int) {
    }

}
