/*
 * Time helpers for building request urls.
 */
package common

object TimeUtils {

    /** Current time in milliseconds since the epoch. */
    fun currentTime(): Long = System.currentTimeMillis()
}
