/*
 * Opens the create tab of MainActivity and checks its tool list. There must be four cards, whose
 * titles and click targets match, in order, LongImageActivity, GridCropActivity, ImageCropActivity
 * and CreateActivity. The test then detaches the fragment and checks that the list adapter no
 * longer has observers, so it keeps no link to the destroyed view.
 */
package app.gallezo.shopapp.ui.home

import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.gallezo.shopapp.R
import app.gallezo.shopapp.TestSupport
import app.gallezo.shopapp.ui.MainActivity
import app.gallezo.shopapp.ui.create.CreateActivity
import app.gallezo.shopapp.ui.tool.GridCropActivity
import app.gallezo.shopapp.ui.tool.ImageCropActivity
import app.gallezo.shopapp.ui.tool.LongImageActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class CreateFragmentTest {

    @Test
    fun fourCardsShowTheirTitlesAndOpenTheirScreens() {
        TestSupport.backend()
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        activity.findViewById<View>(R.id.tabCreate).performClick()
        // Draining the main looper runs any work the tab click queued, so the cards exist before
        // they are counted.
        shadowOf(Looper.getMainLooper()).idle()

        val cards = activity.findViewById<RecyclerView>(R.id.rvTools)
        val screens = listOf(LongImageActivity::class, GridCropActivity::class, ImageCropActivity::class, CreateActivity::class)
        assertEquals(4, cards.childCount)
        screens.forEachIndexed { i, screen ->
            val card = cards.getChildAt(i)
            assertEquals(listOf("长图拼接", "九宫切图", "图片裁剪", "表情包制作")[i], card.findViewById<TextView>(R.id.tvToolTitle).text)
            card.performClick()
            // Each click starts one activity, and nextStartedActivity pops it, so each pass sees
            // only its own card's intent.
            assertEquals(screen.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        }

        // once the fragment's view is destroyed, the adapter no longer holds the old list
        val adapter = cards.adapter!!
        val fragment = activity.supportFragmentManager.findFragmentByTag("CreateFragment")!!
        // commitNow detaches at once, which destroys the fragment's view before the observer
        // check.
        activity.supportFragmentManager.beginTransaction().detach(fragment).commitNow()
        assertFalse(adapter.hasObservers())
    }
}
