package app.gallezo.shopapp

import com.sun.net.httpserver.HttpServer
import java.net.InetAddress
import java.net.InetSocketAddress

/**
 * A loopback server answering every request with the status and body last set, for the replies
 * the backend stand-in never gives; once stopped, calls to it fail to connect.
 */
class ScriptedServer(var status: Int, var body: String) {
    private val http = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0).apply {
        createContext("/") { ex ->
            val bytes = body.toByteArray()
            ex.sendResponseHeaders(status, if (bytes.isEmpty()) -1 else bytes.size.toLong())
            ex.responseBody.use { it.write(bytes) }
        }
        start()
    }

    fun stop() = http.stop(0)

    /** Runs [make] (a repository constructor) while AppApiClient's base url points here. */
    fun <T> serving(make: () -> T): T {
        val backendUrl = TestSupport.backend().baseUrl
        System.setProperty("shop.base.url", "http://127.0.0.1:${http.address.port}/")
        try {
            return make()
        } finally {
            System.setProperty("shop.base.url", backendUrl)
        }
    }
}
