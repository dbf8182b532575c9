/*
 * run sets up the host side in a fixed order: context, an account service in the mediator, a local
 * sync server whose port forms the base URL, then plug-in init and the app-create callback. It
 * then takes the account-book service from the mediator and passes its two fragment classes to
 * show. show gives each fragment its own new activity, waits with settle, collects visible text
 * with texts and draws the window into a PNG. settle is the only wait, polling the shared network
 * pool between main-looper runs.
 */
package com.lanlevia.youji.accountbook.example

import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Bundle
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.lanlevia.youji.accountbook.PluginIniter
import com.lanlevia.youji.accountbook.R
import com.lanlevia.youji.business_common.http.BusinessNetWorkManager
import com.lanlevia.youji.business_common.http.SyncServer
import com.lanlevia.youji.common.BaseFragment
import com.lanlevia.youji.common.ContextProvider
import com.lanlevia.youji.common.ThreadPool
import com.lanlevia.youji.common.module.ModuleLifecycleManager
import com.lanlevia.youji.mediator.account.AccountMethodService
import com.lanlevia.youji.mediator.account.LocalAccountService
import com.lanlevia.youji.mediator.accountbook.IAccountBookService
import com.lanlevia.youji.mediator.util.MediatorServiceFactory
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.io.File
import java.io.FileOutputStream

/**
 * Plays the host app: gives the stand-ins the context, registers the sign-in, starts the sync
 * server stand-in, loads the plug-in and shows the two fragments it hands out. It prints what each
 * screen shows and saves a screenshot of each to target/screens/. It asserts nothing.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ExampleHost {
    /** The host's screen that holds one plug-in fragment. */
    class HostActivity : AppCompatActivity() {
        /**
         * setTheme comes before super.onCreate so AppCompat builds its window decor with this
         * theme.
         */
        override fun onCreate(savedInstanceState: Bundle?) {
            setTheme(R.style.AccountBookTheme)
            super.onCreate(savedInstanceState)
            // The generated id gives show a container to replace into; this FrameLayout becomes
            // child 0 of android.R.id.content.
            setContentView(FrameLayout(this).apply { id = View.generateViewId() })
        }
    }

    @Test
    fun run() {
        ContextProvider.init(RuntimeEnvironment.getApplication())
        MediatorServiceFactory.getInstance().put(AccountMethodService::class.java, LocalAccountService())
        val server = SyncServer()
        val port = server.start(0)
        BusinessNetWorkManager.putString(BusinessNetWorkManager.BASE_URL, "http://127.0.0.1:$port/")

        PluginIniter.init()
        ModuleLifecycleManager.onAppCreate()
        settle()

        // The !! operator throws NullPointerException here if no IAccountBookService was
        // registered.
        val service = MediatorServiceFactory.getInstance().get(IAccountBookService::class.java)!!
        // show returns the fragment so the home screen can be told its page is selected; settle
        // then lets work that this starts finish before the next screen.
        show("home", service.frgAccountBook).onViewPageSelected()
        settle()
        show("register", service.registerFragment)
        server.stop()
    }

    private fun show(name: String, type: Class<out androidx.fragment.app.Fragment>): BaseFragment {
        val activity = Robolectric.buildActivity(HostActivity::class.java).setup().get()
        val container = activity.findViewById<ViewGroup>(android.R.id.content).getChildAt(0)
        // newInstance needs a public no-argument constructor, and the cast throws if the class is
        // not a BaseFragment.
        val fragment = type.newInstance() as BaseFragment
        // commitNow runs the transaction at once, so the fragment's view is in place before settle
        // and drawing.
        activity.supportFragmentManager.beginTransaction().replace(container.id, fragment).commitNow()
        settle()
        val root = activity.window.decorView
        println("== $name: " + texts(root).joinToString(" | "))
        // Both sizes are kept at least 1 because createBitmap rejects a zero size, which a window
        // that never got laid out would have.
        val bitmap = Bitmap.createBitmap(root.width.coerceAtLeast(1), root.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        val file = File("target/screens/$name.png").apply { parentFile.mkdirs() }
        FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("   screenshot: ${file.absolutePath}")
        return fragment
    }

    /**
     * Walks the tree depth first; a view that is not VISIBLE drops its whole subtree, and blank
     * TextView texts are skipped.
     */
    private fun texts(view: View): List<String> = when {
        view.visibility != View.VISIBLE -> emptyList()
        view is TextView -> listOf(view.text.toString()).filter { it.isNotBlank() }
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    /** Runs the main looper until the plug-in's network pool has gone quiet, in bounded rounds. */
    private fun settle() {
        val pool = ThreadPool.networkPool
        var quiet = 0
        for (round in 0 until 2000) {
            shadowOf(Looper.getMainLooper()).idle()
            // Three quiet rounds in a row are needed, and any busy round resets the count; e.g.
            // busy, quiet, quiet, busy, quiet, quiet, quiet returns on the seventh round.
            quiet = if (pool.activeCount == 0 && pool.queue.isEmpty()) quiet + 1 else 0
            if (quiet == 3) return
            // After 2000 rounds, at least 10 seconds of sleeping, the loop ends without failing
            // even if the pool is still busy.
            Thread.sleep(5)
        }
    }
}
