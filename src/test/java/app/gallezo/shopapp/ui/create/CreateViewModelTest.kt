/*
 * Builds a CreateViewModel against the scripted backend and checks its three material groups,
 * their image URLs, and its loading and error state once loading ends.
 */
package app.gallezo.shopapp.ui.create

import app.gallezo.shopapp.TestSupport
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class CreateViewModelTest {

    @Test
    fun bodyFaceAndEmojiGroupsArriveThenLoadingEnds() {
        val server = TestSupport.backend()
        val vm = CreateViewModel()
        // Loading is already true right after construction, before the looper has run.
        assertEquals(true, vm.loading.value)
        TestSupport.idleUntil { vm.loading.value == false }

        assertEquals(listOf("圆身", "方身"), vm.bodyMaterials.value!!.map { it.classifyName })
        assertEquals(listOf("眼睛", "嘴巴"), vm.faceMaterials.value!!.map { it.classifyName })
        assertEquals(listOf("表情"), vm.emojiMaterials.value!!.map { it.classifyName })
        // An image comes back as the server's base URL followed by its image path.
        assertEquals(server.baseUrl + "img/body_round_1.png", vm.bodyMaterials.value!![0].data[0])
        assertTrue(vm.errorMessage.value!!.isEmpty())
    }
}
