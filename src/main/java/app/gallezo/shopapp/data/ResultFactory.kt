/*
 * Builds Kotlin Result values, turning every failure into an ApiException so callers read a single
 * error type with a code.
 */
package app.gallezo.shopapp.data

object ResultFactory {
    fun <T> success(res: T): Result<T> {
        return Result.success(res)
    }

    fun <T> failure(code: Int, msg: String): Result<T> {
        return Result.failure(ApiException.create(code, msg))
    }

    fun <T> networkError(cause: Throwable): Result<T> {
        return Result.failure(ApiException.fromThrowable(cause))
    }
}
