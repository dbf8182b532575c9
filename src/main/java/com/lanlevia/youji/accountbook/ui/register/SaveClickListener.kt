/*
 * Handles a tap on save. If the account service reports a logged-in user, it saves at once.
 * Otherwise a confirm dialog offers to open login or to save anyway.
 */
package com.lanlevia.youji.accountbook.ui.register

import android.content.DialogInterface
import android.view.View
import com.lanlevia.youji.mediator.account.AccountMethodService
import com.lanlevia.youji.mediator.util.MediatorServiceFactory
import com.xuexiang.xui.widget.dialog.DialogLoader

internal class SaveClickListener(
    private val fragment: HomeRegisterFragment
) : View.OnClickListener {
    override fun onClick(v: View) {
        // If the service lookup returns null, the user is treated as not logged in and the dialog
        // appears.
        if (MediatorServiceFactory.getInstance()
                .get<AccountMethodService>(AccountMethodService::class.java)?.isLogin() ?: false
        ) {
            fragment.save()
        } else {
            // The first button opens login and closes the dialog without saving. The second saves
            // without logging in.
            DialogLoader.getInstance()
                .showConfirmDialog(
                    fragment.requireContext(), "当前未登录，是否继续登记", "去登录",
                    { dialog: DialogInterface, which: Int ->
                        MediatorServiceFactory.getInstance()
                            .get<AccountMethodService>(AccountMethodService::class.java)
                            ?.showLogin(fragment.requireActivity())
                        dialog.dismiss()
                    }, "继续登记"
                ) { dialog: DialogInterface?, which: Int ->
                    fragment.save()
                    // dialog is nullable in this callback, hence the ?. before dismiss.
                    dialog?.dismiss()
                }
        }
    }
}
