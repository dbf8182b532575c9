/*
 * Reuses TuikuanActivity with registerName fixed to the Shoukuan type name.
 */
package com.lanlevia.youji.accountbook.ui.tuikuan

import com.lanlevia.youji.accountbook.AccountRegisterType

open class ShoukuanActivity : TuikuanActivity() {
    override var registerName: String = AccountRegisterType.ACCOUNTBOOK_REGISTER_TYPE_Shoukuan.typeName
}
