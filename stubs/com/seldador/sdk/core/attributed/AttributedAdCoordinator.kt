/*
 * Stand-in for the ad SDK's attributed-ad module: no attributed ad is ever loaded.
 */
package com.seldador.sdk.core.attributed

object AttributedAdCoordinator {
    private var shown = false

    fun preloadAttributed() {}

    fun markAttributedShown() {
        shown = true
    }
}
