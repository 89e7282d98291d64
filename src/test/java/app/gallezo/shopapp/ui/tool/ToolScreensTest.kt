/*
 * Exercises the three image tools, LongImageActivity, GridCropActivity and ImageCropActivity,
 * under Robolectric with real bitmaps. Top-level helpers build two-tone PNGs, return them through
 * a faked picker result, capture what MediaStore inserts write, and read back the image behind a
 * share chooser from the FileProvider cache path. The tests chain these steps as pick, process,
 * save and share, then compare the decoded outputs. FileProvider's static roots are cleared before
 * each test.
 */
package app.gallezo.shopapp.ui.tool

import android.app.Activity
import android.content.ClipData
import android.content.ContentProvider
import android.content.ContentValues
import android.content.Intent
import android.database.Cursor
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.net.Uri
import android.os.Looper
import android.provider.MediaStore
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import androidx.core.content.FileProvider
import androidx.recyclerview.widget.RecyclerView
import app.gallezo.shopapp.R
import app.gallezo.shopapp.TestSupport
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import java.io.File
import javax.imageio.ImageIO

/** A w x h bitmap of [left], its right half [right]. */
internal fun twoTone(w: Int, h: Int, left: Int, right: Int = left): Bitmap =
    Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888).apply {
        // eraseColor fills the whole bitmap, then the right half is painted over; with the default
        // right colour, both halves match.
        eraseColor(left)
        Canvas(this).drawRect(w / 2f, 0f, w.toFloat(), h.toFloat(), Paint().apply { color = right })
    }

/** Writes [bitmap] as a PNG into the cache and gives its file uri, as a picker would hand it over. */
internal fun pngUri(name: String, bitmap: Bitmap): Uri {
    val file = File(RuntimeEnvironment.getApplication().cacheDir, name)
    file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    return Uri.fromFile(file)
}

/** Answers the picker that [activity] started last with [uris]. */
internal fun answerPicker(activity: Activity, vararg uris: Uri) {
    // nextStartedActivityForResult pops the picker request, and its intent is then used for the
    // answer that receiveResult delivers.
    val started = shadowOf(activity).nextStartedActivityForResult
    val clip = ClipData.newRawUri(null, uris[0]).apply { uris.drop(1).forEach { addItem(ClipData.Item(it)) } }
    // One uri goes in the intent's data, while several go only in its ClipData: the single-pick
    // and multi-pick shapes a picker returns.
    val data = if (uris.size == 1) Intent().setData(uris[0]) else Intent().apply { clipData = clip }
    shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, data)
    shadowOf(Looper.getMainLooper()).idle()
}

/** Collects what a gallery entry (MediaStore's [insert]th insert, the first by default) is given. */
internal fun galleryStream(insert: Int = 1): ByteArrayOutputStream = ByteArrayOutputStream().also {
    // Robolectric's resolver hands this stream to whoever opens an output stream on that exact
    // uri. It must therefore be registered before the save runs, with the number matching the uri
    // the insert returns, such as 1 for the first.
    shadowOf(RuntimeEnvironment.getApplication().contentResolver)
        .registerOutputStream(Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "$insert"), it)
}

/** MediaStore as on a slow device: each insert takes half a second, numbered from 1 as in galleryStream. */
internal class SlowMediaStore : ContentProvider() {
    /**
     * Counts inserts so that each returns a fresh numbered uri, 1 then 2, matching
     * galleryStream(1) and galleryStream(2).
     */
    private var inserts = 0
    /**
     * The sleep blocks the inserting thread for 500 ms, leaving time to destroy the screen while a
     * save is still under way.
     */
    override fun insert(uri: Uri, values: ContentValues?): Uri = Uri.withAppendedPath(uri, "${++inserts}").also { Thread.sleep(500) }
    override fun onCreate() = true
    override fun query(uri: Uri, columns: Array<String>?, where: String?, args: Array<String>?, order: String?): Cursor? = null
    override fun getType(uri: Uri): String? = null
    override fun delete(uri: Uri, where: String?, args: Array<String>?) = 0
    override fun update(uri: Uri, values: ContentValues?, where: String?, args: Array<String>?) = 0
}

internal fun decode(out: ByteArrayOutputStream): Bitmap = BitmapFactory.decodeByteArray(out.toByteArray(), 0, out.size())

/** The image behind the share chooser that [activity] started last. */
@Suppress("DEPRECATION")
internal fun sharedImage(activity: Activity): Bitmap {
    val chooser = shadowOf(activity).nextStartedActivity
    assertEquals(Intent.ACTION_CHOOSER, chooser.action)
    val send = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
    assertEquals(Intent.ACTION_SEND, send.action)
    val uri = send.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)!!
    // the FileProvider's cache path: content://app.gallezo.shopapp.fileprovider/cache/<file>
    assertEquals(listOf("app.gallezo.shopapp.fileprovider", "cache"), listOf(uri.authority, uri.pathSegments[0]))
    return File(activity.cacheDir, uri.lastPathSegment!!).readBytes().let { BitmapFactory.decodeByteArray(it, 0, it.size) }
}

/**
 * FileProvider keeps each authority's roots in a static cache, which would still hold an earlier
 * test's cache directory.
 */
internal fun forgetFileProviderRoots() =
    (FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.get(null) as MutableMap<*, *>).clear()

internal fun toast(): String? = ShadowToast.getTextOfLatestToast()?.toString()

@RunWith(RobolectricTestRunner::class)
class ToolScreensTest {

    @Before
    fun setUp() = forgetFileProviderRoots()

    private fun Activity.click(id: Int) = findViewById<View>(id).performClick()

    @Test
    fun longImageStitchesThePickedImagesAndSavesAndSharesTheResult() {
        // Installs SlowMediaStore under MediaStore's authority, so each gallery insert in this
        // test takes half a second.
        Robolectric.setupContentProvider(SlowMediaStore::class.java, MediaStore.AUTHORITY)
        val screen = Robolectric.buildActivity(LongImageActivity::class.java).setup()
        val activity = screen.get()
        activity.click(R.id.btnStitch)
        assertEquals("请先选择图片", toast())

        // after the first picker is cancelled, a tap on the empty state opens it again
        shadowOf(activity).receiveResult(shadowOf(activity).nextStartedActivityForResult.intent, Activity.RESULT_CANCELED, null)
        activity.click(R.id.emptyState)
        answerPicker(
            activity, pngUri("a.png", twoTone(300, 60, Color.RED)),
            pngUri("b.png", twoTone(200, 100, Color.GREEN)), pngUri("c.png", twoTone(150, 150, Color.BLUE))
        )
        val previews = activity.findViewById<RecyclerView>(R.id.rvPreview)
        assertEquals(3, previews.childCount)
        // Removing the middle preview leaves the red 300 x 60 image and the blue 150 x 150 one, so
        // two remain.
        previews.getChildAt(1).findViewById<View>(R.id.btnRemove).performClick()
        assertEquals("已选择 2 张图片", activity.findViewById<TextView>(R.id.tvImageCount).text.toString())

        activity.click(R.id.btnStitch)
        TestSupport.idleUntil { toast() == "拼接成功" }
        val gallery = galleryStream()
        activity.click(R.id.btnSave)
        TestSupport.idleUntil { toast() == "已保存到相册" }
        activity.click(R.id.btnShare)
        val shared = sharedImage(activity)
        // saved again, and the user leaves the screen while that save is still on its way: it ends
        // whole, with no toast of its own
        val again = galleryStream(2)
        activity.click(R.id.btnSave)
        // Destroying the activity right after the second save starts lets the slow insert finish
        // after the screen is gone.
        screen.pause().stop().destroy()
        TestSupport.idleUntil { activity.findViewById<View>(R.id.loadingOverlay).visibility != View.VISIBLE }
        // The latest toast is still the one from the first save, since the second save shows none
        // once the screen is gone.
        assertEquals("已保存到相册", toast())
        for (image in listOf(decode(gallery), shared, decode(again))) {
            // 300 x 60 becomes 1080 x 216 and 150 x 150 becomes 1080 x 1080, stacked in order
            assertEquals(listOf(1080, 216 + 1080), listOf(image.width, image.height))
            // Row 100 falls inside the red first image, 216 pixels tall, and row 1200 inside the
            // blue second one, which runs from 216 to 1296.
            assertEquals(listOf(Color.RED, Color.BLUE), listOf(image.getPixel(540, 100), image.getPixel(540, 1200)))
        }
    }

    @Test
    fun gridCropCutsThePickedImageForEachGridAndSavesAndSharesAPiece() {
        val activity = Robolectric.buildActivity(GridCropActivity::class.java).setup().get()
        activity.click(R.id.btnCutImage)
        assertEquals("请先选择图片", toast())

        activity.click(R.id.layoutSelectImage)
        // The picked 300 x 200 image is red on its left half and blue on its right.
        answerPicker(activity, pngUri("grid.png", twoTone(300, 200, Color.RED, Color.BLUE)))
        val pieces = activity.findViewById<RecyclerView>(R.id.rvGridPieces)
        // Each grid button sets the piece count, and a fresh cut replaces the previous pieces, so
        // the adapter count follows the last choice.
        for ((button, count) in listOf(R.id.btnGrid2 to 2, R.id.btnGrid3 to 3, R.id.btnGrid4 to 4, R.id.btnGrid6 to 6, R.id.btnGrid9 to 9)) {
            activity.click(button)
            activity.click(R.id.btnCutImage)
            assertEquals("切图完成，共${count}张", toast())
            assertEquals(count, pieces.adapter!!.itemCount)
        }

        shadowOf(Looper.getMainLooper()).idle()
        val first = pieces.getChildAt(0)
        val gallery = galleryStream()
        first.findViewById<View>(R.id.btnSave).performClick()
        assertEquals("第1张已保存到相册", toast())
        first.findViewById<View>(R.id.btnShare).performClick()
        for (piece in listOf(decode(gallery), sharedImage(activity))) {
            // With the nine grid cut last, the first piece is 300 / 3 by 200 / 3, which is 100 x
            // 66, and it lies in the red left half.
            assertEquals(listOf(100, 66, Color.RED), listOf(piece.width, piece.height, piece.getPixel(50, 30)))
        }
    }

    @Test
    fun imageCropKeepsTheChosenRatioSavesTheCropAndSharesIt() {
        val activity = Robolectric.buildActivity(ImageCropActivity::class.java).setup().get()
        answerPicker(activity, pngUri("crop.png", twoTone(400, 300, Color.RED, Color.BLUE)))
        val cropView = activity.findViewById<CropImageView>(R.id.cropImageView)
        for ((button, ratio) in listOf(R.id.tvRatio1v1 to 1f, R.id.tvRatio2v3 to 2f / 3f, R.id.tvRatio3v4 to 3f / 4f)) {
            activity.click(button)
            assertEquals(ratio, cropView.getCropRect().width() / cropView.getCropRect().height(), 0.01f)
        }

        activity.click(R.id.btnSave)
        // Saving completes asynchronously, and the activity then sets RESULT_OK with the saved
        // file's path.
        TestSupport.idleUntil { toast()?.startsWith("已保存到") == true }
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        val file = File(shadowOf(activity).resultIntent.getStringExtra("result_path")!!)
        assertEquals(activity.cacheDir, file.parentFile)
        val options = BitmapFactory.Options()
        val saved = file.readBytes().let { BitmapFactory.decodeByteArray(it, 0, it.size, options) }
        assertEquals("image/png", options.outMimeType)
        // the view's rectangle in bitmap pixels
        val rect = cropView.getCropRect()
        // The view's crop rectangle is scaled by bitmap size over view size, here 400 over the
        // view width and 300 over the view height, allowing one pixel of rounding.
        assertEquals(rect.width() * 400 / cropView.width, saved.width.toFloat(), 1f)
        assertEquals(rect.height() * 300 / cropView.height, saved.height.toFloat(), 1f)

        activity.click(R.id.btnConfirm)
        // Confirm shares asynchronously; peekNextStartedActivity looks at the chooser without
        // popping it, so sharedImage can still take it afterwards.
        TestSupport.idleUntil { shadowOf(activity).peekNextStartedActivity().action == Intent.ACTION_CHOOSER }
        val shared = sharedImage(activity)
        assertEquals(listOf(saved.width, saved.height), listOf(shared.width, shared.height))

        // the free rectangle's corner dragged to 5 px from its top-left corner
        activity.click(R.id.tvRatioFree)
        val free = cropView.getCropRect()
        // Dragging the bottom-right corner to 5 px from the top-left shrinks the free rectangle to
        // about 5 x 5, and saving is then refused with a toast.
        for ((action, x, y) in listOf(
            Triple(MotionEvent.ACTION_DOWN, free.right, free.bottom),
            Triple(MotionEvent.ACTION_MOVE, free.left + 5, free.top + 5),
            Triple(MotionEvent.ACTION_UP, free.left + 5, free.top + 5)
        )) cropView.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0))
        activity.click(R.id.btnSave)
        assertEquals("裁剪区域太小", toast())
    }

    @Test
    fun splitIntoPiecesCutsEqualPiecesInReadingOrder() {
        val activity = Robolectric.buildActivity(GridCropActivity::class.java).setup().get()
        // The top half is red on the left and blue on the right, and the bottom half is painted
        // green across the full width.
        val source = twoTone(300, 200, Color.RED, Color.BLUE).apply {
            Canvas(this).drawRect(0f, 100f, 300f, 200f, Paint().apply { color = Color.GREEN })
        }
        // grid type -> count, piece width, piece height; an unknown type cuts 3 x 3, dropping leftover pixels
        val expected = mapOf(2 to listOf(2, 150, 200), 3 to listOf(3, 100, 200), 4 to listOf(4, 150, 100),
            6 to listOf(6, 100, 100), 9 to listOf(9, 100, 66), 5 to listOf(9, 100, 66))
        for ((type, shape) in expected) {
            val pieces = activity.splitIntoPieces(source, type)
            assertEquals(setOf(shape), pieces.map { listOf(pieces.size, it.width, it.height) }.toSet())
        }
        // The 2 x 2 cut reads left to right, then top to bottom: red and blue from the top row,
        // then green twice from the bottom row.
        assertEquals(listOf(Color.RED, Color.BLUE, Color.GREEN, Color.GREEN),
            activity.splitIntoPieces(source, 4).map { it.getPixel(10, 10) })
    }

    @Test
    fun sampleSizeHalvesBeyond2048AndCropMapsViewToBitmapPixels() {
        val activity = Robolectric.buildActivity(ImageCropActivity::class.java).setup().get()
        fun blank(w: Int, h: Int): Uri = File(activity.cacheDir, "blank_$w.png").let {
            ImageIO.write(BufferedImage(w, h, BufferedImage.TYPE_BYTE_BINARY), "png", it)
            Uri.fromFile(it)
        }
        // Sizes of 2048 square and 5000 x 3000 give 1, 4200 square gives 2, and 8192 square gives
        // 4.
        assertEquals(listOf(1, 1, 2, 4),
            listOf(2048 to 2048, 5000 to 3000, 4200 to 4200, 8192 to 8192).map { (w, h) -> activity.calculateSampleSize(blank(w, h)) })

        // a bitmap twice the view's size, its right half blue
        val view = activity.findViewById<CropImageView>(R.id.cropImageView)
        val w = view.width.toFloat()
        val h = view.height.toFloat()
        // The source is twice the view's size in each direction, so view coordinates map to bitmap
        // pixels by a factor of 2.
        val source = twoTone(view.width * 2, view.height * 2, Color.RED, Color.BLUE)
        fun crop(l: Float, t: Float, r: Float, b: Float) = activity.cropBitmap(source, RectF(l, t, r, b)).let {
            listOf(it.width, it.height, it.getPixel(0, 0))
        }
        // The view rectangle 10 to 60 by 20 to 50 becomes 100 x 60 bitmap pixels starting at 20,
        // 40, which lies in the red half.
        assertEquals(listOf(100, 60, Color.RED), crop(10f, 20f, 60f, 50f))
        // Starting one view pixel past the middle lands just inside the blue half, and 10 x 10
        // view pixels become 20 x 20.
        assertEquals(listOf(20, 20, Color.BLUE), crop(w / 2 + 1, 0f, w / 2 + 11, 10f))
        // clamped into the bitmap, and at least one pixel
        assertEquals(listOf(source.width, source.height, Color.RED), crop(-50f, -50f, w + 50, h + 50))
        // A 0.2-pixel rectangle scales to 0.4 and is raised to one pixel.
        assertEquals(listOf(1, 1, Color.RED), crop(5f, 5f, 5.2f, 5.2f))
    }
}
