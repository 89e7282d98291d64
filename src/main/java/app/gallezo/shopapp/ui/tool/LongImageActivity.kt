/*
 * Builds a vertical long image from several gallery pictures the user picks, then lets them save
 * or share the result. URIs from the system multi-picker are added to `selectedUris`. That one
 * list is shared with the preview adapter, so every change is followed by `notifyDataSetChanged`.
 * Stitching decodes each URI and scales the images to one width on background dispatchers. It
 * stacks them into `currentBitmap`, which the save and share buttons act on only when it is
 * non-null. A full-screen loading overlay is shown for the duration of each coroutine and hidden
 * in its `finally` block.
 */
package app.gallezo.shopapp.ui.tool

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.gallezo.shopapp.R
import app.gallezo.shopapp.databinding.ActivityLongImageBinding
import app.gallezo.shopapp.ui.view.RatioImageView
import app.gallezo.shopapp.util.DownloadUtil
import app.gallezo.shopapp.util.ShareUtil
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class LongImageActivity : AppCompatActivity() {

    private lateinit var binding: ActivityLongImageBinding
    private lateinit var previewAdapter: ImagePreviewAdapter
    /**
     * Holds the stitched output. It stays null until a stitch succeeds, so taps on save or share
     * do nothing before that.
     */
    private var currentBitmap: Bitmap? = null
    private lateinit var pickMultipleLauncher: ActivityResultLauncher<String>
    /**
     * The same list instance is handed to `ImagePreviewAdapter`, so the adapter never keeps its
     * own copy.
     */
    private val selectedUris = mutableListOf<Uri>()
    private var saveJob: Job? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityLongImageBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // Registration must come before `setupViews`, because `setupViews` immediately launches
        // the picker, and result launchers must be registered before the activity is started.
        registerPicker()
        setupViews()
    }

    override fun onDestroy() {
        super.onDestroy()
        // A save still writing the bitmap gets to finish before it is recycled.
        val bitmap = currentBitmap
        saveJob?.invokeOnCompletion { bitmap?.recycle() } ?: bitmap?.recycle()
        currentBitmap = null
    }

    private fun registerPicker() {
        pickMultipleLauncher = registerForActivityResult(
            ActivityResultContracts.GetMultipleContents()
        ) { uris -> addUris(uris) }
    }

    private fun pickImages() {
        pickMultipleLauncher.launch("image/*")
    }

    private fun addUris(uris: List<Uri>) {
        // The picker delivers an empty list when the user cancels. The empty state is shown only
        // if nothing was chosen earlier, so cancelling an "add more" keeps the existing previews.
        if (uris.isEmpty()) {
            if (selectedUris.isEmpty()) updateEmptyState(true)
            return
        }
        // New picks are appended after earlier ones, and the same URI can appear twice.
        selectedUris.addAll(uris)
        previewAdapter.notifyDataSetChanged()
        updateEmptyState(false)
        updateCount()
    }

    private fun setupViews() {
        binding.btnBack.setOnClickListener { finish() }

        previewAdapter = ImagePreviewAdapter(selectedUris) { position -> removeImageAt(position) }
        binding.rvPreview.apply {
            layoutManager = LinearLayoutManager(this@LongImageActivity)
            adapter = previewAdapter
        }

        binding.btnAddMore.setOnClickListener {
            pickImages()
        }
        binding.emptyState.setOnClickListener { pickImages() }

        binding.btnStitch.setOnClickListener {
            if (selectedUris.isEmpty()) {
                Toast.makeText(this, "请先选择图片", Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }
            stitchImages()
        }

        binding.btnSave.setOnClickListener {
            currentBitmap?.let { bitmap -> saveToAlbum(bitmap) }
        }

        binding.btnShare.setOnClickListener {
            currentBitmap?.let { bitmap ->
                ShareUtil.shareBitmap(
                    this,
                    bitmap,
                    "长图拼接"
                )
            }
        }

        // Opens the picker right away so the screen starts with a selection prompt.
        pickImages()
    }

    private fun removeImageAt(position: Int) {
        // Guards against a stale position, such as a second tap on a row that is already gone.
        if (position < 0 || position >= selectedUris.size) return
        selectedUris.removeAt(position)
        previewAdapter.notifyDataSetChanged()
        updateCount()
        if (selectedUris.isEmpty()) {
            updateEmptyState(true)
            // With no images left, the stitched result is dropped and the save and share buttons
            // are hidden, so neither can act on an outdated image.
            currentBitmap = null
            binding.btnSave.isVisible = false
            binding.btnShare.isVisible = false
        }
    }

    private fun decodeBitmap(uri: Uri): Bitmap? {
        return try {
            // Returns null when the resolver yields no stream or the data cannot be decoded. Any
            // exception also yields null. Large images are decoded at the power-of-two sample size
            // that keeps them at least as wide as the stitched image (1080), not at full size.
            val bounds = BitmapFactory.Options().apply { inJustDecodeBounds = true }
            contentResolver.openInputStream(uri)?.use { BitmapFactory.decodeStream(it, null, bounds) }
            val options = BitmapFactory.Options().apply { inSampleSize = 1 }
            while (bounds.outWidth / (options.inSampleSize * 2) >= 1080) options.inSampleSize *= 2
            contentResolver.openInputStream(uri)?.use { stream ->
                BitmapFactory.decodeStream(stream, null, options)
            }
        } catch (_: Exception) {
            null
        }
    }

    private fun stitchImages() {
        setLoading(true)
        lifecycleScope.launch {
            try {
                // `mapNotNull` silently skips unreadable images. The error toast appears only when
                // every image fails. Decoding runs on the IO dispatcher, over a copy of the list.
                val uris = selectedUris.toList()
                val bitmaps = withContext(Dispatchers.IO) { uris.mapNotNull { uri -> decodeBitmap(uri) } }
                if (bitmaps.isEmpty()) {
                    Toast.makeText(this@LongImageActivity, "无法读取图片", Toast.LENGTH_SHORT).show()
                    return@launch
                }
                val result = stitchBitmaps(bitmaps)
                // The decoded sources are recycled once drawn, because only the stitched result is
                // kept.
                bitmaps.forEach { it.recycle() }
                currentBitmap = result
                Toast.makeText(this@LongImageActivity, "拼接成功", Toast.LENGTH_SHORT).show()
                binding.btnSave.isVisible = true
                binding.btnShare.isVisible = true
            } catch (e: Exception) {
                Toast.makeText(this@LongImageActivity, "拼接失败: ${e.message}", Toast.LENGTH_SHORT).show()
            } catch (e: OutOfMemoryError) {
                Toast.makeText(this@LongImageActivity, "拼接失败: ${e.message}", Toast.LENGTH_SHORT).show()
            } finally {
                // This runs on every path, including the early `return@launch`, so the overlay
                // never stays stuck.
                setLoading(false)
            }
        }
    }

    // Scales every bitmap to a common width and stacks them vertically.
    private suspend fun stitchBitmaps(bitmaps: List<Bitmap>): Bitmap {
        return withContext(Dispatchers.Default) {
            // Heights are scaled to keep each aspect ratio. For example, a 540×960 image gives 960
            // × 1080 / 540 = 1920. Multiplying before dividing avoids losing precision to integer
            // division.
            val targetWidth = 1080
            var totalHeight = 0
            bitmaps.forEach { bitmap ->
                totalHeight += bitmap.height * targetWidth / bitmap.width
            }

            // The canvas height is the sum of all scaled heights, so the images fill it with no
            // gaps.
            val result = Bitmap.createBitmap(targetWidth, totalHeight, Bitmap.Config.ARGB_8888)
            val canvas = Canvas(result)
            var yOffset = 0f

            bitmaps.forEach { bitmap ->
                val scaledHeight = bitmap.height * targetWidth / bitmap.width
                val scaled = Bitmap.createScaledBitmap(bitmap, targetWidth, scaledHeight, true)
                canvas.drawBitmap(scaled, 0f, yOffset, null)
                yOffset += scaledHeight
                // `createScaledBitmap` can return the source itself when the size already matches.
                // The identity check leaves that bitmap for the caller to recycle.
                if (scaled !== bitmap) scaled.recycle()
            }

            result
        }
    }

    private fun saveToAlbum(bitmap: Bitmap) {
        setLoading(true)
        saveJob = lifecycleScope.launch {
            try {
                // `saveBitmap` runs on the IO dispatcher, and its Boolean result picks which toast
                // is shown.
                val saved = withContext(Dispatchers.IO) {
                    DownloadUtil.saveBitmap(this@LongImageActivity, bitmap)
                }
                if (saved) {
                    Toast.makeText(this@LongImageActivity, "已保存到相册", Toast.LENGTH_SHORT).show()
                } else {
                    Toast.makeText(this@LongImageActivity, "保存失败", Toast.LENGTH_SHORT).show()
                }
            } catch (e: CancellationException) {
                // The user left the screen; the save itself has finished and reports nothing.
                throw e
            } catch (e: Exception) {
                Toast.makeText(this@LongImageActivity, "保存失败: ${e.message}", Toast.LENGTH_SHORT).show()
            } finally {
                setLoading(false)
            }
        }
    }

    private fun updateEmptyState(empty: Boolean) {
        binding.emptyState.isVisible = empty
        binding.rvPreview.isVisible = !empty
        // "Add more" is hidden in the empty state because the empty-state view takes over the
        // prompt: a tap on it opens the picker.
        binding.btnAddMore.isVisible = !empty
    }

    private fun updateCount() {
        binding.tvImageCount.text = "已选择 ${selectedUris.size} 张图片"
        binding.btnAddMore.isVisible = selectedUris.isNotEmpty()
    }

    private fun setLoading(loading: Boolean) {
        binding.loadingOverlay.isVisible = loading
    }

    inner class ImagePreviewAdapter(
        private val uris: MutableList<Uri>,
        private val onRemoveClick: (Int) -> Unit
    ) : RecyclerView.Adapter<ImagePreviewAdapter.ViewHolder>() {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val view = layoutInflater.inflate(R.layout.item_long_image_preview, parent, false)
            return ViewHolder(view)
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            // Each row shows its item's position. Because every change calls
            // `notifyDataSetChanged`, all rows are rebound and the captured positions stay
            // correct.
            holder.bind(uris[position], position)
        }

        override fun getItemCount(): Int = uris.size

        inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            private val ivPreview: RatioImageView = itemView.findViewById(R.id.ivPreview)
            private val btnRemove: View = itemView.findViewById(R.id.btnRemove)
            private val tvIndex: TextView = itemView.findViewById(R.id.tvIndex)

            fun bind(uri: Uri, position: Int) {
                // Shows a 1-based order number, which matches the top-to-bottom order in the
                // stitched image.
                tvIndex.text = "${position + 1}"
                ivPreview.setImageUriWithRatio(uri)
                // The click sends the position captured at bind time to `removeImageAt`, which
                // checks it against the current list size.
                btnRemove.setOnClickListener { onRemoveClick(position) }
            }
        }
    }
}
