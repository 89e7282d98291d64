/*
 * Checks UserInfoManager against PrefsStore. Login and logout write the token, the user and the
 * logged-in flag through to the store, and init rebuilds the in-memory state from what is stored.
 * The masked phone hides the middle four digits only of eleven-digit numbers. The second test logs
 * out first, so no user from earlier calls is held.
 */
package app.gallezo.shopapp.bean

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import res.PrefsStore

@RunWith(RobolectricTestRunner::class)
class UserInfoManagerTest {

    @Test
    fun loginLogoutAndReloadKeepTokenAndUserInStore() {
        UserInfoManager.login("t1", UserInfo(id = 7, phone = "13812345678"))
        assertTrue(UserInfoManager.isLoggedIn)
        assertEquals("true", PrefsStore.get("is_logged_in"))
        assertEquals("13812345678", PrefsStore.get("user_phone"))

        // init reads the stored values back, as at the next start
        PrefsStore.put("app_token", "t2")
        UserInfoManager.init()
        assertTrue(UserInfoManager.isLoggedIn)
        assertEquals("t2", UserInfoManager.getToken())
        assertEquals(7, UserInfoManager.getUserInfo()!!.id)

        UserInfoManager.logout()
        assertFalse(UserInfoManager.isLoggedIn)
        assertNull(UserInfoManager.getToken())
        assertNull(UserInfoManager.getUserInfo())
        // Logout keeps the flag as the string "false" rather than removing it, and it clears the
        // stored phone.
        assertEquals("false", PrefsStore.get("is_logged_in"))
        assertNull(PrefsStore.get("user_token"))
        assertNull(PrefsStore.get("user_phone"))
        // A second init after logout must not bring the user back from leftover entries.
        UserInfoManager.init()
        assertFalse(UserInfoManager.isLoggedIn)
        assertNull(UserInfoManager.getUserInfo())
    }

    @Test
    fun maskedPhoneHidesTheMiddleOfElevenDigitsOnly() {
        UserInfoManager.logout()
        assertEquals("", UserInfoManager.getMaskedPhone())
        // When both are set, phone is used rather than phonenumber; the first three and last four
        // digits stay visible.
        UserInfoManager.saveUserInfo(UserInfo(phone = "13812345678", phonenumber = "13900000000"))
        assertEquals("138****5678", UserInfoManager.getMaskedPhone())
        // With phone left null, phonenumber is masked instead.
        UserInfoManager.saveUserInfo(UserInfo(phonenumber = "13900001111"))
        assertEquals("139****1111", UserInfoManager.getMaskedPhone())
        // A number that is not eleven digits, here one with a country prefix, comes back unmasked.
        UserInfoManager.saveUserInfo(UserInfo(phone = "+8613812345678"))
        assertEquals("+8613812345678", UserInfoManager.getMaskedPhone())
    }
}
