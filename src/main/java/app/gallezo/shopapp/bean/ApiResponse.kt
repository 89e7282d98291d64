/*
 * The backend's common envelope: a code (200 means success), a message and the payload.
 */
package app.gallezo.shopapp.bean

class ApiResponse<T> {
    val code: Int = 0
    val msg: String = ""
    private val data: T? = null

    val isSucces: Boolean
        get() = code == 200

    fun getData(): T? = data

    /** The payload as parsed, for callers that read the envelope without its type argument. */
    fun getResponseData(): Any? = data
}
