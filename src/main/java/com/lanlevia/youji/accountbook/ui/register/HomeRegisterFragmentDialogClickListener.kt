/*
 * Wraps a lambda as a dialog click listener; a null dialog makes the `!!` throw.
 */
package com.lanlevia.youji.accountbook.ui.register

import android.content.DialogInterface

internal class HomeRegisterFragmentDialogClickListener(
    private val function: (DialogInterface, Int) -> Unit
) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        function.invoke(dialog!!, which)
    }

}
