package com.lanlevia.youji.accountbook

import android.os.Looper
import com.lanlevia.youji.business_common.http.BusinessNetWorkManager
import com.lanlevia.youji.business_common.http.SyncServer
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

    /** One sync server for the whole run: AccountBookTask reads the server address only once. */
    val server: SyncServer by lazy { SyncServer().apply { start(0) } }

    fun start() {
        ContextProvider.init(RuntimeEnvironment.getApplication())
        BusinessNetWorkManager.putString(BusinessNetWorkManager.BASE_URL, "http://127.0.0.1:${server.port}/")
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

    /**
     * Runs the main looper and waits, a bounded number of rounds, until both pools are idle.
     * A task just handed to a pool thread is not counted until that thread runs it, which on a
     * busy machine can take a while, so the pools must stay quiet for QUIET_MS.
     */
    fun idle() {
        var quietSince = 0L
        repeat(2000) {
            shadowOf(Looper.getMainLooper()).idle()
            val quiet = ThreadPool.networkPool.pending() == 0L &&
                ThreadPool.uiPool.pending() <= endless &&
                shadowOf(Looper.getMainLooper()).isIdle
            val now = System.currentTimeMillis()
            quietSince = if (!quiet) 0L else if (quietSince == 0L) now else quietSince
            if (quiet && now - quietSince >= QUIET_MS) return
            Thread.sleep(5)
        }
        throw AssertionError("background work did not finish")
    }

    private const val QUIET_MS = 100L
}
