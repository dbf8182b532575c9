// Stand-in for the maker's module lifecycle registry; the host calls onAppCreate once it has started.
package com.lanlevia.youji.common.module

object ModuleLifecycleManager {
    private val lifecyclers = ArrayList<ModuleLifecycler>()

    @JvmStatic
    fun register(lifecycler: ModuleLifecycler) {
        lifecyclers.add(lifecycler)
    }

    @JvmStatic
    fun onAppCreate() {
        lifecyclers.forEach { it.onAppCreate() }
    }
}
