package com.lanlevia.youji.accountbook

import android.os.Looper
import com.lanlevia.youji.common.ContextProvider
import com.lanlevia.youji.common.ThreadPool
import com.lanlevia.youji.common.module.ModuleLifecycleManager
import com.lanlevia.youji.mediator.account.AccountMethodService
import com.lanlevia.youji.mediator.account.LocalAccountService
import com.lanlevia.youji.mediator.util.MediatorServiceFactory
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.util.concurrent.Callable
import java.util.concurrent.Executors
import java.util.concurrent.ThreadPoolExecutor

/** What the host app does before the plug-in runs, and waiting for the plug-in's background work. */
object TestHost {
    /** Tasks that never end, such as the sync loop started at app creation. */
    private var endless = 0

    val account: LocalAccountService
        get() = MediatorServiceFactory.getInstance().get(AccountMethodService::class.java) as LocalAccountService

    fun start() {
        ContextProvider.init(RuntimeEnvironment.getApplication())
        if (MediatorServiceFactory.getInstance().get(AccountMethodService::class.java) == null) {
            MediatorServiceFactory.getInstance().put(AccountMethodService::class.java, LocalAccountService())
        }
    }

    /** The host's app-create, once per process as on a device. */
    fun appCreate() {
        if (endless == 0) {
            PluginIniter.init()
            ModuleLifecycleManager.onAppCreate()
            endless = 1
        }
    }

    /** Runs database work off the main thread, as the plug-in does, and returns its result. */
    fun <T> io(block: () -> T): T = Executors.newSingleThreadExecutor().let { worker ->
        try {
            worker.submit(Callable(block)).get()
        } finally {
            worker.shutdown()
        }
    }

    private fun ThreadPoolExecutor.pending() = taskCount - completedTaskCount

    /** Runs the main looper and waits, a bounded number of rounds, until both pools are idle. */
    fun idle() {
        var quietRounds = 0
        repeat(2000) {
            shadowOf(Looper.getMainLooper()).idle()
            val quiet = ThreadPool.networkPool.pending() == 0L &&
                ThreadPool.uiPool.pending() <= endless &&
                shadowOf(Looper.getMainLooper()).isIdle
            quietRounds = if (quiet) quietRounds + 1 else 0
            if (quietRounds == 3) return
            Thread.sleep(5)
        }
        throw AssertionError("background work did not finish")
    }
}
