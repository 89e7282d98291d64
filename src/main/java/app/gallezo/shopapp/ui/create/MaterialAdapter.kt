/*
 * Binds a fixed list of image URLs to item views, loading each with Glide and a cross-fade, and
 * shows a selection indicator on the item equal to selectedUrl. Tapping an item passes its URL and
 * current position to the caller's callback.
 */
package app.gallezo.shopapp.ui.create

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView

import app.gallezo.shopapp.databinding.ItemMaterialBinding

import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions

class MaterialAdapter(
    private val items: List<String>,
    private val onItemClick: (String, Int) -> Unit
) : RecyclerView.Adapter<MaterialAdapter.VH>() {
    /**
     * Compared with each URL only at bind time, so the caller must notify the adapter after
     * changing it for the indicators to update.
     */
    var selectedUrl: String? = null

    override fun onBindViewHolder(holder: VH, position: Int) =
        holder.bind(items[position], items[position] == selectedUrl)
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = VH(ItemMaterialBinding.inflate(LayoutInflater.from(parent.context), parent, false))
    override fun getItemCount() = items.size

    inner class VH(private val binding: ItemMaterialBinding) : RecyclerView.ViewHolder(binding.root) {
        fun bind(url: String, isSelected: Boolean) {
            Glide.with(binding.ivMaterial)
                .load(url)
                .transition(DrawableTransitionOptions.withCrossFade())
                .into(binding.ivMaterial)
            binding.selectedIndicator.isVisible = isSelected
            binding.root.setOnClickListener {
                // Read when the click happens, so the callback gets the item's current position;
                // NO_POSITION, which can occur during removal or layout, is ignored.
                val p = adapterPosition
                if (p != RecyclerView.NO_POSITION) onItemClick(items[p], p)
            }
        }
    }
}
