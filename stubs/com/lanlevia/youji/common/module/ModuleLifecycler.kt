// Stand-in for the maker's module lifecycle interface.
package com.lanlevia.youji.common.module

interface ModuleLifecycler {
    fun onAppCreate()
}
