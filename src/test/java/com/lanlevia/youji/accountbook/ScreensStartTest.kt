/*
 * Smoke-tests every activity the test app's package declares and the two fragments the plug-in
 * hosts. Each activity is built with the current book id and an empty serialised RegisterTable as
 * extras. It is driven to resumed, checked for being a FragmentActivity with content, then
 * destroyed. Failures are collected by name, so one run reports every broken screen.
 */
package com.lanlevia.youji.accountbook

import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.view.ViewGroup
import androidx.lifecycle.Lifecycle
import androidx.fragment.app.FragmentActivity
import com.lanlevia.youji.accountbook.database.table.RegisterTable
import com.lanlevia.youji.accountbook.ui.AccountBookHomeFragment
import com.lanlevia.youji.common.Gsons
import com.lanlevia.youji.accountbook.ui.register.HomeRegisterFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class ScreensStartTest {
    @Before
    fun setUp() {
        TestHost.start()
        AccountBookManager.setSelectBook()
        TestHost.idle()
    }

    @Test
    fun everyDeclaredActivityResumesWithItsLayout() {
        val app = RuntimeEnvironment.getApplication()
        val activities = app.packageManager
            .getPackageInfo(app.packageName, PackageManager.GET_ACTIVITIES).activities!!
        // The declared count is fixed at 28, so adding or removing an activity means changing this
        // number.
        assertEquals(28, activities.size)
        val failures = ArrayList<String>()
        // Each screen runs in its own try, so a crash records the class name and the error and the
        // loop goes on.
        activities.forEach { info -> try {
            @Suppress("UNCHECKED_CAST")
            val type = Class.forName(info.name) as Class<Activity>
            // The extras each screen is started with by the code that opens it.
            val intent = Intent(app, type).putExtra("book_id", AccountBookManager.currentBook.id)
                .putExtra("key_register_id", Gsons.get().toJson(RegisterTable()))
            val controller = Robolectric.buildActivity(type, intent).setup()
            TestHost.idle()
            val activity = controller.get()
            assertTrue(info.name, activity is FragmentActivity &&
                activity.lifecycle.currentState == Lifecycle.State.RESUMED)
            // A content view with at least one child shows the layout was set.
            assertTrue(info.name, activity.findViewById<ViewGroup>(android.R.id.content).childCount > 0)
            controller.pause().stop().destroy()
        } catch (e: Throwable) { failures.add(info.name + " " + e) } }
        // Comparing against an empty string puts every failure into the assertion message.
        assertEquals("", failures.joinToString("\n"))
    }

    @Test
    fun bothHostedFragmentsShow() {
        // Each fragment gets its own new HostActivity.
        listOf(AccountBookHomeFragment::class.java, HomeRegisterFragment::class.java).forEach {
            val host = Robolectric.buildActivity(HostActivity::class.java).setup().get()
            val fragment = host.show(it)
            TestHost.idle()
            assertTrue(it.name, fragment.isResumed && fragment.view != null)
        }
    }
}
