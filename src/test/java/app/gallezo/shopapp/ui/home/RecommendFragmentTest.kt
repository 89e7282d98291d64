/*
 * Tests the recommend tab of MainActivity against two data sources. With the scripted backend, its
 * eight categories are split across the featured and hot grids, and clicking one opens
 * CategoryListActivity with that category's id and name. With a ScriptedServer answering an empty
 * list, first reachable and then stopped, the load hides the progress bar and shows the empty
 * text.
 */
package app.gallezo.shopapp.ui.home

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.gallezo.shopapp.R
import app.gallezo.shopapp.ScriptedServer
import app.gallezo.shopapp.TestSupport
import app.gallezo.shopapp.data.repository.EmojiRepository
import app.gallezo.shopapp.ui.MainActivity
import app.gallezo.shopapp.ui.category.CategoryListActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class RecommendFragmentTest {

    /**
     * Builds a fresh MainActivity and returns the view of the fragment tagged RecommendFragment;
     * that fragment must already have a view, or requireView throws.
     */
    private fun startRecommendTab(): View {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        return activity.supportFragmentManager.findFragmentByTag("RecommendFragment")!!.requireView()
    }

    private fun names(grid: RecyclerView) =
        (0 until grid.childCount).map { grid.getChildAt(it).findViewById<TextView>(R.id.tvName).text.toString() }

    @Test
    fun categoriesFillBothGridsAndOpenTheirList() {
        TestSupport.backend()
        val view = startRecommendTab()
        val featured = view.findViewById<RecyclerView>(R.id.rvFeatured)
        val hot = view.findViewById<RecyclerView>(R.id.rvHot)
        TestSupport.idleUntil { featured.childCount > 0 && hot.childCount > 0 }

        // eight categories: the first half in one grid, the second half in the other
        assertEquals(listOf("搞笑", "萌宠", "打招呼", "上班族"), names(featured))
        assertEquals(listOf("节日祝福", "情侣", "熊猫头", "晚安"), names(hot))
        assertEquals(View.GONE, view.findViewById<View>(R.id.tvEmpty).visibility)

        // The second cell of the hot grid holds the sixth category, whose id is 6.
        hot.getChildAt(1).performClick()
        val started = shadowOf(view.context as MainActivity).nextStartedActivity
        assertEquals(CategoryListActivity::class.java.name, started.component!!.className)
        assertEquals(6, started.getIntExtra("category_id", 0))
        assertEquals("情侣", started.getStringExtra("category_name"))
    }

    @Test
    fun emptyListOrFailedRequestShowsEmptyText() {
        val replies = ScriptedServer(200, """{"code":200,"msg":"ok","data":[]}""")
        // EmojiRepository keeps its singleton in a static INSTANCE field. It is swapped by
        // reflection for a repository built inside replies.serving, and the backend's instance is
        // put back in finally so that later tests see it.
        val instance = EmojiRepository::class.java.getDeclaredField("INSTANCE").apply { isAccessible = true }
        val backendRepository = EmojiRepository.getInstance()
        instance.set(null, replies.serving { EmojiRepository() })
        try {
            for (reachable in listOf(true, false)) {
                // The second pass stops the server, so the same screen is checked after a failed
                // request.
                if (!reachable) replies.stop()
                val view = startRecommendTab()
                TestSupport.idleUntil { view.findViewById<View>(R.id.progressBar).visibility == View.GONE }
                assertEquals(View.VISIBLE, view.findViewById<View>(R.id.tvEmpty).visibility)
            }
        } finally {
            instance.set(null, backendRepository)
        }
    }
}
