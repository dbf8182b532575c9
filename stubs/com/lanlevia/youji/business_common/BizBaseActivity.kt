// Stand-in for the maker's business base activity: an AppCompatActivity with a progress dialog that any thread may show or hide.
package com.lanlevia.youji.business_common

import android.app.Dialog
import com.lanlevia.youji.business_common.util.BizToastUtil
import com.lanlevia.youji.common.BaseActivity
import com.lanlevia.youji.common.UiTask

open class BizBaseActivity : BaseActivity() {
    private var progress: Dialog? = null

    fun asyncShowProgress(msg: String = "加载中...") {
        UiTask.post { showProgress(msg) }
    }

    open fun asyncHideProgress() {
        UiTask.post { hideProgress() }
    }

    open fun showProgress(msg: String) {
        if (isFinishing || isDestroyed) return
        progress?.dismiss()
        progress = BizToastUtil.showLoading(this, msg)
    }

    open fun hideProgress() {
        progress?.dismiss()
        progress = null
    }

    override fun onDestroy() {
        hideProgress()
        super.onDestroy()
    }
}
