/*
 * Hosts MainFragment in a plain FragmentActivity and checks that its view is an empty FrameLayout.
 */
package app.gallezo.shopapp.ui

import android.widget.FrameLayout
import androidx.fragment.app.FragmentActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MainFragmentTest {

    @Test
    fun showsFragmentMain() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val fragment = MainFragment()
        // commitNow runs the transaction at once, so requireView has a view without idling the
        // looper.
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        val view = fragment.requireView()
        assertTrue(view is FrameLayout)
        assertEquals(0, (view as FrameLayout).childCount)
    }
}
