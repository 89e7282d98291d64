/*
 * Drives MainActivity's bottom tabs. After each tap it checks that exactly one fragment is
 * visible, that only that tab's background is selected, and that each icon shows its _1 drawable
 * when active and its _2 drawable otherwise. After a pass through all three tabs the manager must
 * hold three fragments. Recreating the activity must restore the chosen tab without adding
 * fragments.
 */
package app.gallezo.shopapp.ui

import android.os.Looper
import android.view.View
import android.widget.ImageView
import app.gallezo.shopapp.R
import app.gallezo.shopapp.TestSupport
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {

    @Test
    fun tabsSwitchFragmentsAndIcons() {
        TestSupport.backend()
        // setup runs create, start and resume, so the recommend tab is already chosen before any
        // click.
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        var activity = controller.get()
        // createdFromResId is the resource id Robolectric recorded when the drawable was loaded,
        // so icons are compared by id.
        fun icon(id: Int) = shadowOf(activity.findViewById<ImageView>(id).drawable).createdFromResId
        fun check(shown: String, bg: Int, icons: List<Int>) {
            // Idling the main looper first lets pending fragment transactions finish before their
            // hidden state is read.
            shadowOf(Looper.getMainLooper()).idle()
            // Fragments are matched by tag, so each one must carry its class's simple name as its
            // tag.
            assertEquals(listOf(shown), activity.supportFragmentManager.fragments.filter { !it.isHidden }.map { it.tag })
            listOf(R.id.bgRecommend, R.id.bgCreate, R.id.bgMine).forEach {
                assertEquals(it == bg, activity.findViewById<View>(it).isSelected)
            }
            assertEquals(icons, listOf(icon(R.id.ivRecommend), icon(R.id.ivCreate), icon(R.id.ivMine)))
        }

        check("RecommendFragment", R.id.bgRecommend, listOf(R.drawable.ic_home_1, R.drawable.ic_zhizuo_2, R.drawable.ic_mine_2))
        activity.findViewById<View>(R.id.tabCreate).performClick()
        check("CreateFragment", R.id.bgCreate, listOf(R.drawable.ic_home_2, R.drawable.ic_zhizuo_1, R.drawable.ic_mine_2))
        activity.findViewById<View>(R.id.tabMine).performClick()
        check("MineFragment", R.id.bgMine, listOf(R.drawable.ic_home_2, R.drawable.ic_zhizuo_2, R.drawable.ic_mine_1))
        activity.findViewById<View>(R.id.tabRecommend).performClick()
        check("RecommendFragment", R.id.bgRecommend, listOf(R.drawable.ic_home_1, R.drawable.ic_zhizuo_2, R.drawable.ic_mine_2))
        // each fragment was added once and is then only hidden and shown
        assertEquals(3, activity.supportFragmentManager.fragments.size)

        // a rotation keeps the chosen tab and reuses the restored fragments
        activity.findViewById<View>(R.id.tabMine).performClick()
        // recreate destroys the activity and builds a new one from its saved state, so activity is
        // reassigned for icon and check to read the new views.
        activity = controller.recreate().get()
        check("MineFragment", R.id.bgMine, listOf(R.drawable.ic_home_2, R.drawable.ic_zhizuo_2, R.drawable.ic_mine_1))
        // Three again means the restored fragments were reused, not added alongside new ones.
        assertEquals(3, activity.supportFragmentManager.fragments.size)
    }
}
