/*
 * Stand-in for the ad SDK's core (com.seldador.sdk.core): an ad service is not rebuilt here. It
 * keeps the app's configuration, answers the privacy consent from what the user chose before
 * (res.PermissionHelper), reports itself ready once prepared, and serves no ad: showSplash tells
 * the listener there is none, so the splash coordinator moves on to the app.
 */
package com.seldador.sdk.core

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.view.ViewGroup
import res.AdErrorInfo
import res.AdListener
import res.AdSdkStatus
import res.PermissionHelper
import java.util.concurrent.CompletableFuture

data class JuheAdConfig(
    val baseUrl: String,
    val mainActivityClass: Class<out Activity>,
    val splashActivityClass: Class<out Activity>,
    val showSplashAd: Boolean,
    val webViewActivityClass: Class<out Activity>,
    val userAgreementUrl: String,
    val privacyPolicyUrl: String,
    val manufacturerName: String,
)

class PrivacyConsent(val isAccepted: Boolean)

class JuheAdManager private constructor() {
    private var config: JuheAdConfig? = null
    private lateinit var app: Application

    /** The retention (keep-alive) module is not part of the stand-in. */
    val isRetentionEnabled: Boolean = false

    /** Ads are skipped when the app turned the splash ad off. */
    val shouldSkipAds: Boolean
        get() = config?.showSplashAd != true

    fun init(app: Application, config: JuheAdConfig) {
        this.app = app
        this.config = config
    }

    fun isInitialized(): Boolean = config != null

    fun getConfig(): JuheAdConfig = checkNotNull(config) { "JuheAdManager.init was not called" }

    fun getLaunchIntent(context: Context): Intent = Intent(context, getConfig().mainActivityClass)

    fun buildRouteIntent(context: Context, route: String): Intent =
        getLaunchIntent(context).also { IntentExtras.setSource(it, route) }

    fun hasRouteFallback(): Boolean = false

    fun getPrivacyConsentFuture(): CompletableFuture<PrivacyConsent> =
        CompletableFuture.completedFuture(PrivacyConsent(PermissionHelper.isPrivacyGranted(app)))

    fun prepareAds(activity: Activity) {
        AdSdkStatus.markReady()
    }

    fun startAdFlow(activity: Activity, config: JuheAdConfig, onConfig: (Boolean) -> Unit) {
        onConfig(this.config == config)
    }

    fun onSdkReady(callback: (Boolean) -> Unit) {
        callback(AdSdkStatus.isSdkReady())
    }

    /** Whether a retention placement is ready; never in the stand-in. */
    fun isReady(): Boolean = false

    fun showSplash(activity: Activity, container: ViewGroup, listener: AdListener) {
        Handler(Looper.getMainLooper()).post { listener.onAdError(AdErrorInfo(204, "no ad")) }
    }

    companion object {
        private val instance = JuheAdManager()

        fun getInstance(): JuheAdManager = instance
    }
}

object AdEligibility {
    fun isEligible(context: Context): Boolean = false
}

object IntentExtras {
    private const val KEY_SOURCE = "juhe_source"

    fun getSource(intent: Intent?): String? = intent?.getStringExtra(KEY_SOURCE)

    fun setSource(intent: Intent, source: String) {
        intent.putExtra(KEY_SOURCE, source)
    }

    fun createIntent(context: Context, source: String): Intent =
        JuheAdManager.getInstance().buildRouteIntent(context, source)
}

object IntentRouter {
    /** A pending route target; the stand-in never holds one. */
    fun findTarget(activity: Activity): Intent? = null

    fun launch(activity: Activity, intent: Intent) {
        activity.startActivity(intent)
    }
}

object IntentTracker {
    private var lastIntent: Intent? = null

    fun track(intent: Intent?) {
        lastIntent = intent
    }
}
