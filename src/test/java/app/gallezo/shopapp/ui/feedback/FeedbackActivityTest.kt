/*
 * Drives FeedbackActivity's chips, character counter and submit button under Robolectric. Picking
 * a chip swaps its background and text colour while the other chips stay unselected. Submitting
 * blank text gives a toast and no dialog. Submitting non-blank text opens a success dialog, and
 * its positive button finishes the activity.
 */
package app.gallezo.shopapp.ui.feedback

import android.content.DialogInterface
import android.os.Looper
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import app.gallezo.shopapp.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class FeedbackActivityTest {

    @Test
    fun chipsCounterEmptyToastAndSuccessDialog() {
        val activity = Robolectric.buildActivity(FeedbackActivity::class.java).setup().get()
        val chips = listOf(R.id.chipSuggestion, R.id.chipBug, R.id.chipUI, R.id.chipOther)
            .map { activity.findViewById<TextView>(it) }
        val feedback = activity.findViewById<EditText>(R.id.etFeedback)
        val submit = activity.findViewById<TextView>(R.id.btnSubmit)

        // Only the second chip is picked, so each chip's background is identified by the drawable
        // resource it was created from.
        chips[1].performClick()
        assertEquals(
            listOf(R.drawable.bg_chip_unselected, R.drawable.bg_chip_selected, R.drawable.bg_chip_unselected, R.drawable.bg_chip_unselected),
            chips.map { shadowOf(it.background).createdFromResId }
        )
        assertEquals(activity.getColor(android.R.color.white), chips[1].currentTextColor)
        assertEquals(activity.getColor(R.color.text_secondary), chips[0].currentTextColor)

        feedback.setText("abc")
        assertEquals("3/500", activity.findViewById<TextView>(R.id.tvCharCount).text.toString())

        // Whitespace-only text counts as empty, so no dialog may appear.
        feedback.setText("   ")
        submit.performClick()
        assertEquals("请输入反馈内容", ShadowToast.getTextOfLatestToast())
        assertEquals(null, ShadowDialog.getLatestDialog())

        feedback.setText("好用")
        submit.performClick()
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertTrue(dialog.isShowing)
        // The activity stays open while the dialog is showing.
        assertFalse(activity.isFinishing)
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // Dismissing the dialog and finishing the activity go through the main looper, so it is
        // drained before either is checked.
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(dialog.isShowing)
        assertTrue(activity.isFinishing)
    }
}
