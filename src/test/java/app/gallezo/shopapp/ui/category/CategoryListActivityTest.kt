package app.gallezo.shopapp.ui.category

import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.provider.MediaStore
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.view.children
import androidx.recyclerview.widget.RecyclerView
import app.gallezo.shopapp.R
import app.gallezo.shopapp.TestSupport
import app.gallezo.shopapp.data.repository.EmojiRepository
import app.gallezo.shopapp.ui.home.EmojiListViewModel
import com.google.gson.JsonParser
import com.hh.hhlib.event.ResultState
import com.sun.net.httpserver.HttpServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.ByteArrayOutputStream
import java.net.InetAddress
import java.net.InetSocketAddress
import java.util.concurrent.Executors
import java.util.concurrent.atomic.AtomicBoolean

@RunWith(RobolectricTestRunner::class)
class CategoryListActivityTest {

    @Test
    fun tagsItemsShuffleAndPreviewActions() {
        val server = TestSupport.backend()
        val intent = Intent(RuntimeEnvironment.getApplication(), CategoryListActivity::class.java)
            .putExtra("category_id", 5).putExtra("category_name", "节日祝福")
        val activity = Robolectric.buildActivity(CategoryListActivity::class.java, intent).setup().get()
        // Tags are read fresh on each call, since the rows fill only after the categories load.
        val tags = { listOf(R.id.llRow1, R.id.llRow2).flatMap { activity.findViewById<LinearLayout>(it).children.toList() } }
        val name = { tag: View -> tag.findViewById<TextView>(R.id.tvTagName).text.toString() }
        // A tag counts as highlighted when its name is drawn in secondary_yellow; no other marker
        // is checked.
        val highlighted = {
            tags().filter { it.findViewById<TextView>(R.id.tvTagName).currentTextColor == activity.getColor(R.color.secondary_yellow) }.map(name)
        }
        val grid = activity.findViewById<RecyclerView>(R.id.rvEmojis)
        val shown = { (0 until grid.childCount).map { grid.getChildAt(it).findViewById<TextView>(R.id.tvName).text.toString() } }
        // Loaded needs both the progress bar gone and the grid holding children.
        val loaded = { activity.findViewById<View>(R.id.progressBar).visibility == View.GONE && grid.childCount > 0 }
        // The wait also needs a highlighted tag, so the assertions below run only after the tag
        // rows are filled.
        TestSupport.idleUntil { loaded() && highlighted().isNotEmpty() }

        // the opened category, not the first, is highlighted and fills the grid
        assertEquals("节日祝福", activity.findViewById<TextView>(R.id.tvTitle).text.toString())
        // The eight tags are split four to a row.
        assertEquals(listOf(4, 4), listOf(R.id.llRow1, R.id.llRow2).map { activity.findViewById<LinearLayout>(it).childCount })
        assertEquals(listOf("节日祝福"), highlighted())
        assertEquals(listOf("新年快乐", "生日快乐", "中秋快乐", "恭喜发财"), shown())

        // The first tag is 搞笑, so tapping it switches both the highlight and the grid to that
        // category.
        tags()[0].performClick()
        TestSupport.idleUntil { loaded() && highlighted() == listOf("搞笑") }
        assertEquals(listOf("哈哈大笑", "笑到打滚", "憋笑", "无语"), shown())

        // shuffle picks at random, possibly the same category again
        repeat(40) {
            // Shuffle is tapped only while 搞笑 is still highlighted, so the loop stops tapping once
            // another category is chosen; 40 tries leave the same pick every time unlikely.
            if (highlighted() == listOf("搞笑")) {
                activity.findViewById<View>(R.id.fabShuffle).performClick()
                TestSupport.idleUntil(done = loaded)
            }
        }
        // Whatever shuffle chose, exactly one tag is highlighted and the grid no longer shows 搞笑's
        // items.
        assertEquals(1, highlighted().size)
        assertNotEquals(listOf("哈哈大笑", "笑到打滚", "憋笑", "无语"), shown())

        // item 101 is 哈哈大笑, the first of 搞笑
        tags()[0].performClick()
        TestSupport.idleUntil { loaded() && highlighted() == listOf("搞笑") }
        val (views, downloads) = server.counts(101)
        // Opens the first grid item's preview, checks its title, taps the given button and
        // requires the dialog to close.
        val preview = { button: Int ->
            grid.getChildAt(0).performClick()
            val dialog = ShadowDialog.getLatestDialog()
            assertEquals("哈哈大笑", dialog.findViewById<TextView>(R.id.tvPreviewTitle).text.toString())
            dialog.findViewById<View>(button).performClick()
            assertFalse(dialog.isShowing)
        }

        // the gallery entry that MediaStore's first insert makes
        val saved = ByteArrayOutputStream()
        // Robolectric's content resolver writes whatever is saved to this uri into the stream,
        // which lets the test read the saved bytes.
        shadowOf(activity.contentResolver).registerOutputStream(Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "1"), saved)
        preview(R.id.btnDownload)
        TestSupport.idleUntil {
            ShadowToast.getTextOfLatestToast() == "已保存到相册" && server.counts(101) == views + 1 to downloads + 1
        }
        // In a PNG file, bytes 1 to 3 are the ASCII letters PNG, after the signature's first byte.
        assertEquals("PNG", String(saved.toByteArray(), 1, 3))

        preview(R.id.btnShare)
        // Share, like download, adds one view and one download before the chooser starts.
        TestSupport.idleUntil { shadowOf(activity).peekNextStartedActivity() != null && server.counts(101) == views + 2 to downloads + 2 }
        val chooser = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        // The chooser wraps an ACTION_SEND whose stream is a uri under the app's FileProvider
        // authority.
        val send = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, send.action)
        val stream = send.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)!!
        assertEquals("app.gallezo.shopapp.fileprovider", stream.authority)

        preview(R.id.btnClose)
        // Close adds a view only: downloads stay at two more than before, nothing is launched and
        // the activity stays open.
        TestSupport.idleUntil { server.counts(101).first == views + 3 }
        assertEquals(downloads + 2, server.counts(101).second)
        assertNull(shadowOf(activity).nextStartedActivity)
        assertFalse(activity.isFinishing)

        // without a category in the intent the first one is selected, under the default title
        val plain = Robolectric.buildActivity(CategoryListActivity::class.java).setup().get()
        // Without extras, both the grid and the first tag row must fill before the title and the
        // highlight are checked.
        TestSupport.idleUntil { plain.findViewById<RecyclerView>(R.id.rvEmojis).childCount > 0 && plain.findViewById<LinearLayout>(R.id.llRow1).childCount > 0 }
        assertEquals("表情大集会", plain.findViewById<TextView>(R.id.tvTitle).text.toString())
        val first = plain.findViewById<LinearLayout>(R.id.llRow1).getChildAt(0).findViewById<TextView>(R.id.tvTagName)
        assertEquals(listOf("搞笑", plain.getColor(R.color.secondary_yellow)), listOf(first.text.toString(), first.currentTextColor))
    }

    @Test
    fun aLateReplyForAnEarlierCategoryDoesNotReplaceTheSelectedOnesItems() {
        // each category's items are one item with the category's id; category 1 answers last
        val firstAnswered = AtomicBoolean()
        // A cached thread pool lets the server answer category 2 while category 1's reply is still
        // held back, so replies arrive out of request order.
        val http = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0).apply {
            executor = Executors.newCachedThreadPool()
            createContext("/") { ex ->
                val id = JsonParser.parseString(ex.requestBody.reader().readText()).asJsonObject["category_id"].asInt
                // Only category 1 is delayed, by 300 ms.
                if (id == 1) Thread.sleep(300)
                // Each reply holds one item whose id is the requested category id, so the final
                // list shows which reply was kept.
                val bytes = """{"code": 200, "msg": "", "data": [{"id": $id, "category_id": $id, "image_url": ""}]}""".toByteArray()
                ex.sendResponseHeaders(200, bytes.size.toLong())
                ex.responseBody.use { it.write(bytes) }
                // The flag is set after the body is written, so it means category 1's reply has
                // been sent.
                if (id == 1) firstAnswered.set(true)
            }
            start()
        }
        // the view model's shared repository, built while the app points at this server
        val shared = EmojiRepository::class.java.getDeclaredField("INSTANCE").apply { isAccessible = true }
        // Clearing INSTANCE makes the repository the view model obtains while it is constructed be
        // built against this server.
        shared.set(null, null)
        System.setProperty("shop.base.url", "http://127.0.0.1:${http.address.port}/")
        val vm = EmojiListViewModel()
        TestSupport.backend()
        shared.set(null, null)

        // Category 2 is chosen while category 1's request is still pending, so category 2's reply
        // arrives first and category 1's arrives last.
        vm.selectCategory(1)
        vm.selectCategory(2)
        TestSupport.idleUntil { firstAnswered.get() && vm.itemsLiveData.value is ResultState.Success }
        // The extra sleep and idle give category 1's late reply time to reach the main looper,
        // where it must be ignored.
        Thread.sleep(100)
        shadowOf(Looper.getMainLooper()).idle()
        http.stop(0)
        // The last selection stays selected, and the items are category 2's alone.
        assertEquals(2, vm.selectedCategoryId)
        assertEquals(listOf(2), (vm.itemsLiveData.value as ResultState.Success).data!!.map { it.id })
    }
}
