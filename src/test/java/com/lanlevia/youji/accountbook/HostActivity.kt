/*
 * Shows one plug-in fragment at a time for the tests. onCreate applies the plug-in theme and sets
 * a bare FrameLayout with the fixed CONTAINER id as the content view. show then creates the given
 * fragment class and swaps it into that container at once.
 */
package com.lanlevia.youji.accountbook

import android.os.Bundle
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment

/** The host app's screen that shows a fragment the plug-in hands out. */
class HostActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        // setTheme comes before super.onCreate so the theme is in place before the activity's
        // views are created.
        setTheme(R.style.AccountBookTheme)
        super.onCreate(savedInstanceState)
        setContentView(FrameLayout(this).apply { id = CONTAINER })
    }

    fun show(fragment: Class<out Fragment>): Fragment {
        // newInstance needs a public no-argument constructor on the fragment class.
        val instance = fragment.newInstance()
        // commitNow runs the replace synchronously, so the fragment returned is already added when
        // show returns.
        supportFragmentManager.beginTransaction().replace(CONTAINER, instance).commitNow()
        return instance
    }

    companion object {
        /**
         * This fixed view id is also used by SyncTest's BizHost for its own container.
         */
        const val CONTAINER = 0x0f0f0001
    }
}
