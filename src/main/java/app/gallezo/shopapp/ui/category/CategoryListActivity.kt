/*
 * Shows category tags in two rows above a two-column grid of emoji images, all driven by
 * EmojiListViewModel. onCreate reads the title and category from the intent, builds the views,
 * subscribes to the view model's categories and items LiveData, then selects that category and
 * requests categories. Tag clicks and the
 * shuffle button send selections to the view model, while each items result fills the grid and
 * recolours the tags to match selectedCategoryId. Tapping an image opens a preview dialog with
 * download, share and close buttons.
 */
package app.gallezo.shopapp.ui.category

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.gallezo.shopapp.R
import app.gallezo.shopapp.data.model.EmojiCategory
import app.gallezo.shopapp.data.model.EmojiItem
import app.gallezo.shopapp.ui.home.EmojiListViewModel
import app.gallezo.shopapp.util.DownloadUtil
import app.gallezo.shopapp.util.ShareUtil
import com.bumptech.glide.Glide
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.hh.hhlib.event.ResultState

class CategoryListActivity : AppCompatActivity() {

    private lateinit var viewModel: EmojiListViewModel
    private var categoryId: Int = 0
    private var categoryName: String = ""
    private lateinit var adapter: EmojiAdapter
    /**
     * Tag wrappers for both rows in display order; rebuilt on every categories result and walked
     * by refreshSelection.
     */
    private val categoryTags = mutableListOf<CategoryTag>()
    private lateinit var llRow1: LinearLayout
    private lateinit var llRow2: LinearLayout

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_category_list)

        categoryId = intent.getIntExtra("category_id", 0)
        // A missing name becomes empty, so initViews falls back to the default title.
        categoryName = intent.getStringExtra("category_name") ?: ""

        // Scoped to this activity, so the same instance survives configuration changes.
        viewModel = ViewModelProvider(this)[EmojiListViewModel::class.java]

        // initViews must run before observeViewModel, because the observers use adapter, llRow1
        // and llRow2, which are lateinit and throw if read unset.
        initViews()
        observeViewModel()
        loadData()
    }

    private fun loadData() {
        // The opened category is selected before the categories arrive, so loadCategories keeps
        // it instead of the first one; a recreated screen keeps the view model's selection.
        if (categoryId > 0 && viewModel.selectedCategoryId <= 0) viewModel.selectCategory(categoryId)
        viewModel.loadCategories()
    }

    private fun observeViewModel() {
        // Only Success is handled; loading and error states for categories leave the rows
        // unchanged.
        viewModel.categoriesLiveData.observe(this) { result ->
            if (result is ResultState.Success) {
                renderCategories(result.data)
            }
        }

        viewModel.itemsLiveData.observe(this) { result ->
            when (result) {
                is ResultState.Loading -> {
                    findViewById<View>(R.id.progressBar).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.tvEmpty).visibility = View.GONE
                }
                is ResultState.Success -> {
                    findViewById<View>(R.id.progressBar).visibility = View.GONE
                    // An empty result shows the empty text without calling submitList, so the grid
                    // keeps whatever it held before.
                    if (result.data.isEmpty()) {
                        findViewById<TextView>(R.id.tvEmpty).visibility = View.VISIBLE
                    } else {
                        findViewById<TextView>(R.id.tvEmpty).visibility = View.GONE
                        adapter.submitList(result.data)
                        // Recolours the tags after each item load, so the highlight follows
                        // viewModel.selectedCategoryId.
                        refreshSelection()
                    }
                }
                is ResultState.Error -> {
                    findViewById<View>(R.id.progressBar).visibility = View.GONE
                    findViewById<TextView>(R.id.tvEmpty).visibility = View.VISIBLE
                }
                else -> {}
            }
        }
    }

    /**
     * Rebuilds both rows from scratch: old views and wrappers are cleared first so repeated
     * results never duplicate tags, then one tag is inflated per category and the current
     * selection is applied.
     */
    private fun renderCategories(categories: List<EmojiCategory>) {
        llRow1.removeAllViews()
        llRow2.removeAllViews()
        categoryTags.clear()

        // With no categories both rows stay empty and no selection is applied.
        if (categories.isEmpty()) return

        // Split the tags over two rows; the first row takes the extra one when the count is odd
        val half = (categories.size + 1) / 2
        val firstRow = categories.subList(0, half)
        // Example: 5 categories give half = 3, so rows of 3 and 2; 1 category gives half = 1,
        // equal to the size, so the second row is empty.
        val secondRow = if (half < categories.size) categories.subList(half, categories.size) else emptyList()

        // Inflating against the row without attaching gives the tag the row's layout params;
        // addView then attaches it.
        firstRow.forEach { cat ->
            val view = LayoutInflater.from(this).inflate(R.layout.item_category_tag, llRow1, false)
            val tag = CategoryTag(view).bind(cat)
            categoryTags.add(tag)
            llRow1.addView(view)
        }

        secondRow.forEach { cat ->
            val view = LayoutInflater.from(this).inflate(R.layout.item_category_tag, llRow2, false)
            val tag = CategoryTag(view).bind(cat)
            categoryTags.add(tag)
            llRow2.addView(view)
        }

        refreshSelection()
    }

    /**
     * Highlights only the tag whose category id equals selectedCategoryId and gives every other
     * tag the normal style, so repeated calls give the same result.
     */
    private fun refreshSelection() {
        categoryTags.forEach { tag ->
            tag.setSelected(tag.category.id == viewModel.selectedCategoryId)
        }
    }

    private fun initViews() {
        findViewById<View>(R.id.btnBack).setOnClickListener { finish() }

        // Falls back to a fixed title when no name came with the intent.
        findViewById<TextView>(R.id.tvTitle).text = categoryName.ifEmpty { "表情大集会" }

        adapter = EmojiAdapter()
        val rv = findViewById<RecyclerView>(R.id.rvEmojis)
        rv.layoutManager = GridLayoutManager(this, 2)
        rv.adapter = adapter

        llRow1 = findViewById(R.id.llRow1)
        llRow2 = findViewById(R.id.llRow2)

        // The view model picks the category; the highlight only changes when the next items or
        // categories result arrives.
        findViewById<View>(R.id.fabShuffle).setOnClickListener {
            viewModel.selectRandomCategory()
        }
    }

    /**
     * Wraps one inflated tag view and is inner so it can reach viewModel and getColor. bind must
     * run before refreshSelection reads category, as it does for every tag made in
     * renderCategories.
     */
    inner class CategoryTag(val root: View) {
        private val tagName: TextView = root.findViewById(R.id.tvTagName)
        private val hotBadge: TextView = root.findViewById(R.id.tvHotBadge)
        lateinit var category: EmojiCategory

        /**
         * Returns itself so creating and binding fit in one expression; a click sends this
         * category's id to the view model.
         */
        fun bind(cat: EmojiCategory): CategoryTag {
            category = cat
            tagName.text = cat.category_name
            hotBadge.visibility = if (cat.is_hot) View.VISIBLE else View.GONE
            root.setOnClickListener {
                viewModel.selectCategory(cat.id)
            }
            return this
        }

        /**
         * Sets both background and text colour on every call, so each call fully decides the tag's
         * look.
         */
        fun setSelected(selected: Boolean) {
            if (selected) {
                root.setBackgroundResource(R.drawable.bg_category_tag_selected)
                tagName.setTextColor(getColor(R.color.secondary_yellow))
            } else {
                root.setBackgroundResource(R.drawable.bg_category_tag_normal)
                tagName.setTextColor(getColor(R.color.text_primary))
            }
        }
    }

    /**
     * Keeps its own copy of the list; submitList replaces it and redraws every row.
     */
    inner class EmojiAdapter : RecyclerView.Adapter<EmojiAdapter.ViewHolder>() {
        private val items = mutableListOf<EmojiItem>()

        fun submitList(list: List<EmojiItem>) {
            items.clear(); items.addAll(list); notifyDataSetChanged()
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val view = layoutInflater.inflate(R.layout.item_emoji, parent, false)
            return ViewHolder(view)
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            holder.bind(items[position])
        }

        override fun getItemCount() = items.size

        inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            private val image = itemView.findViewById<ImageView>(R.id.ivEmoji)
            private val name = itemView.findViewById<TextView>(R.id.tvName)

            /**
             * The name view is hidden when safeName returns empty, and Glide shows bg_card_light
             * until the image loads.
             */
            fun bind(item: EmojiItem) {
                val displayName = item.safeName()
                name.text = displayName
                name.visibility = if (displayName.isNotEmpty()) View.VISIBLE else View.GONE
                Glide.with(this@CategoryListActivity)
                    .load(item.image_url)
                    .placeholder(R.color.bg_card_light)
                    .into(image)
                // A tap reports the item id to the view model, then opens the preview.
                itemView.setOnClickListener {
                    viewModel.incrementView(item.id)
                    showEmojiPreview(item)
                }
            }
        }
    }

    /**
     * Inflated with a null parent because the dialog supplies the container for the view.
     */
    private fun showEmojiPreview(item: EmojiItem) {
        val dialogView = layoutInflater.inflate(R.layout.dialog_emoji_preview, null)

        val ivPreview = dialogView.findViewById<ImageView>(R.id.ivPreview)
        Glide.with(this@CategoryListActivity).load(item.image_url).into(ivPreview)

        val tvPreviewTitle = dialogView.findViewById<TextView>(R.id.tvPreviewTitle)
        val displayName = item.safeName()
        // The title is shown only when safeName returns text.
        if (displayName.isNotEmpty()) {
            tvPreviewTitle.text = displayName
            tvPreviewTitle.visibility = View.VISIBLE
        } else {
            tvPreviewTitle.visibility = View.GONE
        }

        // The dialog is created before the button listeners are set because each listener
        // dismisses it.
        val dialog = MaterialAlertDialogBuilder(this@CategoryListActivity, R.style.Theme_QuwanEmoticon_Dialog)
            .setView(dialogView)
            .create()

        // Download and share each pass the item id to incrementDownload, hand the image URL to
        // their utility, then close the dialog.
        dialogView.findViewById<View>(R.id.btnDownload).setOnClickListener {
            viewModel.incrementDownload(item.id)
            DownloadUtil.downloadImage(this@CategoryListActivity, item.image_url)
            dialog.dismiss()
        }
        dialogView.findViewById<View>(R.id.btnShare).setOnClickListener {
            viewModel.incrementDownload(item.id)
            ShareUtil.shareFromUrl(this@CategoryListActivity, item.image_url)
            dialog.dismiss()
        }
        // Close only dismisses, with no call to the view model.
        dialogView.findViewById<View>(R.id.btnClose).setOnClickListener { dialog.dismiss() }

        dialog.show()
    }
}
