/*
 * Stand-in for the ad SDK's retention (keep-alive) module, which is not part of the stand-in: it is
 * never available and its lifecycle hooks do nothing.
 */
package com.seldador.sdk.core.retention

import android.app.Activity

object RetentionCoordinator {
    fun onStarted(activity: Activity) {}
    fun onResumed(activity: Activity) {}
    fun onPaused(activity: Activity) {}
    fun onNavigatedAway(activity: Activity) {}
    fun clearRetention() {}
}

object RetentionManager {
    fun isAvailable(activity: Activity): Boolean = false
    fun record(activity: Activity) {}
}

object RetentionVisibleWindowHelper {
    fun isWindowVisible(name: String): Boolean = false
}
