// Stand-in for the maker's base fragment: an androidx Fragment with a hook the host calls when its page is selected.
package com.lanlevia.youji.common

import androidx.fragment.app.Fragment

open class BaseFragment : Fragment() {
    open fun onViewPageSelected() {
    }
}
