/*
 * Serves a fixed list of prebuilt fragments to a pager, with titles matched by index; only the
 * visible page is resumed.
 */
package com.lanlevia.youji.accountbook.ui.register

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import com.lanlevia.youji.common.BaseFragment

class MyViewPageAdapter(
    fm: FragmentManager,
    private val fragments :List<BaseFragment>,
    private val titles :Array<String>
):FragmentPagerAdapter(fm,
    FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    override fun getCount(): Int {
        return fragments.size
    }

    override fun getItem(position: Int): Fragment {
        return fragments[position]
    }

    override fun getPageTitle(position: Int): CharSequence? {
        // getOrNull gives no title when titles is shorter than fragments.
        return titles.getOrNull(position)
    }

}
