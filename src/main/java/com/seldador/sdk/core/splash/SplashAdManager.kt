package com.seldador.sdk.core.splash

import android.content.Intent
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity

/** Splash entry for the app: creates a [JuheAdSplashCoordinator] and drives it from the activity. */
object SplashAdManager {

    /** True when the launch intent is a route the SDK handles itself; the splash then just closes. */
    fun tryHandleIntent(activity: AppCompatActivity, intent: Intent?): Boolean =
        JuheAdSplashCoordinator.tryHandleAttributedIntent(activity, intent) ||
            JuheAdSplashCoordinator.tryNavigateRetention(activity, intent)

    /**
     * The four callbacks go to the coordinator in its order: privacy not yet given (show the
     * dialog), ad flow started (loading bar), SDK ready (make room for the ad), before navigating.
     */
    fun create(
        activity: AppCompatActivity,
        showPrivacyDialog: () -> Unit,
        showLoadingProgress: () -> Unit,
        hideContent: () -> Unit,
        animateProgressToFull: () -> Unit,
    ): SplashAdHandle = SplashAdHandle(
        JuheAdSplashCoordinator(activity, showPrivacyDialog, showLoadingProgress, hideContent, animateProgressToFull),
    )

    class SplashAdHandle(private val coordinator: JuheAdSplashCoordinator) {
        fun attachToContainer(container: ViewGroup) = coordinator.showSplashAd(container)
        fun onNewIntent(intent: Intent) = coordinator.handleNewIntent(intent)
        fun onResume() = coordinator.onResume()
        fun onPause() = coordinator.onPause()
        fun onUserLeaveHint() = coordinator.onStop()
        fun onDestroy() = coordinator.cancelTimers()
        fun onPrivacyAgreed() = coordinator.proceedAfterConsent()
        fun onPrivacyRefused() = coordinator.finishActivity()
    }
}
