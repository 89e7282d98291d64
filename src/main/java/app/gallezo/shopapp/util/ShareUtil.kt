/*
 * Shares images through the system chooser. The image is written to the cache directory and
 * handed out as a content uri of the app's FileProvider, with read permission granted to the
 * receiving app. shareFromUrl fetches through DownloadUtil.fetch on a plain background thread and
 * shares on the main thread.
 */
package app.gallezo.shopapp.util

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.widget.Toast
import androidx.core.content.FileProvider
import java.io.File

object ShareUtil {

    fun shareFromUrl(activity: Activity, url: String) {
        Thread {
            val file = try {
                DownloadUtil.fetch(url)?.let { (bytes, _) ->
                    File(activity.cacheDir, "share_${System.currentTimeMillis()}_${Uri.parse(url).lastPathSegment}")
                        .apply { writeBytes(bytes) }
                }
            } catch (e: Exception) {
                null
            }
            activity.runOnUiThread {
                if (file != null) share(activity, file, "image/*", "分享")
                else Toast.makeText(activity, "分享失败", Toast.LENGTH_SHORT).show()
            }
        }.start()
    }

    /**
     * title is the chooser's title.
     */
    fun shareBitmap(context: Context, bitmap: Bitmap, title: String) {
        try {
            val file = File(context.cacheDir, "share_${System.currentTimeMillis()}.png")
            file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
            share(context, file, "image/png", title)
        } catch (e: Exception) {
            Toast.makeText(context, "分享失败", Toast.LENGTH_SHORT).show()
        }
    }

    private fun share(context: Context, file: File, mimeType: String, title: String) {
        val uri = FileProvider.getUriForFile(context, "${context.packageName}.fileprovider", file)
        val send = Intent(Intent.ACTION_SEND).apply {
            type = mimeType
            putExtra(Intent.EXTRA_STREAM, uri)
            addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        }
        val chooser = Intent.createChooser(send, title)
        // Started from a plain Context the chooser needs a task of its own.
        if (context !is Activity) chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(chooser)
    }
}
