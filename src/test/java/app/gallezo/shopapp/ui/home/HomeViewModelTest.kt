/*
 * Checks that HomeViewModel, fed by the scripted backend, publishes as Success results four
 * featured categories in server order and eight hot items, each flagged hot.
 */
package app.gallezo.shopapp.ui.home

import app.gallezo.shopapp.TestSupport
import com.hh.hhlib.event.ResultState
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class HomeViewModelTest {

    @Test
    fun featuredCategoriesAndHotItemsArrive() {
        TestSupport.backend()
        val vm = HomeViewModel()
        // Both LiveData start null, and the test waits until both are set, whichever arrives
        // first.
        TestSupport.idleUntil { vm.recommendLiveData.value != null && vm.hotLiveData.value != null }

        val featured = (vm.recommendLiveData.value as ResultState.Success).data!!
        assertEquals(listOf("搞笑", "萌宠", "上班族", "熊猫头"), featured.map { it.category_name })
        val hot = (vm.hotLiveData.value as ResultState.Success).data!!
        assertEquals(8, hot.size)
        assertTrue(hot.all { it.is_hot })
    }
}
