/*
 * Robolectric tests of the account book's home screen as the host app sees it. The screen is
 * reached through the plugin service from MediatorServiceFactory. setUp registers the plugin and
 * selects the current book, and home() shows the service's home fragment inside a HostActivity.
 * The tests cover the hidden figures and how they are shown, the seven-day spending curve, a quick
 * tool whose app cannot be opened, and the key prompt that depends on login state. tearDown logs
 * out so one test's login never reaches another.
 */
package com.lanlevia.youji.accountbook

import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.github.mikephil.charting.charts.LineChart
import com.lanlevia.youji.accountbook.TestHost.io
import com.lanlevia.youji.accountbook.database.DBService
import com.lanlevia.youji.accountbook.database.table.RegisterTable
import com.lanlevia.youji.accountbook.ui.AccountBookHomeFragment
import com.lanlevia.youji.accountbook.ui.newbook.AccountBookSettingActivity
import com.lanlevia.youji.accountbook.ui.register.HomeRegisterFragment
import com.lanlevia.youji.accountbook.util.AccountUtil
import com.lanlevia.youji.common.util.DateUtils
import com.lanlevia.youji.mediator.account.LocalAccountService
import com.lanlevia.youji.mediator.accountbook.IAccountBookService
import com.lanlevia.youji.mediator.accountbook.type.RegisterType
import com.lanlevia.youji.mediator.util.MediatorServiceFactory
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import android.app.AlertDialog
import android.content.DialogInterface

@RunWith(RobolectricTestRunner::class)
class HomeScreenTest {
    @Before
    fun setUp() {
        TestHost.start()
        // The plugin is registered here, before the service lookups below.
        PluginIniter.init()
        AccountBookManager.setSelectBook()
        TestHost.idle()
    }

    @After
    fun tearDown() {
        TestHost.account.logout()
        TestHost.idle()
    }

    /**
     * Looked up on each use; the !! fails the test at once if the plugin registered no service.
     */
    private val service get() = MediatorServiceFactory.getInstance().get(IAccountBookService::class.java)!!

    private fun home(): AccountBookHomeFragment {
        val host = Robolectric.buildActivity(HostActivity::class.java).setup().get()
        // The fragment class comes from the service, so the test checks the same fragment the host
        // would show.
        val fragment = host.show(service.frgAccountBook) as AccountBookHomeFragment
        TestHost.idle()
        return fragment
    }

    private fun expense(money: Long, time: Long) {
        DBService.saveRecord(RegisterTable().apply {
            bookId = AccountBookManager.currentBook.id
            registerName = RegisterType.EXPENDITURE.typeName
            walletClassifyOutId = AccountBookManager.currentBook.getWalletList()[0].id
            consumeClassifyId = AccountBookManager.currentBook.getConsumeList()[0].id
            registerMoney = money
            registerTime = time
        })
    }

    @Test
    fun pluginHandsTheHostItsFragmentsAndTheCurrentBook() {
        assertEquals(AccountBookHomeFragment::class.java, service.frgAccountBook)
        assertEquals(HomeRegisterFragment::class.java, service.registerFragment)
        assertEquals(AccountBookManager.currentBook.id, service.currentBook.id)
        assertEquals("我的生活账本", service.currentBook.name)
    }

    @Test
    fun figuresShowOnceTheEyeIsTapped() {
        expense(1234, System.currentTimeMillis())
        TestHost.idle()
        val view = home().requireView()
        val spent = view.findViewById<TextView>(R.id.txt_benyuzhichu)
        // Figures start masked as ****.
        assertEquals("****", spent.text.toString())
        assertEquals("我的生活账本", view.findViewById<TextView>(R.id.topView).text.toString())
        assertTrue(view.findViewById<TextView>(R.id.txtTime).text.contains(DateUtils.getDayOnWeek(System.currentTimeMillis())))

        view.findViewById<android.view.View>(R.id.btn_look).performClick()
        TestHost.idle()
        // After the eye button is tapped, the figures equal this month's totals from the database,
        // formatted by toRmbByFen.
        assertEquals(AccountUtil.toRmbByFen(io { DBService.queryBenyuezhichu() }), spent.text.toString())
        assertEquals(AccountUtil.toRmbByFen(io { DBService.getBenyueshouru() }),
            view.findViewById<TextView>(R.id.txt_benyueshouru).text.toString())
    }

    @Test
    fun weekCurveHoldsTheDaySums() {
        // Milliseconds in one day.
        val day = 24L * 60 * 60 * 1000
        // One record one second into today, and one 700-fen... rather: 700 fen is saved one second
        // into today and 300 fen one second into yesterday.
        expense(700, DateUtils.getDayStartTime() + 1000)
        expense(300, DateUtils.getDayStartTime() - day + 1000)
        TestHost.idle()
        val chart = home().requireView().findViewById<LineChart>(R.id.chart)
        val entries = chart.data.getDataSetByIndex(0).entries
        // The curve has 9 entries; index 7 is today and indexes 1 to 6 are the six days before it,
        // as the loop below checks.
        assertEquals(9, entries.size)
        (0..6).forEach { back ->
            val sum = io { DBService.queryZhichuByDay(DateUtils.getDayStartTime() - back * day) }
            // back = 0 reads entries[7], today's 700 fen as 7.0; back = 1 reads entries[6],
            // yesterday's 300 fen as 3.0.
            assertEquals(AccountUtil.toRmbByFen(sum).toFloat(), entries[7 - back].y, 0.001f)
        }
    }

    @Test
    fun quickToolWithoutItsAppSaysSo() {
        // With activity checking on, Robolectric throws when no activity can handle a started
        // intent, so the tool takes the path for an app that is not installed.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true)
        val list = home().requireView().findViewById<RecyclerView>(R.id.listMoreTools)
        list.measure(0, 0)
        list.layout(0, 0, 1000, 1000)
        list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        TestHost.idle()
        // The first quick tool must answer with this toast when its app cannot be started.
        assertEquals("未安装微信", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun keyPromptOnlyWhenLoggedInWithoutAKey() {
        val loggedOut = home()
        // While logged out, selecting the page must not show any dialog.
        loggedOut.onViewPageSelected()
        assertNull(ShadowDialog.getLatestDialog())

        TestHost.account.login(LocalAccountService.LOCAL_USER_ID, false)
        TestHost.idle()
        val loggedIn = home()
        loggedIn.onViewPageSelected()
        // Once logged in, the same call shows an AlertDialog.
        val prompt = ShadowDialog.getLatestDialog() as AlertDialog
        assertTrue(prompt.isShowing)
        // Its positive button must lead to AccountBookSettingActivity.
        prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        TestHost.idle()
        val started = shadowOf(loggedIn.requireActivity()).nextStartedActivity
        assertEquals(AccountBookSettingActivity::class.java.name, started.component!!.className)
    }
}
