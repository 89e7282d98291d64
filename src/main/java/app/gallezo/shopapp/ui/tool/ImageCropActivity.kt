/*
 * Lets the user pick an image, shows it in a crop view with a selectable aspect ratio, and writes
 * the cropped region to a PNG in the cache directory. onCreate binds the views, wires the clicks
 * and opens the system picker. The picked Uri is decoded with a power-of-two sample size into
 * sourceBitmap, which every crop action reads. Save and confirm check the crop rectangle on the
 * main thread, then crop and encode on a plain background thread. They post the outcome back with
 * runOnUiThread, which also hides the loading overlay, and save also returns the file path as the
 * activity result.
 */
package app.gallezo.shopapp.ui.tool

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.RectF
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.TextView
import android.widget.Toast
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.FileProvider
import app.gallezo.shopapp.R
import app.gallezo.shopapp.util.ShareUtil
import java.io.File
import java.io.FileOutputStream

class ImageCropActivity : AppCompatActivity() {

    private lateinit var cropView: CropImageView
    private lateinit var freeRatioView: TextView
    private lateinit var ratio1v1View: TextView
    private lateinit var ratio2v3View: TextView
    private lateinit var ratio3v4View: TextView
    private lateinit var loadingOverlay: View

    /**
     * Holds the decoded, possibly downsampled image. It stays null until a pick succeeds, and the
     * crop actions return silently while it is null; onDestroy recycles it.
     */
    private var sourceBitmap: Bitmap? = null
    /**
     * The ratio last chosen, as width over height, where null means free; it mirrors the value
     * passed to the crop view.
     */
    private var selectedRatio: Float? = null

    /**
     * Registered as a property so it exists before onCreate runs; a cancelled pick delivers a null
     * Uri, which onImagePicked ignores.
     */
    private val launcher = registerForActivityResult(ActivityResultContracts.GetContent()) { onImagePicked(it) }

    private fun bindViews() {
        // These lookups must finish before updateRatioButtons runs below and before
        // bindClickListeners attaches listeners to the ratio views.
        cropView = findViewById(R.id.cropImageView)
        loadingOverlay = findViewById(R.id.loadingOverlay)
        freeRatioView = findViewById(R.id.tvRatioFree)
        ratio1v1View = findViewById(R.id.tvRatio1v1)
        ratio2v3View = findViewById(R.id.tvRatio2v3)
        ratio3v4View = findViewById(R.id.tvRatio3v4)
        // 默认自由比例
        updateRatioButtons(null)
    }

    private fun bindClickListeners() {
        findViewById<View>(R.id.btnBack).setOnClickListener { onBackClick(it) }
        findViewById<View>(R.id.btnSave).setOnClickListener { onSaveClick(it) }
        findViewById<View>(R.id.btnConfirm).setOnClickListener { onConfirmClick(it) }
        freeRatioView.setOnClickListener { onFreeRatioClick(it) }
        ratio1v1View.setOnClickListener { onRatio1v1Click(it) }
        ratio2v3View.setOnClickListener { onRatio2v3Click(it) }
        ratio3v4View.setOnClickListener { onRatio3v4Click(it) }
    }

    private fun loadImage(uri: Uri) {
        try {
            loadingOverlay.visibility = View.VISIBLE
            // 先读取图片尺寸
            val options = BitmapFactory.Options().apply { inJustDecodeBounds = true }
            contentResolver.openInputStream(uri)?.use { BitmapFactory.decodeStream(it, null, options) }

            // 按采样率读取缩放后的图片
            val inputStream = contentResolver.openInputStream(uri)
            inputStream?.use {
                val opts = BitmapFactory.Options().apply {
                    // The sample size comes from a separate bounds-only decode inside
                    // calculateSampleSize, so the Uri is opened again there.
                    inSampleSize = calculateSampleSize(uri)
                    inJustDecodeBounds = false
                }
                // decodeStream returns null for data it cannot decode, without throwing; in that
                // case the crop view is not updated.
                sourceBitmap = BitmapFactory.decodeStream(it, null, opts)
                sourceBitmap?.let { bmp -> cropView.setImageBitmap(bmp) }
            }
        } catch (e: Exception) {
            Toast.makeText(this, "图片加载失败", Toast.LENGTH_SHORT).show()
        } finally {
            loadingOverlay.visibility = View.GONE
        }
    }

    // 边长超过 2048 时按 2 的倍数增大采样率
    fun calculateSampleSize(uri: Uri): Int {
        // Example: an 8192 x 6000 image gives halves of 4096 and 3000. At size 1 both are at least
        // 2048, so the size becomes 2; at 2 the height half gives 1500, which fails, so the result
        // is 2. Because both halves must reach 2048, a 5000 x 3000 image stays at 1.
        val options = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        contentResolver.openInputStream(uri)?.use { BitmapFactory.decodeStream(it, null, options) }
        val maxDim = 2048
        var sampleSize = 1
        if (options.outHeight > maxDim || options.outWidth > maxDim) {
            val halfHeight = options.outHeight / 2
            val halfWidth = options.outWidth / 2
            while ((halfHeight / sampleSize) >= maxDim && (halfWidth / sampleSize) >= maxDim) {
                sampleSize *= 2
            }
        }
        return sampleSize
    }

    // ==================== 比例切换 ====================

    fun applyRatio(ratio: Float?) {
        // Stores the choice, constrains the crop view to it, then restyles the ratio buttons to
        // match.
        selectedRatio = ratio
        cropView.setAspectRatio(ratio)
        updateRatioButtons(ratio)
    }

    fun updateRatioButtons(selectedRatio: Float?) {
        val ratios = listOf(
            freeRatioView to null,
            ratio1v1View to 1f,
            ratio2v3View to 2f / 3f,
            ratio3v4View to 3f / 4f
        )

        for ((view, ratioValue) in ratios) {
            // Ratios are floats such as 2f/3f, so equality uses a 0.001 tolerance. Null matches
            // only null, which keeps the free button distinct from the fixed ratios.
            val isSelected = (ratioValue == null && selectedRatio == null) ||
                    (ratioValue != null && selectedRatio != null && Math.abs(ratioValue - selectedRatio) < 0.001f)

            if (isSelected) {
                view.setBackgroundResource(R.drawable.bg_aspect_ratio_selected)
                view.setTextColor(getColor(R.color.white))
            } else {
                view.setBackgroundResource(R.drawable.bg_aspect_ratio_unselected)
                view.setTextColor(getColor(R.color.text_primary))
            }
        }
    }

    // ==================== 裁剪操作 ====================

    fun confirmCrop() {
        val bitmap = sourceBitmap ?: return
        val cropRectView = cropView.getCropRect()
        // Both size checks are in crop-view pixels, before any scaling into bitmap coordinates.
        if (cropRectView.width() < 10 || cropRectView.height() < 10) {
            Toast.makeText(this, "裁剪区域太小", Toast.LENGTH_SHORT).show()
            return
        }
        loadingOverlay.visibility = View.VISIBLE
        // The overlay stays up until shareBitmap or showCropFailed hides it on the main thread.
        Thread { saveAndShare(bitmap, cropRectView) }.start()
    }

    fun saveCrop() {
        val bitmap = sourceBitmap ?: return
        val cropRectView = cropView.getCropRect()
        if (cropRectView.width() < 10 || cropRectView.height() < 10) {
            Toast.makeText(this, "裁剪区域太小", Toast.LENGTH_SHORT).show()
            return
        }
        loadingOverlay.visibility = View.VISIBLE
        Thread { saveCroppedToFile(bitmap, cropRectView) }.start()
    }

    /**
     * Maps a rectangle in crop-view coordinates to bitmap pixels by scaling each axis by bitmap
     * size over view size. Example: a 2000 x 1500 bitmap in a 1000 x 750 view gives a scale of 2,
     * so a rect at 100,50 sized 400 x 300 becomes x 200, y 100, 800 x 600. The clamps keep the
     * origin inside the bitmap and keep the size between 1 and the space left past the origin, so
     * createBitmap gets valid bounds.
     */
    fun cropBitmap(source: Bitmap, internalRect: RectF): Bitmap {
        // 1. 计算缩放因子
        val scaleX = source.width.toFloat() / cropView.width
        val scaleY = source.height.toFloat() / cropView.height
        // 2. 裁剪区域转 bitmap 坐标
        val x = (internalRect.left * scaleX).toInt().coerceIn(0, source.width - 1)
        val y = (internalRect.top * scaleY).toInt().coerceIn(0, source.height - 1)
        val w = (internalRect.width() * scaleX).toInt().coerceIn(1, source.width - x)
        val h = (internalRect.height() * scaleY).toInt().coerceIn(1, source.height - y)

        return Bitmap.createBitmap(source, x, y, w, h)
    }

    // ==================== 生命周期 ====================

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_image_crop)
        bindViews()
        bindClickListeners()

        // The picker opens on every creation, including recreation after a configuration change.
        launcher.launch("image/*")
    }

    override fun onDestroy() {
        super.onDestroy()
        // Frees the native pixel memory held by the source image; any later crop action sees null
        // and returns.
        sourceBitmap?.recycle()
        sourceBitmap = null
    }

    private fun onBackClick(view: View) {
        finish()
    }

    private fun onSaveClick(view: View) {
        this.saveCrop()
    }

    private fun onConfirmClick(view: View) {
        this.confirmCrop()
    }

    private fun onFreeRatioClick(view: View) {
        this.applyRatio(null)
    }

    private fun onRatio1v1Click(view: View) {
        this.applyRatio(1f)
    }

    private fun onRatio2v3Click(view: View) {
        this.applyRatio(2f / 3f)
    }

    private fun onRatio3v4Click(view: View) {
        this.applyRatio(3f / 4f)
    }

    private fun onImagePicked(uri: Uri?) {
        uri?.let { loadImage(it) }
    }

    /**
     * Runs on the main thread. setResult records the path under result_path without finishing the
     * activity, so the caller receives it only when the user leaves.
     */
    private fun onSaveSucceeded(file: File) {
        loadingOverlay.visibility = View.GONE
        Toast.makeText(this, "已保存到: ${file.absolutePath}", Toast.LENGTH_LONG).show()
        val resultIntent = Intent().apply {
            putExtra("result_path", file.absolutePath)
        }
        setResult(RESULT_OK, resultIntent)
    }

    private fun onSaveFailed() {
        loadingOverlay.visibility = View.GONE
        Toast.makeText(this, "保存失败", Toast.LENGTH_SHORT).show()
    }

    private fun showCropFailed() {
        loadingOverlay.visibility = View.GONE
        Toast.makeText(this, "裁剪失败", Toast.LENGTH_SHORT).show()
    }

    private fun shareBitmap(croppedBitmap: Bitmap) {
        loadingOverlay.visibility = View.GONE
        ShareUtil.shareBitmap(this, croppedBitmap, "趣玩表情")
    }

    private fun saveAndShare(source: Bitmap, rect: RectF) {
        try {
            val croppedBitmap = cropBitmap(source, rect)
            // File names use the current millisecond time, so each crop normally gets a new file
            // instead of overwriting the last.
            val file = File(cacheDir, "cropped_${System.currentTimeMillis()}.png")
            file.outputStream().use { out ->
                croppedBitmap.compress(Bitmap.CompressFormat.PNG, 100, out)
            }
            // Encoding happens on the worker thread, and only the share call, which touches the
            // UI, is posted back.
            runOnUiThread { shareBitmap(croppedBitmap) }
        } catch (e: Exception) {
            runOnUiThread { showCropFailed() }
        }
    }

    private fun saveCroppedToFile(source: Bitmap, rect: RectF) {
        try {
            val croppedBitmap = cropBitmap(source, rect)
            val fileName = "cropped_${System.currentTimeMillis()}.png"
            val outputFile = File(cacheDir, fileName)
            FileOutputStream(outputFile).use { out ->
                croppedBitmap.compress(Bitmap.CompressFormat.PNG, 100, out)
            }
            // The authority must match a FileProvider declared under the package name; a mismatch
            // makes getUriForFile throw, and the catch below handles it.
            val uri = FileProvider.getUriForFile(this, "${packageName}.fileprovider", outputFile)
            // Asks the media scanner to index the new file through its content Uri.
            sendBroadcast(Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri))

            runOnUiThread { onSaveSucceeded(outputFile) }
        } catch (e: Exception) {
            // Any failure in cropping, encoding or Uri creation ends here and clears the overlay
            // through onSaveFailed.
            runOnUiThread { onSaveFailed() }
        }
    }
}
