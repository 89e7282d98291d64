/*
 * Tests SplashActivity's first-run privacy dialog and its launch routing, using the scripted
 * backend. On a first start, the dialog's text carries two clickable links, both opening
 * WebViewActivity. Agreeing shows the loading bar, starts MainActivity and is remembered, so a
 * second start shows no dialog. Refusing finishes the splash without starting anything. A launch
 * intent marked with the SDK's route source finishes the splash at once and starts MainActivity.
 */
package app.gallezo.shopapp.ui.login

import android.content.Intent
import android.os.Looper
import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import org.robolectric.RuntimeEnvironment
import app.gallezo.shopapp.R
import app.gallezo.shopapp.TestSupport
import app.gallezo.shopapp.ui.MainActivity
import app.gallezo.shopapp.ui.webview.WebViewActivity
import com.seldador.sdk.core.IntentExtras
import com.vapro.vae.stringfog.StringFogRuntime
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class SplashActivityTest {

    @Before
    fun setUp() {
        TestSupport.backend()
        // A device on which the notification permission that the coordinator checks is granted.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("")
    }

    /**
     * Creates, starts and resumes the activity, then drains the main looper so that anything
     * queued during start, such as the dialog, has run.
     */
    private fun start() = Robolectric.buildActivity(SplashActivity::class.java).setup().also {
        shadowOf(Looper.getMainLooper()).idle()
    }.get()

    /**
     * Returns null unless the latest dialog is still showing, so a dismissed dialog from an
     * earlier start is not taken for a new one.
     */
    private fun privacyDialogView(): View? = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }
        ?.findViewById(R.id.tv_privacy_content)

    @Test
    fun agreeingGoesThroughTheSdkFlowToMainAndIsRemembered() {
        val splash = start()
        val content = privacyDialogView() as TextView
        // The two agreement links open their pages.
        val spans = (content.text as Spanned).let { text ->
            text.getSpans(0, text.length, ClickableSpan::class.java).sortedBy { text.getSpanStart(it) }
        }
        assertEquals(2, spans.size)
        // Each click pops its own started intent, so the two results stay paired with their spans
        // in text order, user agreement first and privacy second.
        val opened = spans.map { span -> span.onClick(content); shadowOf(splash).nextStartedActivity }
        assertEquals(WebViewActivity::class.java.name, opened[0].component?.className)
        assertEquals("https://portal.example/agreement/Dph1kggSfdQ/user", opened[0].getStringExtra("url"))
        assertEquals("https://portal.example/agreement/Dph1kggSfdQ/privacy", opened[1].getStringExtra("url"))

        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_privacy_agree).performClick()
        // Half a second of looper time lets the delayed steps after agreeing run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
        // The coordinator's flow: loading bar, room made for the ad (none served), then MainActivity.
        assertEquals(View.VISIBLE, splash.findViewById<View>(R.id.splash_loading_group).visibility)
        assertEquals(View.GONE, splash.findViewById<View>(R.id.splash_content).visibility)
        assertEquals(MainActivity::class.java.name, shadowOf(splash).nextStartedActivity.component?.className)
        assertTrue(splash.isFinishing)
        // More looper time lets the progress bar finish filling to 100, even after MainActivity
        // has been started.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300))
        assertEquals(100, splash.findViewById<ProgressBar>(R.id.splash_progress).progress)

        // A second start remembers the consent: no dialog, straight through to MainActivity.
        val second = start()
        assertNull(privacyDialogView())
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
        assertEquals(MainActivity::class.java.name, shadowOf(second).nextStartedActivity.component?.className)
    }

    @Test
    fun refusingClosesTheApp() {
        val splash = start()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_privacy_refuse).performClick()
        // Six seconds of looper time covers any delayed close after refusing; through all of it,
        // no activity may be started.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6))
        assertTrue(splash.isFinishing)
        assertNull(shadowOf(splash).nextStartedActivity)
    }

    @Test
    fun aRouteTheSdkHandlesClosesTheSplashAtOnce() {
        // the launch intent marked with the source that the SDK's route bridge gives
        val routed = Intent(RuntimeEnvironment.getApplication(), SplashActivity::class.java)
        IntentExtras.setSource(routed, StringFogRuntime.decrypt(byteArrayOf(), "", "xor"))
        // Built with the marked intent, the splash is already finishing when setup returns, and
        // MainActivity has been started.
        val splash = Robolectric.buildActivity(SplashActivity::class.java, routed).setup().get()
        assertTrue(splash.isFinishing)
        assertEquals(MainActivity::class.java.name, shadowOf(splash).nextStartedActivity.component?.className)
    }
}
