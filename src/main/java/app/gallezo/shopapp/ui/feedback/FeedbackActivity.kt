/*
 * Collects a feedback text and an optional contact field, with four chips that choose a feedback
 * type. onCreate inflates the view binding and then wires the back button, the chip clicks, a live
 * character counter and the submit button. The chosen type lives in selectedType: the chip handler
 * and resetForm write it, and refreshChipStyles reads it to repaint every chip. Submitting
 * non-blank text shows a non-cancelable dialog whose confirm button clears the form and closes the
 * activity.
 */
package app.gallezo.shopapp.ui.feedback

import android.content.DialogInterface
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import app.gallezo.shopapp.R
import app.gallezo.shopapp.databinding.ActivityFeedbackBinding

class FeedbackActivity : AppCompatActivity() {

    private lateinit var binding: ActivityFeedbackBinding
    /**
     * Starts on the first chip's label and must equal one of the strings in chipViews exactly,
     * because refreshChipStyles matches chips by string equality.
     */
    private var selectedType = "功能建议"

    /**
     * Lazy because binding is only assigned in onCreate; reading this list before then would hit
     * the uninitialized lateinit property.
     */
    private val chipViews by lazy {
        listOf(
            binding.chipSuggestion to "功能建议",
            binding.chipBug to "Bug反馈",
            binding.chipUI to "界面优化",
            binding.chipOther to "其他"
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // binding must be assigned before setupViews, which reads its views and touches chipViews
        // for the first time.
        binding = ActivityFeedbackBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setupViews()
    }

    private fun setupViews() {
        binding.btnBack.setOnClickListener {
            onCloseClicked(it)
        }

        bindChipClicks()
        setupTextCounter()
        bindSubmitButton()
    }

    fun setupTextCounter() {
        binding.etFeedback.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                // Runs after every edit, and a null Editable counts as 0, so typing "abc" shows
                // 3/500; the counter only displays the length and does not itself limit input.
                binding.tvCharCount.text = "${s?.length ?: 0}/500"
            }
        })
    }

    fun bindChipClicks() {
        chipViews.forEach { (chip, type) ->
            chip.setOnClickListener {
                onChipSelected(type, it)
            }
        }
    }

    fun bindSubmitButton() {
        binding.btnSubmit.setOnClickListener {
            onSubmitClicked(it)
        }
    }

    private fun onChipSelected(type: String, view: View) {
        selectedType = type
        refreshChipStyles()
    }

    private fun onSubmitClicked(view: View) {
        submitFeedback()
    }

    private fun onCloseClicked(view: View) {
        finish()
    }

    fun submitFeedback() {
        // Both fields are trimmed, so input made only of spaces becomes empty and the blank check
        // below rejects it.
        val content = binding.etFeedback.text?.toString()?.trim().orEmpty()
        val contact = binding.etContact.text?.toString()?.trim().orEmpty()

        if (content.isBlank()) {
            Toast.makeText(this, "请输入反馈内容", Toast.LENGTH_SHORT).show()
            return
        }

        // Back presses and outside taps cannot dismiss this dialog, so the only way out is the
        // positive button, which goes to onSuccessConfirmed.
        AlertDialog.Builder(this)
            .setTitle("提交成功")
            .setMessage("感谢您的反馈，我们会尽快处理！")
            .setPositiveButton("确定") { dialog, which ->
                onSuccessConfirmed(dialog, which)
            }
            .setCancelable(false)
            .show()
    }

    private fun onSuccessConfirmed(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
        resetForm()
        finish()
    }

    fun resetForm() {
        selectedType = "功能建议"
        refreshChipStyles()
        binding.etFeedback.text?.clear()
        binding.etContact.text?.clear()
        binding.tvCharCount.text = "0/500"
    }

    fun refreshChipStyles() {
        // Every chip is repainted on each call, so exactly the chip whose label equals
        // selectedType looks selected; if selectedType matched no label, all chips would look
        // unselected.
        chipViews.forEach { (chip, type) ->
            if (type == selectedType) {
                chip.setBackgroundResource(R.drawable.bg_chip_selected)
                chip.setTextColor(getColor(android.R.color.white))
            } else {
                chip.setBackgroundResource(R.drawable.bg_chip_unselected)
                chip.setTextColor(getColor(R.color.text_secondary))
            }
        }
    }
}
