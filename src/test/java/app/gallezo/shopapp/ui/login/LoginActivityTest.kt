/*
 * Walks through LoginActivity's code login against the scripted backend, starting logged out. A
 * short phone number is rejected before any code is requested, while a dashed number is sent as
 * its digits. The agreement box must be ticked before login goes on. A wrong code shows an error
 * and leaves the user logged out. The right code finishes into MainActivity and stores a masked
 * phone plus a token that the server's /me accepts.
 */
package app.gallezo.shopapp.ui.login

import android.view.View
import android.widget.EditText
import android.widget.TextView
import app.gallezo.shopapp.R
import app.gallezo.shopapp.TestSupport
import app.gallezo.shopapp.api.AppApiClient
import app.gallezo.shopapp.bean.UserInfoManager
import app.gallezo.shopapp.data.api.AuthApi
import app.gallezo.shopapp.ui.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class LoginActivityTest {

    @Test
    fun codeLoginChecksInputAgreementAndServerCode() {
        val server = TestSupport.backend()
        UserInfoManager.logout()
        val activity = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        val phone = activity.findViewById<EditText>(R.id.etPhone)
        val code = activity.findViewById<EditText>(R.id.etCode)
        val getCode = activity.findViewById<TextView>(R.id.btnGetCode)
        val login = activity.findViewById<View>(R.id.btnLogin)
        val tip = activity.findViewById<TextView>(R.id.tvError)
        // Treats the inline tip as empty while it is hidden, so stale text behind a hidden view
        // does not count.
        val tipText = { if (tip.visibility == View.VISIBLE) tip.text.toString() else "" }

        phone.setText("1380013")
        getCode.performClick()
        assertEquals("请输入正确的手机号", tipText())

        phone.setText("138-0013-8000")
        getCode.performClick()
        // Waits for the code button to turn disabled; from then on it shows the 60s countdown.
        TestSupport.idleUntil { !getCode.isEnabled }
        assertEquals("60s", getCode.text.toString())
        // The scripted server remembers the code it issued for the digits-only number, so the test
        // can type that exact code.
        val sent = server.lastCode("13800138000")!!

        code.setText(sent)
        login.performClick()
        assertEquals("请先阅读并同意用户协议和隐私政策", ShadowToast.getTextOfLatestToast())
        assertEquals("", tipText())
        assertNull(shadowOf(activity).nextStartedActivity)

        activity.findViewById<View>(R.id.cbAgreement).performClick()
        code.setText("123")
        login.performClick()
        assertEquals("请输入验证码", tipText())

        // Picks a six-digit code that is sure to differ from the issued one.
        code.setText(if (sent == "111111") "222222" else "111111")
        login.performClick()
        TestSupport.idleUntil { tipText() == "验证码错误或已过期" }
        assertFalse(UserInfoManager.isLoggedIn)

        code.setText(sent)
        login.performClick()
        // Success finishes the activity asynchronously, so the test waits for isFinishing before
        // reading the started intent.
        TestSupport.idleUntil { activity.isFinishing }
        assertEquals(MainActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast())
        assertTrue(UserInfoManager.isLoggedIn)
        assertEquals("138****8000", UserInfoManager.getMaskedPhone())
        // the saved token is the one the server issued: /me answers with it
        assertEquals("13800138000", AppApiClient.create(AuthApi::class.java).getMeRaw().blockingFirst().body()!!.phone)
    }
}
