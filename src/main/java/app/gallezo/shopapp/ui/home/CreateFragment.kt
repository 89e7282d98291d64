/*
 * Shows every CreativeTool as a card in a two-column grid and starts the matching activity when a
 * card is tapped. onViewCreated attaches the fragment-level ToolsAdapter to the RecyclerView. The
 * adapter reports taps through its onClick lambda to openTool, which picks the activity by the
 * tool's route rather than by the constant itself. The view reference is held only between
 * onViewCreated and onDestroyView.
 */
package app.gallezo.shopapp.ui.home

import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.gallezo.shopapp.R
import app.gallezo.shopapp.ui.create.CreateActivity
import app.gallezo.shopapp.ui.tool.GridCropActivity
import app.gallezo.shopapp.ui.tool.ImageCropActivity
import app.gallezo.shopapp.ui.tool.LongImageActivity

/**
 * 创作工具选择入口：以两列网格列出所有创作工具
 */
class CreateFragment : Fragment() {

    private var recyclerView: RecyclerView? = null

    /**
     * Created once with the fragment, so it survives view recreation and is reattached each time
     * onViewCreated runs.
     */
    private val toolsAdapter = ToolsAdapter { tool -> openTool(tool) }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_create, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        recyclerView = view.findViewById(R.id.rvTools)
        recyclerView?.apply {
            // With two columns and four tools the grid shows two rows, in enum declaration order.
            layoutManager = GridLayoutManager(requireContext(), 2)
            adapter = toolsAdapter
            isNestedScrollingEnabled = false
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The fragment instance can outlive its view, so keeping this reference, or leaving the
        // long-lived adapter attached to the old list, would hold on to the destroyed view hierarchy.
        recyclerView?.adapter = null
        recyclerView = null
    }

    private fun openTool(tool: CreativeTool) {
        // Each Route value has its own branch; EMOJI_CREATE reaches CreateActivity through
        // Route.CREATE.
        when (tool.route) {
            CreativeTool.Route.LONG_IMAGE -> startActivity(Intent(requireContext(), LongImageActivity::class.java))
            CreativeTool.Route.GRID_CROP -> startActivity(Intent(requireContext(), GridCropActivity::class.java))
            CreativeTool.Route.IMAGE_CROP -> startActivity(Intent(requireContext(), ImageCropActivity::class.java))
            CreativeTool.Route.CREATE -> startActivity(Intent(requireContext(), CreateActivity::class.java))
        }
    }

    /** 工具适配器 */
    inner class ToolsAdapter(
        private val onClick: (CreativeTool) -> Unit
    ) : RecyclerView.Adapter<ToolsAdapter.ViewHolder>() {

        /**
         * A snapshot of all enum constants in declaration order; the list never changes, so item
         * positions stay stable.
         */
        private val tools = CreativeTool.values().toList()

        inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            private val iconBg = itemView.findViewById<FrameLayout>(R.id.iconBg)
            private val icon = itemView.findViewById<ImageView>(R.id.ivToolIcon)
            private val title = itemView.findViewById<TextView>(R.id.tvToolTitle)
            private val subtitle = itemView.findViewById<TextView>(R.id.tvToolSubtitle)

            fun bind(tool: CreativeTool) {
                title.text = tool.title
                subtitle.text = tool.subtitle
                icon.setImageResource(tool.iconRes)
                // The background color on the next line is applied only when the container's
                // background is a GradientDrawable; any other background keeps its own color.
                icon.imageTintList = ColorStateList.valueOf(tool.iconTintColor)
                (iconBg.background as? GradientDrawable)?.setColor(tool.iconBgColor)
                // The listener is reassigned on every bind, so a recycled holder always reports
                // the tool it currently shows.
                itemView.setOnClickListener { onClick(tool) }
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_creative_tool, parent, false)
            return ViewHolder(view)
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            holder.bind(tools[position])
        }

        override fun getItemCount() = tools.size
    }
}
