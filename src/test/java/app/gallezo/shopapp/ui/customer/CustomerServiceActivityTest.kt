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
        // the rows as the list shows them, waiting for the adapter's background diff
        fun rows(count: Int): List<String> {
            TestSupport.idleUntil { list.adapter!!.itemCount == count }
            list.measure(0, 0)
            list.layout(0, 0, 1080, 20000)
            return (0 until list.childCount).map {
                list.getChildAt(it).findViewById<TextView>(R.id.tvMessage).text.toString()
            }
        }

        assertTrue(rows(1)[0].startsWith("您好！有什么可以帮您的吗？"))
        assertEquals(4, chips.childCount)
        chips.getChildAt(0).performClick()
        val afterChip = rows(3)
        assertEquals("常见问题", afterChip[1])
        assertTrue(afterChip[2].startsWith("1. 如何保存表情包？"))

        input.setText("  请帮我联系客服  ")
        activity.findViewById<View>(R.id.btnSend).performClick()
        val afterTyped = rows(5)
        assertEquals("请帮我联系客服", afterTyped[3])
        assertTrue(afterTyped[4].contains("support@shop.example"))
        assertEquals("", input.text.toString())

        // blank text is dropped and stays in the field
        input.setText("   ")
        activity.findViewById<View>(R.id.btnSend).performClick()
        assertEquals(5, rows(5).size)
        assertEquals("   ", input.text.toString())
    }
}
