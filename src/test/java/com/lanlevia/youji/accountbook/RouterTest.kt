/*
 * Checks two plug-in entry paths under Robolectric. The first is the book chooser opened from the
 * home fragment's header. The second is how Router.jump reports a missing plug-in, a plug-in
 * address without a path, and text that is not a URL. Each test first starts the host, initialises
 * the plug-in and selects a book. The chooser test sets the current book back to 我的生活账本 when it
 * ends.
 */
package com.lanlevia.youji.accountbook

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.lanlevia.youji.accountbook.TestHost.io
import com.lanlevia.youji.accountbook.database.DBService
import com.lanlevia.youji.accountbook.ui.AccountBookHomeFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class RouterTest {
    @Before
    fun setUp() {
        TestHost.start()
        PluginIniter.init()
        AccountBookManager.setSelectBook()
        TestHost.idle()
    }

    @Test
    fun homeHeaderOpensTheBookChooser() {
        // A second book is created so the chooser has another row to pick.
        io { DBService.createBook("旅行账本", 0, null) }
        val host = Robolectric.buildActivity(HostActivity::class.java).setup().get()
        // Only the home fragment is shown: it hands the plug-in the activity the chooser shows over.
        AccountBookManager.activity = null
        val home = host.show(AccountBookHomeFragment::class.java)
        TestHost.idle()

        home.requireView().findViewById<View>(R.id.topView).performClick()
        TestHost.idle()
        val popup = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow
        assertTrue(popup.isShowing)
        val list = popup.contentView.findViewById<RecyclerView>(R.id.rv_book)
        // measure(0, 0) passes unspecified specs, and the layout after it gives the list room so
        // each row gets a bound holder.
        list.measure(0, 0)
        list.layout(0, 0, 1000, 1000)
        val rows = (0 until list.adapter!!.itemCount).map { list.findViewHolderForAdapterPosition(it)!!.itemView }
        val names = rows.map { it.findViewById<TextView>(R.id.txt_name).text.toString() }
        val checked = rows.filter { it.findViewById<View>(R.id.img_choose).visibility == View.VISIBLE }
        // Only the current book's row shows the check mark.
        assertEquals(listOf(AccountBookManager.currentBook.name), checked.map { it.findViewById<TextView>(R.id.txt_name).text.toString() })

        rows[names.indexOf("旅行账本")].performClick()
        TestHost.idle()
        // Picking a row makes that book current and updates the header text.
        assertEquals("旅行账本", AccountBookManager.currentBook.name)
        assertEquals("旅行账本", home.requireView().findViewById<TextView>(R.id.topView).text.toString())
        // 我的生活账本 is selected again so later tests do not start on the travel book.
        AccountBookManager.setSelectBook(io { DBService.queryBookList() }.first { it.name == "我的生活账本" }.id)
        TestHost.idle()
    }

    @Test
    fun routeFailuresAreReported() {
        io { Router.jump("ftp://com.lanlevia.youji.missing/control/Missing/open") }
        TestHost.idle()
        // A missing plug-in is also posted to AccountPluginFileManager.liveData as false with
        // 插件不存在.
        assertEquals(Pair(false, "插件不存在"), AccountPluginFileManager.liveData.value)
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("打开失败："))

        // The toast record is reset so the next check cannot pass on the earlier toast.
        ShadowToast.reset()
        io { Router.jump("ftp://com.lanlevia.youji.missing") }
        TestHost.idle()
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("打开失败："))

        io { Router.jump("not a url") }
        TestHost.idle()
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("url解析失败："))
    }
}
