package app.gallezo.shopapp

import android.os.Looper
import backend.ShopBackendServer
import org.robolectric.Shadows.shadowOf

/** Shared by the tests: the backend stand-in on loopback, and idling until io-thread work lands. */
object TestSupport {
    private var server: ShopBackendServer? = null

    /** Starts the backend stand-in once per test sandbox and points the app at it. */
    fun backend(): ShopBackendServer = (server ?: ShopBackendServer.start().also { server = it }).also {
        System.setProperty("shop.base.url", it.baseUrl)
    }

    /** Runs the main looper until [done] holds, letting io threads work in between. */
    fun idleUntil(timeoutMs: Long = 5000, done: () -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMs
        while (!done()) {
            check(System.currentTimeMillis() < end) { "timed out" }
            Thread.sleep(10)
            shadowOf(Looper.getMainLooper()).idle()
        }
    }
}
