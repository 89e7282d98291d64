/*
 * Stand-in for the ad SDK's attributed-ad module: no attributed ad is ever loaded.
 */
package com.seldador.sdk.core.attributed

object AttributedAdCoordinator {
    var shown = false
        private set

    fun preloadAttributed() {}

    fun markAttributedShown() {
        shown = true
    }
}
