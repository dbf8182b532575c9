// Stand-in for the host's MediatorCreateProvider: hands out the application context.
package com.lanlevia.youji.mediator.util

import android.content.Context
import com.lanlevia.youji.common.ContextProvider

object MediatorCreateProvider {
    @JvmStatic
    fun getContext(): Context = ContextProvider.get()
}
