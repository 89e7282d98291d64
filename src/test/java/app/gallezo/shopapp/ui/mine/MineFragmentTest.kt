/*
 * Tests the mine tab of MainActivity. Its user card and logout button follow UserInfoManager's
 * login state, and each menu row opens its screen. A login made outside the fragment shows up once
 * the tab is reselected or the activity resumes, first as the masked phone and then as the
 * nickname once one is set; logging out resets the card. The menu opens customer service,
 * feedback, and the privacy and terms pages in WebViewActivity with their title and URL strings,
 * and clearing the cache empties the cache directory, including subfolders.
 */
package app.gallezo.shopapp.ui.mine

import android.os.Looper
import android.view.View
import android.widget.TextView
import app.gallezo.shopapp.R
import app.gallezo.shopapp.TestSupport
import app.gallezo.shopapp.bean.UserInfo
import app.gallezo.shopapp.bean.UserInfoManager
import app.gallezo.shopapp.ui.MainActivity
import app.gallezo.shopapp.ui.customer.CustomerServiceActivity
import app.gallezo.shopapp.ui.feedback.FeedbackActivity
import app.gallezo.shopapp.ui.login.LoginActivity
import app.gallezo.shopapp.ui.webview.WebViewActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.io.File

@RunWith(RobolectricTestRunner::class)
class MineFragmentTest {

    @Test
    fun cardFollowsLoginAndMenuOpensScreens() {
        TestSupport.backend()
        UserInfoManager.logout()
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        val activity = controller.get()
        val shadow = shadowOf(activity)
        // Each click also drains the main looper, so any work the click queued has finished before
        // the next check.
        fun click(id: Int) {
            activity.findViewById<View>(id).performClick()
            shadowOf(Looper.getMainLooper()).idle()
        }
        fun title() = activity.findViewById<TextView>(R.id.tvUserTitle).text.toString()
        fun logoutShown() = activity.findViewById<View>(R.id.btnLogout).isShown
        // nextStartedActivity pops the intent, so each call sees only the activity from the latest
        // click.
        fun opened() = shadow.nextStartedActivity.component!!.className
        click(R.id.tabMine)

        // logged out: the card invites login and opens LoginActivity
        assertEquals("点击登录", title())
        assertFalse(logoutShown())
        click(R.id.userCard)
        assertEquals(LoginActivity::class.java.name, opened())

        // logged in elsewhere: shown again, the card shows the masked phone, then the nickname
        UserInfoManager.login("t1", UserInfo(phone = "13812345678"))
        click(R.id.tabRecommend)
        click(R.id.tabMine)
        assertEquals("138****5678", title())
        assertTrue(logoutShown())
        UserInfoManager.login("t1", UserInfo(phone = "13812345678", nickname = "Mia"))
        // Pausing and resuming the activity is enough for the card to pick up the new nickname.
        controller.pause().resume()
        assertEquals("Mia", title())
        click(R.id.btnLogout)
        assertFalse(UserInfoManager.isLoggedIn)
        assertEquals("点击登录", title())
        assertFalse(logoutShown())

        click(R.id.menuCustomerService)
        assertEquals(CustomerServiceActivity::class.java.name, opened())
        click(R.id.menuFeedback)
        assertEquals(FeedbackActivity::class.java.name, opened())
        for ((row, title, url) in listOf(
            Triple(R.id.menuPrivacy, R.string.privacy_policy, R.string.privacy_policy_url),
            Triple(R.id.menuTerms, R.string.user_agreement, R.string.user_agreement_url)
        )) {
            click(row)
            val intent = shadow.nextStartedActivity
            assertEquals(WebViewActivity::class.java.name, intent.component!!.className)
            assertEquals(activity.getString(title), intent.getStringExtra("title"))
            assertEquals(activity.getString(url), intent.getStringExtra("url"))
        }

        // A nested folder holding a file checks that clearing removes directories too, not only
        // top-level files.
        File(activity.cacheDir, "d").mkdirs()
        File(activity.cacheDir, "d/f.png").writeText("x")
        click(R.id.menuClearCache)
        assertEquals(0, activity.cacheDir.listFiles()!!.size)
        assertEquals("缓存已清除", ShadowToast.getTextOfLatestToast())
    }
}
