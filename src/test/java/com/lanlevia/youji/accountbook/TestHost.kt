package com.lanlevia.youji.accountbook

import android.os.Looper
import org.robolectric.RuntimeEnvironment
import java.util.concurrent.Callable
import java.util.concurrent.Executors
import com.lanlevia.youji.common.ContextProvider
import com.lanlevia.youji.common.ThreadPool
import org.robolectric.Shadows.shadowOf

/** What the host app does before the plug-in runs, and waiting for the plug-in's background work. */
object TestHost {
    fun start() {
        ContextProvider.init(RuntimeEnvironment.getApplication())
    }

    /** Runs database work off the main thread, as the plug-in does, and returns its result. */
    fun <T> io(block: () -> T): T = Executors.newSingleThreadExecutor().let { worker ->
        try {
            worker.submit(Callable(block)).get()
        } finally {
            worker.shutdown()
        }
    }

    /** Runs the main looper and waits, a bounded number of rounds, until the network pool is idle. */
    fun idle() {
        val pool = ThreadPool.networkPool
        var quietRounds = 0
        repeat(2000) {
            shadowOf(Looper.getMainLooper()).idle()
            val quiet = pool.activeCount == 0 && pool.queue.isEmpty() &&
                shadowOf(Looper.getMainLooper()).isIdle
            quietRounds = if (quiet) quietRounds + 1 else 0
            if (quietRounds == 3) return
            Thread.sleep(5)
        }
        throw AssertionError("background work did not finish")
    }
}
