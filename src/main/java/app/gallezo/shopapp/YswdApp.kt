/*
 * Application entry point that, at process start, sets up the ad SDK with the shop portal address
 * and the app's main, splash and web view screens. It then stores itself in static fields and
 * starts the helper library, MMKV, the common initializer and the user info manager, in that
 * order.
 */
package app.gallezo.shopapp

import android.annotation.SuppressLint
import android.content.Context
import app.gallezo.shopapp.api.HttpUrl
import app.gallezo.shopapp.bean.UserInfoManager
import app.gallezo.shopapp.ui.MainActivity
import app.gallezo.shopapp.ui.login.SplashActivity
import app.gallezo.shopapp.ui.webview.WebViewActivity
import com.hh.hhlib.HhLib
import com.hh.hhlib.base.BaseApp
import com.tencent.mmkv.MMKV
import com.seldador.sdk.core.JuheAdConfig
import com.seldador.sdk.core.JuheAdManager
import common.AppInitializer

class YswdApp : BaseApp() {

    override fun onCreate() {
        super.onCreate()
        // Reading a compile-time constant does not initialise HttpUrl, so this works before
        // context is set; trimEnd drops any trailing slashes.
        val baseUrl = HttpUrl.app_gallezo_shop_base_url.trimEnd('/')
        JuheAdManager.getInstance().init(
            this,
            JuheAdConfig(
                baseUrl,
                mainActivityClass = MainActivity::class.java,
                splashActivityClass = SplashActivity::class.java,
                showSplashAd = true,
                webViewActivityClass = WebViewActivity::class.java,
                userAgreementUrl = getString(R.string.user_agreement_url),
                privacyPolicyUrl = getString(R.string.privacy_policy_url),
                manufacturerName = "HUAWEI",
            ),
        )
        // Must come before any read of a non-constant HttpUrl member, because HttpUrl's
        // initialiser looks up manifest meta-data through this context.
        context = applicationContext
        instance = this
        HhLib.init(this)
        MMKV.initialize(this)

        AppInitializer.init(this)
        UserInfoManager.init()
    }

    companion object {
        @SuppressLint("StaticFieldLeak")
        lateinit var context: Context

        @SuppressLint("StaticFieldLeak")
        lateinit var instance: YswdApp

        val TAG: String
            @JvmStatic get() = "HHLog"
    }

}
