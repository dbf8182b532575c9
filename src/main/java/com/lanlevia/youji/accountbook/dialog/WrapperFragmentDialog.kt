/*
 * A bottom-sheet dialog that hosts an optional child fragment inside the common dialog layout. A
 * caller sets `fragment` before showing the dialog. onCreateView inflates the layout into
 * rootView, and onViewCreated places the child fragment into fragment_container through
 * childFragmentManager. onStart then sets the sheet's peek height to rootView's measured height,
 * so the sheet opens at the height of its content.
 */
package com.lanlevia.youji.accountbook.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager

import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.lanlevia.youji.accountbook.R

class WrapperFragmentDialog : BottomSheetDialogFragment() {

    /**
     * Must be assigned before the view is created; if it is null, fragment_container stays empty.
     */
    var fragment: Fragment? = null

    /**
     * Assigned in onCreateView; onStart reads it, so it must not be touched before the view
     * exists.
     */
    lateinit var rootView: View

    override fun onStart() {
        super.onStart()
        try {
            // Posting, even with a zero delay, defers the work until the view has been measured
            // and attached to the sheet's parent.
            rootView.postDelayed({
                val parent = rootView.parent as View
                val behavior = BottomSheetBehavior.from(parent)
                behavior.peekHeight = rootView.measuredHeight
            }, 0)
        } catch (exception: Exception) {}

    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        rootView = inflater.inflate(R.layout.dialog_common, container)
        return rootView
    }

    val layout: Int
        get() = R.layout.dialog_common

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        fragment?.also {
            val fragmentManager = childFragmentManager
            val transaction = fragmentManager.beginTransaction()
            transaction.replace(R.id.fragment_container, it)
            transaction.commit()
        }
    }

    override fun dismiss() {
        try {
            // Dismissing while allowing state loss avoids failures once the host has saved its
            // state; any exception is printed instead of rethrown.
            dismissAllowingStateLoss()
        } catch (exception: Exception) {
            exception.printStackTrace()
        }
    }

    override fun show(manager: FragmentManager, tag: String?) {
        try {
            val ft = manager.beginTransaction()
            ft.add(this, tag)
            // Committing while allowing state loss lets the dialog be shown even after the host
            // has saved its state; any failure is ignored.
            ft.commitAllowingStateLoss()
        } catch (exception: Exception) {}
    }

}
