/*
 * The emoji maker. The body, face and emoji tabs show that tab's material urls from
 * CreateViewModel in two horizontal rows, the first half of the urls in the first row. A body
 * material or a photo from the album or camera becomes the composer's body; face and emoji
 * materials are added as layers. The text panel sets the caption, the adjust panel the body's
 * opacity, rotation and scale. Undo removes the newest layer added here, clear removes all, and
 * save and share act on the exported picture. Every bitmap is copied before the composer gets it,
 * because the composer recycles what it owns.
 */
package app.gallezo.shopapp.ui.create

import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.SeekBar
import android.widget.TextView
import android.widget.Toast
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.isVisible
import androidx.core.widget.doAfterTextChanged
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.gallezo.shopapp.R
import app.gallezo.shopapp.databinding.ActivityCreateBinding
import app.gallezo.shopapp.util.DownloadUtil
import app.gallezo.shopapp.util.ShareUtil
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition

class CreateActivity : AppCompatActivity() {

    private lateinit var binding: ActivityCreateBinding
    private lateinit var viewModel: CreateViewModel
    private lateinit var row1: RecyclerView
    private lateinit var row2: RecyclerView
    private val rowAdapters = mutableListOf<MaterialAdapter>()

    /**
     * Ids of the layers added from materials, oldest first; undo removes the last one still shown.
     */
    private val addedLayerIds = mutableListOf<Int>()

    private val pickPhoto = registerForActivityResult(ActivityResultContracts.GetContent()) { uri ->
        uri?.let { loadBitmap(it) { bitmap -> setBody(bitmap) } }
    }

    private val takePhoto = registerForActivityResult(ActivityResultContracts.TakePicturePreview()) { bitmap ->
        bitmap?.let { setBody(it) }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityCreateBinding.inflate(layoutInflater)
        setContentView(binding.root)
        viewModel = ViewModelProvider(this)[CreateViewModel::class.java]

        row1 = materialRow(binding.materialRow1)
        row2 = materialRow(binding.materialRow2)
        setupTopBar()
        setupTabs()
        setupPhotoPanel()
        setupTextPanel()
        setupAdjustPanel()

        viewModel.bodyMaterials.observe(this) { showMaterials() }
        viewModel.faceMaterials.observe(this) { showMaterials() }
        viewModel.emojiMaterials.observe(this) { showMaterials() }
        viewModel.errorMessage.observe(this) { message ->
            if (!message.isNullOrBlank()) Toast.makeText(this, message, Toast.LENGTH_SHORT).show()
        }
    }

    private fun materialRow(row: LinearLayout): RecyclerView = RecyclerView(this).also {
        it.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        row.addView(it, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
    }

    private fun setupTopBar() {
        binding.btnBack.setOnClickListener { finish() }
        binding.btnUndo.setOnClickListener {
            // layers gone through the composer's own × handle are forgotten first
            addedLayerIds.retainAll { binding.composer.hasLayer(it) }
            addedLayerIds.removeLastOrNull()?.let { binding.composer.removeFaceLayer(it) }
        }
        binding.btnClearLayers.setOnClickListener {
            binding.composer.clearFaceLayers()
            addedLayerIds.clear()
        }
        binding.btnSave.setOnClickListener {
            val bitmap = binding.composer.exportBitmap() ?: return@setOnClickListener
            val saved = DownloadUtil.saveBitmap(this, bitmap)
            Toast.makeText(this, if (saved) "已保存到相册" else "保存失败", Toast.LENGTH_SHORT).show()
        }
        binding.btnShare.setOnClickListener {
            binding.composer.exportBitmap()?.let { ShareUtil.shareBitmap(this, it, "表情包制作") }
        }
    }

    // ==================== 素材 ====================

    private fun setupTabs() {
        binding.tabBody.setOnClickListener { viewModel.selectedTab.value = CreateViewModel.Tab.BODY }
        binding.tabFace.setOnClickListener { viewModel.selectedTab.value = CreateViewModel.Tab.FACE }
        binding.tabEmoji.setOnClickListener { viewModel.selectedTab.value = CreateViewModel.Tab.EMOJI }
        viewModel.selectedTab.observe(this) { tab ->
            styleTab(binding.tabBody, tab == CreateViewModel.Tab.BODY)
            styleTab(binding.tabFace, tab == CreateViewModel.Tab.FACE)
            styleTab(binding.tabEmoji, tab == CreateViewModel.Tab.EMOJI)
            showMaterials()
        }
    }

    private fun styleTab(tab: TextView, selected: Boolean) {
        tab.setBackgroundResource(if (selected) R.drawable.bg_tab_active else R.drawable.bg_tab_inactive)
        tab.setTextColor(getColor(if (selected) R.color.white else R.color.text_secondary))
    }

    private fun showMaterials() {
        val tab = viewModel.selectedTab.value ?: CreateViewModel.Tab.BODY
        val groups = when (tab) {
            CreateViewModel.Tab.BODY -> viewModel.bodyMaterials.value
            CreateViewModel.Tab.FACE -> viewModel.faceMaterials.value
            CreateViewModel.Tab.EMOJI -> viewModel.emojiMaterials.value
        }.orEmpty()
        val urls = groups.flatMap { it.data }
        // 5 urls give rows of 3 and 2.
        val half = (urls.size + 1) / 2
        rowAdapters.clear()
        listOf(row1 to urls.take(half), row2 to urls.drop(half)).forEach { (row, items) ->
            val adapter = MaterialAdapter(items) { url, _ -> onMaterialClick(tab, url) }
            rowAdapters.add(adapter)
            row.adapter = adapter
        }
    }

    private fun onMaterialClick(tab: CreateViewModel.Tab, url: String) {
        rowAdapters.forEach {
            it.selectedUrl = url
            it.notifyDataSetChanged()
        }
        loadBitmap(url) { bitmap ->
            if (tab == CreateViewModel.Tab.BODY) {
                setBody(bitmap)
            } else {
                binding.composer.addFaceLayer(bitmap)
                // A new layer is the selected one.
                addedLayerIds.add(binding.composer.getSelectedLayerId())
            }
        }
    }

    private fun loadBitmap(model: Any, onLoaded: (Bitmap) -> Unit) {
        Glide.with(this).asBitmap().load(model).into(object : CustomTarget<Bitmap>(MAX_SIZE, MAX_SIZE) {
            override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                // Glide may reuse its own bitmap, so the composer gets a copy it can recycle.
                onLoaded(resource.copy(Bitmap.Config.ARGB_8888, false))
            }

            override fun onLoadCleared(placeholder: Drawable?) {}

            override fun onLoadFailed(errorDrawable: Drawable?) {
                Toast.makeText(this@CreateActivity, "图片加载失败", Toast.LENGTH_SHORT).show()
            }
        })
    }

    /**
     * setBody resets the composer's opacity, rotation and scale, so the sliders' values are put
     * back on the new body.
     */
    private fun setBody(bitmap: Bitmap) {
        binding.composer.setBody(bitmap)
        applyAdjust()
    }

    // ==================== 面板 ====================

    private fun setupPhotoPanel() {
        val panel = binding.includePhotoPanel
        binding.toolPhoto.setOnClickListener { panel.root.isVisible = true }
        panel.btnClosePhoto.setOnClickListener { panel.root.isVisible = false }
        panel.panelPhotoOverlay.setOnClickListener { panel.root.isVisible = false }
        panel.rowAlbum.setOnClickListener {
            panel.root.isVisible = false
            pickPhoto.launch("image/*")
        }
        panel.rowCamera.setOnClickListener {
            panel.root.isVisible = false
            takePhoto.launch(null)
        }
    }

    private fun setupTextPanel() {
        val panel = binding.includeTextPanel
        binding.toolText.setOnClickListener { panel.root.isVisible = true }
        panel.btnCloseText.setOnClickListener { panel.root.isVisible = false }
        panel.panelTextOverlay.setOnClickListener { panel.root.isVisible = false }
        panel.inputText.doAfterTextChanged {
            viewModel.text.value = it?.toString().orEmpty()
            applyText()
        }
        listOf(
            panel.colorWhite to Color.WHITE,
            panel.colorYellow to Color.parseColor("#FFD54F"),
            panel.colorOrange to Color.parseColor("#FF9800"),
            panel.colorRed to Color.parseColor("#FF3D3D"),
            panel.colorPurple to Color.parseColor("#7C3AED")
        ).forEach { (view, color) ->
            view.setOnClickListener {
                viewModel.textColor.value = color
                applyText()
            }
        }
        // 字号 = 进度 + 12sp
        panel.sliderFontSize.progress = (viewModel.fontSize.value ?: 24) - MIN_FONT_SIZE
        panel.textSizeValue.text = "${panel.sliderFontSize.progress + MIN_FONT_SIZE}sp"
        panel.sliderFontSize.setOnSeekBarChangeListener(onProgress { progress ->
            viewModel.fontSize.value = progress + MIN_FONT_SIZE
            panel.textSizeValue.text = "${progress + MIN_FONT_SIZE}sp"
            applyText()
        })
    }

    private fun applyText() {
        binding.composer.setTextLayer(
            viewModel.text.value.orEmpty(),
            viewModel.textColor.value ?: Color.WHITE,
            (viewModel.fontSize.value ?: 24).toFloat()
        )
    }

    private fun setupAdjustPanel() {
        val panel = binding.includeAdjustPanel
        binding.toolAdjust.setOnClickListener { panel.root.isVisible = true }
        panel.btnCloseAdjust.setOnClickListener { panel.root.isVisible = false }
        panel.panelAdjustOverlay.setOnClickListener { panel.root.isVisible = false }
        listOf(panel.sliderOpacity, panel.sliderRotation, panel.sliderScale).forEach {
            it.setOnSeekBarChangeListener(onProgress { applyAdjust() })
        }
        applyAdjust()
    }

    /**
     * Opacity is the progress in percent, rotation the progress in degrees, and scale the
     * progress plus 50 in percent (the layout's defaults give 100%, 0° and 100%).
     */
    private fun applyAdjust() {
        val panel = binding.includeAdjustPanel
        val opacity = panel.sliderOpacity.progress
        val rotation = panel.sliderRotation.progress
        val scale = panel.sliderScale.progress + MIN_SCALE_PERCENT
        panel.opacityValue.text = "$opacity%"
        panel.rotationValue.text = "$rotation°"
        panel.scaleValue.text = "$scale%"
        binding.composer.applyTransform(opacity / 100f, scale / 100f, rotation.toFloat())
    }

    private fun onProgress(onChange: (Int) -> Unit) = object : SeekBar.OnSeekBarChangeListener {
        override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) = onChange(progress)
        override fun onStartTrackingTouch(seekBar: SeekBar) {}
        override fun onStopTrackingTouch(seekBar: SeekBar) {}
    }

    companion object {
        private const val MAX_SIZE = 1024
        private const val MIN_FONT_SIZE = 12
        private const val MIN_SCALE_PERCENT = 50
    }
}
