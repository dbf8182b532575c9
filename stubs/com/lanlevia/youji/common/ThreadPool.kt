// Stand-in for the maker's shared executors; both run on background threads.
package com.lanlevia.youji.common

import java.util.concurrent.Executors
import java.util.concurrent.ThreadPoolExecutor

object ThreadPool {
    @JvmField
    val networkPool: ThreadPoolExecutor = Executors.newCachedThreadPool() as ThreadPoolExecutor

    @JvmField
    val uiPool: ThreadPoolExecutor = Executors.newCachedThreadPool() as ThreadPoolExecutor

    @JvmStatic
    fun getNetworkPool(): ThreadPoolExecutor = networkPool

    @JvmStatic
    fun getUiPool(): ThreadPoolExecutor = uiPool
}
