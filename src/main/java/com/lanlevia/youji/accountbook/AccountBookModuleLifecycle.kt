/*
 * Starts account book data sync from AccountBookService when the app is created.
 */
package com.lanlevia.youji.accountbook

import com.lanlevia.youji.accountbook.service.AccountBookService
import com.lanlevia.youji.common.module.ModuleLifecycler

class AccountBookModuleLifecycle : ModuleLifecycler{
    override fun onAppCreate() {
        AccountBookService.syncData()
    }
}
