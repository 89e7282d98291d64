/*
 * Stand-in for the ad SDK's shared pieces (res.*): ad callbacks, its status, log and flags, and
 * PermissionHelper, which keeps the user's privacy consent in SharedPreferences so that a second
 * start does not ask again.
 */
package res

import android.content.Context
import android.util.Log
import com.seldador.sdk.core.JuheAdManager

class AdErrorInfo(val code: Int, val message: String)

class AdEvent

interface AdListener {
    fun onAdError(error: AdErrorInfo)
    fun onAdDismissed(event: AdEvent)
    fun onAdShow(event: AdEvent)
    fun onAdClick(event: AdEvent)
}

object AdSdkStatus {
    @Volatile
    private var ready = false

    fun markReady() {
        ready = true
    }

    fun isSdkReady(): Boolean = ready
}

object AppLogger {
    fun info(tag: String, message: String) {
        Log.i(tag, message)
    }

    fun warn(tag: String, message: String) {
        Log.w(tag, message)
    }
}

object FeatureFlags {
    fun isAttributedEnabled(): Boolean = false
}

object SplashFlags {
    fun isEnabled(): Boolean = false
}

object PermissionHelper {
    private const val PREFS = "juhe_privacy"
    private const val KEY_GRANTED = "privacy_granted"

    /** The SDK can run its flow once the app has initialised it. */
    fun isReady(context: Context): Boolean = JuheAdManager.getInstance().isInitialized()

    fun requiresPrivacy(context: Context): Boolean = !isPrivacyGranted(context)

    fun setPrivacyGranted(context: Context, value: Boolean) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putBoolean(KEY_GRANTED, value).apply()
    }

    fun isPrivacyGranted(context: Context): Boolean =
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getBoolean(KEY_GRANTED, false)
}
