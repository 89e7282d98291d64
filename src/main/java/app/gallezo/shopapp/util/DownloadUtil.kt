/*
 * Saves images to the gallery through MediaStore. downloadImage fetches a url on a plain
 * background thread and reports the outcome with a toast on the main thread; saveBitmap writes a
 * bitmap as PNG and returns whether it was written, leaving the message to its caller.
 */
package app.gallezo.shopapp.util

import android.app.Activity
import android.content.ContentValues
import android.content.Context
import android.graphics.Bitmap
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import android.widget.Toast
import okhttp3.OkHttpClient
import okhttp3.Request
import java.io.OutputStream

object DownloadUtil {

    private val client by lazy { OkHttpClient() }

    fun downloadImage(activity: Activity, url: String) {
        Toast.makeText(activity, "开始下载", Toast.LENGTH_SHORT).show()
        Thread {
            val saved = try {
                fetch(url)?.let { (bytes, mimeType) ->
                    // Keeps the bytes as served, so a GIF stays a GIF.
                    insertImage(activity, mimeType ?: "image/png") { it.write(bytes) }
                } ?: false
            } catch (e: Exception) {
                false
            }
            activity.runOnUiThread {
                Toast.makeText(activity, if (saved) "已保存到相册" else "下载失败", Toast.LENGTH_SHORT).show()
            }
        }.start()
    }

    /** The bytes served at url with their media type, or null when the request fails. */
    internal fun fetch(url: String): Pair<ByteArray, String?>? =
        client.newCall(Request.Builder().url(url).build()).execute().use { response ->
            val body = response.body
            if (!response.isSuccessful || body == null) null
            else body.contentType()?.toString()?.substringBefore(';').let { type -> body.bytes() to type }
        }

    fun saveBitmap(context: Context, bitmap: Bitmap): Boolean =
        insertImage(context, "image/png") { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }

    /**
     * Adds a gallery entry and fills it through write; an entry that could not be filled is
     * deleted again.
     */
    private fun insertImage(context: Context, mimeType: String, write: (OutputStream) -> Unit): Boolean {
        val resolver = context.contentResolver
        val extension = mimeType.substringAfter('/', "png")
        val values = ContentValues().apply {
            put(MediaStore.Images.Media.DISPLAY_NAME, "IMG_${System.currentTimeMillis()}.$extension")
            put(MediaStore.Images.Media.MIME_TYPE, mimeType)
            // Below Android 10 MediaStore picks the folder itself.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES)
            }
        }
        val uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values) ?: return false
        return try {
            resolver.openOutputStream(uri)!!.use(write)
            true
        } catch (e: Exception) {
            resolver.delete(uri, null, null)
            false
        }
    }
}
