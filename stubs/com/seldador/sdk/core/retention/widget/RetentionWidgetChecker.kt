/*
 * Stand-in for the ad SDK's home-screen widget check: the stand-in has no widget.
 */
package com.seldador.sdk.core.retention.widget

import android.content.Context

object RetentionWidgetChecker {
    fun hasWidget(context: Context): Boolean = false
}
