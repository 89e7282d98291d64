package app.gallezo.shopapp.ui.create

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.os.Looper
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import app.gallezo.shopapp.TestSupport
import app.gallezo.shopapp.data.model.MaterialGroup
import app.gallezo.shopapp.databinding.ActivityCreateBinding
import app.gallezo.shopapp.ui.tool.answerPicker
import app.gallezo.shopapp.ui.tool.decode
import app.gallezo.shopapp.ui.tool.forgetFileProviderRoots
import app.gallezo.shopapp.ui.tool.galleryStream
import app.gallezo.shopapp.ui.tool.pngUri
import app.gallezo.shopapp.ui.tool.sharedImage
import app.gallezo.shopapp.ui.tool.toast
import app.gallezo.shopapp.ui.tool.twoTone
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.net.URL

@RunWith(RobolectricTestRunner::class)
class CreateActivityTest {

    @Before
    fun setUp() = forgetFileProviderRoots()

    private fun center(b: Bitmap) = b.getPixel(b.width / 2, b.height / 2)

    @Test
    fun materialsPhotoTextAndAdjustBuildThePictureThatIsSavedAndShared() {
        TestSupport.backend()
        val activity = Robolectric.buildActivity(CreateActivity::class.java).setup().get()
        val b = ActivityCreateBinding.bind(activity.findViewById<ViewGroup>(android.R.id.content).getChildAt(0))
        val vm = ViewModelProvider(activity)[CreateViewModel::class.java]
        val rows = listOf(b.materialRow1, b.materialRow2).map { it.getChildAt(0) as RecyclerView }
        fun picture() = b.composer.exportBitmap()!!
        fun colorOf(url: String) = URL(url).openStream().use { BitmapFactory.decodeStream(it) }.getPixel(0, 0)
        // shows the tab, checks its rows hold the first and second half of its urls, and taps one
        fun pick(tab: View, groups: List<MaterialGroup>?, row: Int): String {
            val urls = groups!!.flatMap { it.data }
            tab.performClick()
            shadowOf(Looper.getMainLooper()).idle()
            assertEquals(listOf((urls.size + 1) / 2, urls.size / 2), rows.map { it.adapter!!.itemCount })
            rows[row].getChildAt(0).performClick()
            return urls[row * (urls.size + 1) / 2]
        }
        TestSupport.idleUntil { vm.loading.value == false }

        val body = pick(b.tabBody, vm.bodyMaterials.value, 0)
        TestSupport.idleUntil { center(picture()) == colorOf(body) }
        val bodyOnly = picture()
        val face = pick(b.tabFace, vm.faceMaterials.value, 1)
        TestSupport.idleUntil { center(picture()) == colorOf(face) }
        val withFace = picture()
        val emoji = pick(b.tabEmoji, vm.emojiMaterials.value, 0)
        TestSupport.idleUntil { center(picture()) == colorOf(emoji) }
        b.btnUndo.performClick()
        assertTrue(picture().sameAs(withFace))
        // undo skips a sticker deleted with its × handle (top right of the new 40 dp layer)
        pick(b.tabEmoji, vm.emojiMaterials.value, 0)
        TestSupport.idleUntil { center(picture()) == colorOf(emoji) }
        val dp = activity.resources.displayMetrics.density
        b.composer.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, b.composer.width / 2 + 20 * dp, b.composer.height / 2 - 20 * dp, 0))
        assertTrue(picture().sameAs(withFace))
        b.btnUndo.performClick()
        assertTrue(picture().sameAs(bodyOnly))
        pick(b.tabEmoji, vm.emojiMaterials.value, 0)
        TestSupport.idleUntil { center(picture()) == colorOf(emoji) }
        b.btnClearLayers.performClick()
        assertTrue(picture().sameAs(bodyOnly))

        b.toolPhoto.performClick()
        assertTrue(b.includePhotoPanel.root.isVisible)
        b.includePhotoPanel.rowAlbum.performClick()
        assertFalse(b.includePhotoPanel.root.isVisible)
        answerPicker(activity, pngUri("photo.png", twoTone(40, 40, Color.BLUE)))
        TestSupport.idleUntil { center(picture()) == Color.BLUE }

        var before = picture()
        // each step changes the picture; the panels show the slider values
        fun changes(action: () -> Unit) {
            action()
            assertFalse(picture().sameAs(before))
            before = picture()
        }
        val text = b.includeTextPanel
        b.toolText.performClick()
        assertTrue(text.root.isVisible)
        text.panelTextOverlay.performClick()
        assertFalse(text.root.isVisible)
        changes { text.colorRed.performClick(); text.inputText.setText("Hi") }
        changes { text.colorPurple.performClick() }
        changes { text.sliderFontSize.progress = 28 }
        assertEquals("40sp", text.textSizeValue.text.toString())

        val gallery = galleryStream()
        b.btnSave.performClick()
        assertEquals("已保存到相册", toast())
        b.btnShare.performClick()
        for (image in listOf(decode(gallery), sharedImage(activity))) {
            assertEquals(listOf(before.width, before.height, Color.BLUE), listOf(image.width, image.height, center(image)))
        }

        val adjust = b.includeAdjustPanel
        changes { adjust.sliderOpacity.progress = 50 }
        changes { adjust.sliderRotation.progress = 45 }
        changes { adjust.sliderScale.progress = 0 }
        assertEquals(listOf("50%", "45°", "50%"), listOf(adjust.opacityValue, adjust.rotationValue, adjust.scaleValue).map { it.text.toString() })

        // EmojiRepository.getMaterials turns every failure into an empty list, so the message is set
        // here as the view model's failure branches would set it
        vm.errorMessage.value = "表情素材加载失败"
        assertEquals("表情素材加载失败", toast())
    }

    @Test
    fun composerHitTestsDragsScalesAndDeletesLayersAndExportsWithoutHandles() {
        // 400 x 400 at density 1: a new layer is 40 px square at the centre, handles have radius 16
        val view = EmojiComposerView(RuntimeEnvironment.getApplication())
        view.layout(0, 0, 400, 400)
        fun touch(action: Int, x: Float, y: Float) = view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0))
        fun drag(x: Float, y: Float, toX: Float, toY: Float) {
            touch(MotionEvent.ACTION_DOWN, x, y)
            touch(MotionEvent.ACTION_MOVE, toX, toY)
            touch(MotionEvent.ACTION_UP, toX, toY)
        }
        fun pixel(x: Int, y: Int) = view.exportBitmap()!!.getPixel(x, y)
        view.addFaceLayer(twoTone(8, 8, Color.RED))
        view.addFaceLayer(twoTone(8, 8, Color.GREEN))

        // the newest layer is on top and selected; its delete handle (centred on 220,180) is not exported,
        // the white background is
        assertEquals(listOf(Color.GREEN, Color.WHITE), listOf(pixel(200, 200), pixel(230, 170)))
        assertEquals(2, view.getSelectedLayerId())
        touch(MotionEvent.ACTION_DOWN, 10f, 10f)
        assertEquals(-1, view.getSelectedLayerId())

        // a press picks the topmost layer under it; 40 px of 400 moves it by 10 %
        drag(200f, 200f, 240f, 200f)
        assertEquals(2, view.getSelectedLayerId())
        assertEquals(listOf(Color.RED, Color.GREEN), listOf(pixel(200, 200), pixel(250, 200)))
        drag(200f, 200f, 200f, 200f)
        assertEquals(1, view.getSelectedLayerId())

        // the scale handle adds 1 per 100 px down and right: 0.5 -> 1.5 (120 px), then at most 2 (160 px)
        drag(220f, 220f, 270f, 270f)
        assertEquals(listOf(Color.RED, Color.WHITE), listOf(pixel(145, 145), pixel(125, 125)))
        drag(260f, 260f, 600f, 600f)
        assertEquals(listOf(Color.RED, Color.WHITE), listOf(pixel(125, 125), pixel(115, 115)))

        // the selected layer's delete handle removes it on press (red, corner 280,120); the hidden
        // handle of the green one (corner 260,180) only selects it, and then deletes it
        touch(MotionEvent.ACTION_DOWN, 280f, 120f)
        assertEquals(listOf(Color.WHITE, Color.GREEN), listOf(pixel(125, 125), pixel(250, 200)))
        touch(MotionEvent.ACTION_DOWN, 255f, 185f)
        assertEquals(listOf(true, 2), listOf(view.hasLayers(), view.getSelectedLayerId()))
        touch(MotionEvent.ACTION_DOWN, 255f, 185f)
        assertFalse(view.hasLayers())

        // a see-through body leaves the stickers over it opaque
        view.setBody(twoTone(8, 8, Color.BLUE))
        view.applyTransform(0.5f, 0.1f, 0f)
        view.addFaceLayer(twoTone(8, 8, Color.RED))
        assertEquals(Color.RED, pixel(200, 200))
    }
}
