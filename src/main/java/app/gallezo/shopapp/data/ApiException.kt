/*
 * Carries a numeric code with a message; the negative constants mark client-side failures, and
 * fromThrowable gives any throwable the network code.
 */
package app.gallezo.shopapp.data

class ApiException(
    val code: Int,
    override val message: String
) : RuntimeException(message) {

    companion object ApiExceptionFactory {
        const val CODE_NETWORK_ERROR = -1
        const val CODE_PARSE_ERROR = -2
        const val CODE_UNKNOWN = -3

        fun create(code: Int, msg: String): ApiException {
            return ApiException(code, msg)
        }

        fun fromThrowable(cause: Throwable): ApiException {
            // A throwable with a null message falls back to a fixed text.
            return ApiException(CODE_NETWORK_ERROR, cause.message ?: "Network error")
        }
    }
}
