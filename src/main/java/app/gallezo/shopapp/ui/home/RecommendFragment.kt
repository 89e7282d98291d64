/*
 * Shows categories from CategoryViewModel as two three-column grids, rvFeatured and rvHot, filled
 * with the first and second halves of a single list. onViewCreated sets up the grids, then
 * observes the categories LiveData, then requests the load, so the first state emitted is already
 * observed. The observer toggles the progress bar and empty text and hands each half to its own
 * CollectionAdapter. Tapping a category opens CategoryListActivity with the category's id and name
 * as extras.
 */
package app.gallezo.shopapp.ui.home

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.gallezo.shopapp.R
import app.gallezo.shopapp.data.model.EmojiCategory
import app.gallezo.shopapp.databinding.FragmentRecommendBinding
import app.gallezo.shopapp.ui.category.CategoryListActivity
import com.bumptech.glide.Glide
import com.hh.hhlib.event.ResultState

class RecommendFragment : Fragment() {

    private var _binding: FragmentRecommendBinding? = null
    /**
     * This throws if used before onCreateView or after onDestroyView. _binding is cleared there so
     * the fragment does not keep the destroyed view hierarchy.
     */
    private val binding get() = _binding!!
    
    private lateinit var categoryViewModel: CategoryViewModel
    
    /**
     * The adapters are fields, so they outlive the view and keep their last lists when the view is
     * recreated.
     */
    private val firstRowAdapter = CollectionAdapter()
    private val secondRowAdapter = CollectionAdapter()
    
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentRecommendBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        
        // The view model is scoped to this fragment, not the activity, so it is not shared with
        // other screens.
        categoryViewModel = ViewModelProvider(this).get(CategoryViewModel::class.java)
        
        setupRecyclerViews()
        observeViewModels()
        categoryViewModel.loadCategories()
    }

    private fun setupRecyclerViews() {
        binding.rvFeatured.layoutManager = GridLayoutManager(context, 3)
        binding.rvFeatured.adapter = firstRowAdapter

        binding.rvHot.layoutManager = GridLayoutManager(context, 3)
        binding.rvHot.adapter = secondRowAdapter
    }

    private fun observeViewModels() {
        // Observing with viewLifecycleOwner stops updates after onDestroyView, which keeps binding
        // from being used once it has been nulled.
        categoryViewModel.stateLiveData.observe(viewLifecycleOwner) { state ->
            if (state is ResultState.Loading) {
                binding.progressBar.visibility = View.VISIBLE
                binding.tvEmpty.visibility = View.GONE
            } else if (state is ResultState.Success) {
                binding.progressBar.visibility = View.GONE
                val categories = state.data
                if (categories.isNotEmpty()) {
                    binding.tvEmpty.visibility = View.GONE
                    // Rounding up gives the first grid the extra item. For example, with 5
                    // categories, half is 3, so the first grid gets 3 and the second gets 2. With
                    // 1 category, the second grid is empty.
                    val half = (categories.size + 1) / 2
                    val firstRow = categories.take(half)
                    val secondRow = categories.drop(half)
                    firstRowAdapter.submitList(firstRow)
                    secondRowAdapter.submitList(secondRow)
                } else {
                    binding.tvEmpty.visibility = View.VISIBLE
                }
            } else if (state is ResultState.Error) {
                binding.progressBar.visibility = View.GONE
                // On error the grids keep whatever they showed before, and the empty text appears.
                binding.tvEmpty.visibility = View.VISIBLE
            }
        }
    }

    /**
     * It is an inner class so the view holder can call the fragment's startActivity.
     */
    inner class CollectionAdapter : RecyclerView.Adapter<CollectionAdapter.ViewHolder>() {
        private val items = mutableListOf<EmojiCategory>()

        inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            val coverImage: ImageView = itemView.findViewById(R.id.ivCover)
            val nameText: TextView = itemView.findViewById(R.id.tvName)
            val hotText: TextView = itemView.findViewById(R.id.tvHot)

            fun bind(item: EmojiCategory) {
                nameText.text = item.category_name
                hotText.visibility = if (item.is_hot) View.VISIBLE else View.GONE

                // 使用 Glide 加载图片
                Glide.with(itemView.context)
                    .load(item.cover_image)
                    .placeholder(R.color.bg_card_light)
                    .into(coverImage)

                // The listener is set again on each bind because recycled views must point at the
                // item they show now.
                itemView.setOnClickListener {
                    openCategoryList(item)
                }
            }

            private fun openCategoryList(category: EmojiCategory) {
                val intent = Intent(itemView.context, CategoryListActivity::class.java)
                // CategoryListActivity receives the category through the "category_id" and
                // "category_name" extras, so these keys must match what it reads.
                intent.putExtra("category_id", category.id)
                intent.putExtra("category_name", category.category_name)
                startActivity(intent)
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_collection, parent, false)
            return ViewHolder(view)
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            holder.bind(items[position])
        }

        override fun getItemCount(): Int {
            return items.size
        }

        fun submitList(newItems: List<EmojiCategory>) {
            items.clear()
            items.addAll(newItems)
            // The whole list is replaced and every row is redrawn, with no item diffing.
            notifyDataSetChanged()
        }
    }
}
