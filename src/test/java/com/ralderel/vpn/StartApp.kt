package com.ralderel.vpn

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.DialogFragment
import app.vpn.VpnConnectionState
import app.vpn.VpnHost
import com.ralderel.vpn.page.main.MainActivity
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
class StartApp {
    companion object {
        @BeforeClass
        @JvmStatic
        fun server() {
            TestServer.use()
            println("stand-in admin/log server: ${TestServer.url}")
        }
    }

    private fun texts(view: View, out: MutableList<String>) {
        if (view.visibility != View.VISIBLE) return
        if (view is TextView && view.text.isNotBlank()) out.add(view.text.toString())
        if (view is ViewGroup) for (i in 0 until view.childCount) texts(view.getChildAt(i), out)
    }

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
        val activity = Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<Activity>, intent).setup().get()
        VpnHost.runUntil { true }
        show(activity)
        return activity
    }

    /** Opens what [from] started; an ad screen is shown and closed (back), as a user does, until [until] opens. */
    private fun follow(from: Activity, until: String): Activity {
        VpnHost.runUntil(20_000) { shadowOf(from).peekNextStartedActivity() != null }
        val next = open(shadowOf(from).nextStartedActivity)
        if (next.javaClass.name == until) return next
        println("  close ${next.javaClass.simpleName}")
        next.finish()
        return follow(from, until)
    }

    @Test
    fun run() {
        val app = RuntimeEnvironment.getApplication()
        VpnHost.install()
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        val loading = open(launch)
        VpnHost.runUntil { AppState.ssList != null && AppState.notifyInfo != null }
        show(loading)
        val main = follow(loading, MainActivity::class.java.name) as MainActivity
        val state = main.viewModel.connectionState
        VpnHost.runUntil { state.value == VpnConnectionState.Idle }
        show(main)
        main.supportFragmentManager.fragments.forEach { (it as? DialogFragment)?.dismissAllowingStateLoss() }
        println("tap connect")
        main.binding.connectBtn.performClick()
        VpnHost.runUntil { state.value == VpnConnectionState.Connected || state.value == VpnConnectionState.Stopped }
        show(main)
        follow(main, "com.ralderel.vpn.page.result.ResultActivity")
        println("tap disconnect")
        main.binding.connectBtn.performClick()
        follow(main, "com.ralderel.vpn.page.result.ResultActivity")
        show(main)
        for (id in intArrayOf(R.id.main_ss, R.id.main_keyboard, R.id.main_removebg)) {
            main.findViewById<View>(id)!!.performClick()
            shadowOf(main).nextStartedActivity?.let { open(it) }
        }
        println("log server received ${StubServer.logs.size} log bodies")
    }
}
