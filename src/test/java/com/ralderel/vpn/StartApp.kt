/*
 * Drives the whole app in one Robolectric test and reports each screen by printing its visible
 * text rather than asserting on it. run() goes from the launch intent through loading, main,
 * connect, a server change, disconnect, keyboard themes, background removal and a limited area, in
 * that order, because every step shares one app state and one StubServer.data object. follow()
 * opens each activity that a screen started, and closeAd() clicks through any ad screen in
 * between. Waits go through VpnHost.runUntil on shared state: AppState, the main view model's
 * connection state and AdSessionState. The run ends by listing the log bodies the server received
 * and the analytics events found in the captured log.
 */
package com.ralderel.vpn

import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.RectF
import android.net.Uri
import android.os.Looper
import androidx.recyclerview.widget.RecyclerView
import app.ui.dialog.KeyboardDialog
import com.ralderel.vpn.page.keyboard.KeyboardActivity
import com.ralderel.vpn.removebg.RemoveBgActivity
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowLog
import java.io.File
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.DialogFragment
import app.device.AdSessionState
import app.vpn.VpnConnectionState
import app.vpn.VpnHost
import com.ralderel.vpn.page.main.MainActivity
import com.github.shadowsocks.database.PrivateDatabase
import com.github.shadowsocks.preference.DataStore
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import surf.data.tasks.AppState
import surf.stub.StubServer
import surf.stub.TestServer

/**
 * The README's start command (not part of `mvn test`): runs the app from the launcher activity that
 * the manifest declares, against the stand-in server, and prints what each screen shows.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp {
    companion object {
        /**
         * BeforeClass runs once for the class, so the ad setting added below holds for every step
         * of the run.
         */
        @BeforeClass
        @JvmStatic
        fun server() {
            TestServer.use()
            // This run's server also offers the local fallback ad when the list closes (back_main).
            StubServer.data.getAsJsonObject("1a4b4").getAsJsonArray("human")[0].asJsonObject
                .getAsJsonObject("backMainConfig").addProperty("showFacebook", 1)
            println("stand-in admin/log server: ${TestServer.url}")
        }
    }

    /**
     * Depth-first walk that skips any view that is not VISIBLE together with its whole subtree, so
     * text inside a hidden group is dropped as well. Blank TextViews add nothing, and buttons are
     * TextViews, so their labels are listed too.
     */
    private fun texts(view: View, out: MutableList<String>) {
        if (view.visibility != View.VISIBLE) return
        if (view is TextView && view.text.isNotBlank()) out.add(view.text.toString())
        if (view is ViewGroup) for (i in 0 until view.childCount) texts(view.getChildAt(i), out)
    }

    /**
     * Prints the activity's texts on one line, then one more line for each DialogFragment that has
     * a dialog window. Dialogs have their own decor views outside the activity's tree, so the
     * first walk misses them.
     */
    private fun show(activity: Activity) {
        val out = mutableListOf<String>()
        texts(activity.window.decorView, out)
        println("[${activity.javaClass.simpleName}] ${out.joinToString(" | ")}")
        (activity as? AppCompatActivity)?.supportFragmentManager?.fragments?.forEach { dialog ->
            (dialog as? DialogFragment)?.dialog?.window?.decorView?.let {
                val d = mutableListOf<String>()
                texts(it, d)
                println("  dialog ${dialog.javaClass.simpleName}: ${d.joinToString(" | ")}")
            }
        }
    }

    @Suppress("UNCHECKED_CAST")
    private fun open(intent: Intent): Activity {
        // The class is looked up by name from the intent, so any started screen, ad screens
        // included, can be built; setup() takes it through create, start and resume and makes it
        // visible.
        val activity = Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<Activity>, intent).setup().get()
        // Idling runs the work the activity posted while starting, so the printout shows the
        // screen after that work.
        shadowOf(Looper.getMainLooper()).idle()
        show(activity)
        return activity
    }

    /** Opens what [from] started; an ad screen is shown and closed (back), as a user does, until [until] opens. */
    private fun follow(from: Activity, until: String): Activity {
        // The wait peeks at the queue instead of taking from it, so the intent is still there for
        // the next line. runUntil also moves the main looper clock, which lets delayed starts
        // fire; after 20 s it fails with "timed out".
        VpnHost.runUntil(20_000) { shadowOf(from).peekNextStartedActivity() != null }
        val next = open(shadowOf(from).nextStartedActivity)
        // Compared by class name, so callers can name screens such as ResultActivity by string.
        if (next.javaClass.name == until) return next
        // Any other screen is treated as an ad: it is closed and the wait starts again on the same
        // source. The recursion has no depth limit and ends only when the target opens or runUntil
        // times out.
        closeAd(next)
        return follow(from, until)
    }

    /** An ad screen: tapped once (a click), then closed with its close icon or back. */
    private fun closeAd(ad: Activity) {
        println("  tap and close ${ad.javaClass.simpleName}")
        // A layout with local_ad_close is handled by clicking install and then close; any other
        // screen gets its first content child clicked and is finished.
        val close = ad.findViewById<View>(R.id.local_ad_close)
        if (close != null) {
            ad.findViewById<View>(R.id.local_ad_install)!!.performClick()
            // Reads the next intent started through the application; when none was started,
            // nothing is printed.
            shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity?.let { println("  install opens ${it.data}") }
            close.performClick()
        } else {
            ad.findViewById<ViewGroup>(android.R.id.content)!!.getChildAt(0).performClick()
            ad.finish()
        }
        // Idling lets the close reach the screen that started the ad, which may then start the
        // next activity.
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun run() {
        val app = RuntimeEnvironment.getApplication()
        VpnHost.install()
        // Taken from the package manager, so the run starts from whichever activity the manifest
        // marks as launcher.
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        val loading = open(launch)
        // Waits until both ssList and notifyInfo have reached AppState, so the loading printout
        // reflects the server's answers.
        VpnHost.runUntil { AppState.ssList != null && AppState.notifyInfo != null }
        show(loading)
        // The loading screen may start ad screens before main; follow clicks through them.
        val main = follow(loading, MainActivity::class.java.name) as MainActivity
        val state = main.viewModel.connectionState
        // Main is used only once its connection state has settled at Idle.
        VpnHost.runUntil { state.value == VpnConnectionState.Idle }
        show(main)
        // Open dialogs are dismissed so the connect flow starts from the bare main screen;
        // allowing state loss avoids an exception if the state was already saved.
        main.supportFragmentManager.fragments.forEach { (it as? DialogFragment)?.dismissAllowingStateLoss() }
        println("tap connect")
        main.binding.connectBtn.performClick()
        // Either outcome ends the wait, so a failed connection still lets the run go on.
        VpnHost.runUntil { state.value == VpnConnectionState.Connected || state.value == VpnConnectionState.Stopped }
        show(main)
        tunnel()
        // Connecting leads to a result screen, with any ads before it closed on the way.
        follow(main, "com.ralderel.vpn.page.result.ResultActivity")
        // Adapter position 2 is the third row in the list.
        pickServer(main, 2)
        // Also waits for AdSessionState.connecting to clear, so the tunnel printout comes after
        // the switch has finished.
        VpnHost.runUntil { state.value == VpnConnectionState.Connected && !AdSessionState.connecting }
        show(main)
        tunnel()
        println("tap disconnect")
        main.binding.connectBtn.performClick()
        follow(main, "com.ralderel.vpn.page.result.ResultActivity")
        show(main)
        keyboardTheme(main)
        removeBackground(main)
        limitedArea(main)
        // Log bodies arrive from other threads; this waits up to 5 s for one containing the quoted
        // key o1.
        VpnHost.runUntil(5_000) { StubServer.logs.any { it.contains("\"o1\"") } }
        println("log server received ${StubServer.logs.size} log bodies")
        // Analytics events are read from the log captured under that tag, keeping only messages
        // that start with "event".
        ShadowLog.getLogsForTag("FirebaseAnalytics").filter { it.msg.startsWith("event") }
            .forEach { println("analytics ${it.msg}") }
    }

    /** The account the tunnel runs: the active profile. */
    private fun tunnel() {
        // The active profile's id is read from DataStore.publicStore under profileId, with 0 when
        // none is stored.
        val profile = PrivateDatabase.profileDao.getById(DataStore.publicStore.getLong("profileId", 0))
        println("  tunnel runs ${profile.name} ${profile.host}:${profile.remotePort}")
    }

    /** The server's data lists the caller's area as limited: connect shows the limit-area dialog. */
    private fun limitedArea(main: MainActivity) {
        // The second entry of the server's country array is added to limitedAreas for this step.
        val area = StubServer.data.getAsJsonObject("i9000x").getAsJsonArray("country")[1]
        StubServer.data.getAsJsonArray("limitedAreas").add(area)
        println("server lists area $area as limited; tap connect")
        main.binding.connectBtn.performClick()
        VpnHost.runUntil { main.supportFragmentManager.findFragmentByTag("limit_area") != null }
        show(main)
        // The area is removed again, so the shared server data ends as it was before this step.
        StubServer.data.getAsJsonArray("limitedAreas").remove(area)
    }

    /**
     * A RecyclerView creates view holders only after measure and layout; exact 1080x1920 specs
     * give it a screen-sized area, so the first rows are bound and can be found by position.
     */
    private fun layout(list: RecyclerView) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 1920)
    }

    /** The server list: the row is picked, the list closes (through its ad) and main gets the result. */
    private fun pickServer(main: MainActivity, row: Int) {
        main.findViewById<View>(R.id.main_ss)!!.performClick()
        // The list intent is kept so it can be passed back in receiveResult below.
        val toList = shadowOf(main).nextStartedActivity
        val list = open(toList)
        val rows = list.findViewById<RecyclerView>(R.id.ss_recycler)!!
        layout(rows)
        val picked = rows.findViewHolderForAdapterPosition(row)!!.itemView
        println("pick ${picked.findViewById<TextView>(R.id.ss_country)!!.text}")
        picked.performClick()
        // Picking a row may start an ad screen from the list; if it does, that screen is opened
        // and closed.
        shadowOf(list).nextStartedActivity?.let { closeAd(open(it)) }
        println("  server list closed: ${list.isFinishing}")
        // Robolectric does not deliver activity results by itself, so the list's result code is
        // handed to main here with an empty intent.
        shadowOf(main).receiveResult(toList, shadowOf(list).resultCode, Intent())
    }

    /** Keyboard themes: a theme is picked and confirmed, storage is allowed, the image is saved. */
    private fun keyboardTheme(main: MainActivity) {
        main.findViewById<View>(R.id.main_keyboard)!!.performClick()
        val keyboard = open(shadowOf(main).nextStartedActivity) as KeyboardActivity
        layout(keyboard.binding.recyclerView)
        println("pick theme 2")
        // Position 1 is the second theme in the list.
        keyboard.binding.recyclerView.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        show(keyboard)
        (keyboard.supportFragmentManager.findFragmentByTag("KeyboardDialog") as KeyboardDialog).binding.okButton.performClick()
        // Robolectric shows no permission prompt: the permissions are granted on the application
        // first so later checks pass, and then the result callback is invoked by hand.
        val request = shadowOf(keyboard).lastRequestedPermission
        println("allow ${request.requestedPermissions.joinToString()}")
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(*request.requestedPermissions)
        keyboard.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, intArrayOf(PackageManager.PERMISSION_GRANTED))
        // Saving has finished once SavedDialog is added.
        VpnHost.runUntil { keyboard.supportFragmentManager.findFragmentByTag("SavedDialog") != null }
        show(keyboard)
    }

    /** Remove background: a photo made for the run (white, a red subject) is cut out and saved. */
    private fun removeBackground(main: MainActivity) {
        main.findViewById<View>(R.id.main_removebg)!!.performClick()
        val screen = open(shadowOf(main).nextStartedActivity) as RemoveBgActivity
        // A 300x200 white image; the clip limits the red fill to a 120x100 rectangle from (100,50)
        // to (220,150).
        val photo = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888)
        Canvas(photo).apply { drawColor(Color.WHITE); clipRect(100, 50, 220, 150); drawColor(Color.RED) }
        val file = File(screen.cacheDir, "photo.png")
        // PNG is lossless, so the quality of 100 has no effect on the pixels.
        file.outputStream().use { photo.compress(Bitmap.CompressFormat.PNG, 100, it) }
        // The screen started its picker for a result when it opened; that same intent is answered
        // with the file's URI.
        val picker = shadowOf(screen).nextStartedActivityForResult.intent
        println("pick photo ${file.name} (${picker.action})")
        shadowOf(screen).receiveResult(picker, Activity.RESULT_OK, Intent().setData(Uri.fromFile(file)))
        // The view model's path holds the cut-out outline; computeBounds with exact set gives its
        // bounding box.
        VpnHost.runUntil { screen.viewModel.path.value != null }
        val bounds = RectF().also { screen.viewModel.path.value!!.computeBounds(it, true) }
        println("  subject cut out at $bounds")
        println("tap save")
        // Clicking closeIcon starts the save, and the wait below ends once SavedDialog is added.
        screen.binding.closeIcon.performClick()
        VpnHost.runUntil { screen.supportFragmentManager.findFragmentByTag("SavedDialog") != null }
        println("  saved ${screen.viewModel.savedPath.value}")
        show(screen)
    }
}
