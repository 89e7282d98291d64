package app.gallezo.shopapp.ui.customer

import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.gallezo.shopapp.R
import app.gallezo.shopapp.TestSupport
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class CustomerServiceActivityTest {

    @Test
    fun greetingChipsAndTypedTextGetKeywordReplies() {
        val activity = Robolectric.buildActivity(CustomerServiceActivity::class.java).setup().get()
        val list = activity.findViewById<RecyclerView>(R.id.rvMessages)
        val chips = activity.findViewById<LinearLayout>(R.id.llQuickReplies)
        val input = activity.findViewById<EditText>(R.id.etInput)
        // the rows as the list shows them, after the adapter's background diff, laid out tall
        // enough for every row
        fun rows(count: Int): List<String> {
            TestSupport.idleUntil { list.adapter!!.itemCount == count }
            list.measure(0, 0)
            list.layout(0, 0, 1080, 20000)
            return (0 until list.childCount).map {
                list.getChildAt(it).findViewById<TextView>(R.id.tvMessage).text.toString()
            }
        }

        val greeting = "您好！有什么可以帮您的吗？您可以点击下方快捷问题，或者直接输入您的问题。"
        assertEquals(listOf(greeting), rows(1))
        // each chip sends its label and gets its keyword reply
        val labels = listOf("常见问题", "如何保存表情", "联系客服", "版本信息")
        val replies = listOf("1. 如何保存表情包？", "长按表情图片，点击「保存到相册」", "support@shop.example", "当前版本：1.0.0")
        labels.indices.forEach { i ->
            val chip = chips.getChildAt(i) as TextView
            assertEquals(labels[i], chip.text.toString())
            chip.performClick()
            val shown = rows(3 + 2 * i)
            assertEquals(labels[i], shown[1 + 2 * i])
            assertTrue(shown[2 + 2 * i].contains(replies[i]))
        }

        // typed text is trimmed and matched the same way; no keyword gets the greeting again
        input.setText("  请帮我联系客服  ")
        activity.findViewById<View>(R.id.btnSend).performClick()
        val shown = rows(11)
        assertEquals("请帮我联系客服", shown[9])
        assertTrue(shown[10].contains("support@shop.example"))
        assertEquals("", input.text.toString())
        input.setText("你好")
        activity.findViewById<View>(R.id.btnSend).performClick()
        assertEquals(listOf("你好", greeting), rows(13).takeLast(2))

        // blank text is dropped and stays in the field
        input.setText("   ")
        activity.findViewById<View>(R.id.btnSend).performClick()
        assertEquals(13, rows(13).size)
        assertEquals("   ", input.text.toString())
    }
}
