// Stand-in for the maker's FragmentDialogWrapper: a DialogFragment that hosts a fragment and hands its result to a listener.
package com.lanlevia.youji.common.dialog

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.lanlevia.youji.accountbook.R

class FragmentDialogWrapper : DialogFragment() {
    private var fragment: Fragment? = null
    private var manager: FragmentManager? = null
    private var gravity = Gravity.CENTER
    private var width = ViewGroup.LayoutParams.WRAP_CONTENT
    private var height = ViewGroup.LayoutParams.WRAP_CONTENT
    private var resultListener: DialogResultListener<Any>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, 0)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.dialog_common, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val content = fragment
        if (content == null) {
            // Recreated by the system: the hosted fragment and the listener are gone.
            dismissAllowingStateLoss()
            return
        }
        if (savedInstanceState == null) {
            childFragmentManager.beginTransaction().replace(R.id.fragment_container, content).commit()
        }
        (content as? DialogCarterSucceedListener)?.dialogCarterSucceedCallback(this)
    }

    override fun onStart() {
        super.onStart()
        dialog?.window?.apply {
            setGravity(gravity)
            setLayout(width, height)
        }
    }

    fun show() {
        manager?.let { show(it, fragment?.javaClass?.name) }
    }

    fun setResultData() {
        val content = fragment as? DialogCarterSucceedListener ?: return
        resultListener?.dialogResultCallback(content.getResultData())
    }

    class Builder(private val fm: FragmentManager, private val fragment: Fragment, private val cancelable: Boolean) {
        private var gravity = Gravity.CENTER
        private var width = ViewGroup.LayoutParams.WRAP_CONTENT
        private var height = ViewGroup.LayoutParams.WRAP_CONTENT
        private var listener: DialogResultListener<Any>? = null

        fun setPosition(gravity: Int): Builder = apply { this.gravity = gravity }

        fun setLayout(width: Int, height: Int): Builder = apply {
            this.width = width
            this.height = height
        }

        @Suppress("UNCHECKED_CAST")
        fun <T> setDialogResultListener(listener: DialogResultListener<T>): Builder = apply {
            this.listener = listener as DialogResultListener<Any>
        }

        fun builder(): FragmentDialogWrapper = FragmentDialogWrapper().also {
            it.fragment = fragment
            it.manager = fm
            it.gravity = gravity
            it.width = width
            it.height = height
            it.resultListener = listener
            it.isCancelable = cancelable
        }
    }

    interface DialogCarterSucceedListener {
        fun dialogCarterSucceedCallback(dialog: FragmentDialogWrapper)

        fun getResultData(): Any
    }

    interface DialogResultListener<T> {
        fun dialogResultCallback(data: T)
    }
}
