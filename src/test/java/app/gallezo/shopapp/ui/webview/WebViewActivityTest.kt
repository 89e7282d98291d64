/*
 * Runs WebViewActivity end to end under Robolectric: the intent built by start is taken from the
 * caller's shadow and used to launch the activity. The test then checks the title binding, the
 * loaded url, the loading overlay and progress bar, and the back button. Robolectric's WebView
 * loads no page, so the load callbacks are fired by hand through the clients the activity
 * registered on the shadow.
 */
package app.gallezo.shopapp.ui.webview

import android.app.Activity
import android.view.View
import android.webkit.WebView
import android.widget.TextView
import androidx.databinding.DataBindingUtil
import app.gallezo.shopapp.R
import app.gallezo.shopapp.databinding.ActivityWebviewBindingImpl
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class WebViewActivityTest {

    @Test
    fun showsTitleLoadsUrlAndBackLeaves() {
        // callers start it from an activity
        val caller = Robolectric.buildActivity(Activity::class.java).setup().get()
        val url = "http://127.0.0.1:9/agreement/user"
        WebViewActivity.start(caller, url, "用户协议")
        // nextStartedActivity hands back the intent that start sent, so the activity is launched
        // exactly as a caller would launch it.
        val intent = shadowOf(caller).nextStartedActivity
        val activity = Robolectric.buildActivity(WebViewActivity::class.java, intent).setup().get()

        // the content came through DataBindingUtil and the app's mapper
        val root = activity.findViewById<android.view.ViewGroup>(android.R.id.content).getChildAt(0)
        // The non-null assertion fails here if the layout was not inflated through data binding.
        val binding = DataBindingUtil.getBinding<ActivityWebviewBindingImpl>(root)!!
        assertEquals("用户协议", binding.mViewModel.title)
        assertEquals("用户协议", activity.findViewById<TextView>(R.id.tvTitle).text.toString())
        val webView = activity.findViewById<WebView>(R.id.webView)
        assertEquals(url, shadowOf(webView).lastLoadedUrl)

        // the overlay shows while the page loads, the progress bar follows the progress
        val overlay = activity.findViewById<View>(R.id.loadingOverlay)
        assertEquals(View.VISIBLE, overlay.visibility)
        shadowOf(webView).webChromeClient.onProgressChanged(webView, 40)
        assertEquals(40, binding.progressBar.progress)
        shadowOf(webView).webViewClient.onPageFinished(webView, url)
        // Both the finished callback and 100% progress are sent before the hidden states are
        // checked, so this does not show which of the two hides the overlay and the bar.
        shadowOf(webView).webChromeClient.onProgressChanged(webView, 100)
        assertEquals(View.GONE, overlay.visibility)
        assertEquals(View.GONE, binding.progressBar.visibility)

        // back steps through the page history first, then leaves
        shadowOf(webView).pushEntryToHistory(url)
        // With two entries the first click can go back. That goBack leaves one entry, so the
        // second click finds no history and finishes the activity.
        shadowOf(webView).pushEntryToHistory("http://127.0.0.1:9/agreement/next")
        activity.findViewById<View>(R.id.btnBack).performClick()
        assertEquals(1, shadowOf(webView).goBackInvocations)
        assertFalse(activity.isFinishing)
        activity.findViewById<View>(R.id.btnBack).performClick()
        assertTrue(activity.isFinishing)
    }
}
