/*
 * Invoked reflectively once the plugin loads: it registers the account book service implementation
 * and the module lifecycle. @JvmStatic makes init truly static for invoke(null), and @Keep
 * preserves the name that is looked up.
 */
package com.lanlevia.youji.accountbook

import androidx.annotation.Keep

import com.lanlevia.youji.common.module.ModuleLifecycleManager
import com.lanlevia.youji.mediator.accountbook.IAccountBookService
import com.lanlevia.youji.mediator.util.MediatorServiceFactory

@Keep
class PluginIniter {
    companion object {
        @JvmStatic
        fun init() {
            MediatorServiceFactory.getInstance().put(IAccountBookService::class.java, AccountBookRouterServiceImpl::class.java)
            ModuleLifecycleManager.register(AccountBookModuleLifecycle())
        }
    }
}
