package app.gallezo.shopapp

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.robolectric.RuntimeEnvironment
import app.gallezo.shopapp.ui.login.SplashActivity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

/**
 * The README's start command: runs the app as a user meets it, with Robolectric as its host and the
 * backend stand-in on loopback. Each screen's visible text is printed; the privacy dialog gets the
 * answer in -Dstart.answer (agree, the default, or refuse). After agreeing, the app is started a
 * second time.
 */
@RunWith(RobolectricTestRunner::class)
class AppStart {

    @Test
    fun run() {
        TestSupport.backend()
        // A device on which the notification permission that the SDK checks is already granted.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("")
        launch("first start")
        if (System.getProperty("start.answer") != "refuse") launch("second start")
    }

    private fun launch(name: String) {
        println("\n##### $name: ${SplashActivity::class.java.simpleName} (launcher)")
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        idle(100)
        show(splash)
        val dialog = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }
        if (dialog != null) {
            println("--- privacy dialog")
            print(dialog.window!!.decorView)
            val refuse = System.getProperty("start.answer") == "refuse"
            println(">>> the user taps ${if (refuse) "不同意 (refuse)" else "同意 (agree)"}")
            dialog.findViewById<View>(if (refuse) R.id.tv_privacy_refuse else R.id.tv_privacy_agree).performClick()
        }
        idle(500)
        show(splash)
        val next: Intent? = shadowOf(splash).nextStartedActivity
        println("splash finishing: ${splash.isFinishing}; next screen: ${next?.component?.shortClassName}")
        if (next == null) return
        val main = Robolectric.buildActivity(Class.forName(next.component!!.className).asSubclass(Activity::class.java), next)
            .setup().get()
        TestSupport.idleUntil(10_000) { main.findViewById<View>(R.id.progressBar)?.visibility != View.VISIBLE }
        idle(1000)
        show(main)
    }

    private fun idle(ms: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    private fun show(activity: Activity) {
        println("--- ${activity.javaClass.simpleName}")
        print(activity.window.decorView)
    }

    private fun print(view: View) {
        if (!view.isShown) return
        if (view is TextView && view.text.isNotBlank()) println("  ${view.text}")
        if (view is ViewGroup) for (i in 0 until view.childCount) print(view.getChildAt(i))
    }
}
