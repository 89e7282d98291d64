/*
 * Lets the user pick an image, preview it, cut it into a grid of equal tiles, and then save or
 * share each tile from a list. The picker result goes to showPreview. That method shows the image
 * with Glide and decodes a full Bitmap into the shared bitmap field. cutImage then slices that
 * bitmap by the current gridType and hands the tiles to GridPieceAdapter. bindViews must run
 * before setClickListeners, because the listeners attach to views that bindViews assigns, and
 * onDestroy recycles the decoded bitmap and every tile.
 */
package app.gallezo.shopapp.ui.tool

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.gallezo.shopapp.R
import app.gallezo.shopapp.util.DownloadUtil
import app.gallezo.shopapp.util.ShareUtil
import com.bumptech.glide.Glide

class GridCropActivity : AppCompatActivity() {

    /**
     * These views are assigned only in bindViews, so reading any of them before onCreate has
     * called setContentView and bindViews throws.
     */
    lateinit var ivPreview: ImageView
    lateinit var layoutSelectImage: LinearLayout
    lateinit var btnSelectImage: TextView
    lateinit var btnCutImage: TextView
    lateinit var layoutCutResult: LinearLayout
    lateinit var rvGridPieces: RecyclerView

    lateinit var btnGrid2: TextView
    lateinit var btnGrid3: TextView
    lateinit var btnGrid4: TextView
    lateinit var btnGrid6: TextView
    lateinit var btnGrid9: TextView

    /**
     * A successful pick sets both selectedUri and bitmap, and the cut button requires both to be
     * non-null.
     */
    var selectedUri: Uri? = null
    var bitmap: Bitmap? = null
    /**
     * Holds the value from the most recent selectGridType call, and splitIntoPieces reads it to
     * choose rows and columns.
     */
    var gridType = 9 // 默认九宫格
    var pieces: List<Bitmap> = emptyList()
    /**
     * Filled once in bindViews, and selectGridType walks it to restyle every button.
     */
    val gridButtons = mutableListOf<TextView>()

    /**
     * Registered as a field initializer so the launcher exists before the activity starts, which
     * the activity result API requires. A cancelled pick delivers null and is ignored, so the
     * previous image stays.
     */
    val pickImage: ActivityResultLauncher<String> = registerForActivityResult(
        ActivityResultContracts.GetContent()
    ) { uri ->
        uri?.let {
            selectedUri = it
            showPreview(it)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_grid_crop)

        bindViews()
        setClickListeners()
    }

    private fun bindViews() {
        ivPreview = findViewById(R.id.ivPreview)
        layoutSelectImage = findViewById(R.id.layoutSelectImage)
        btnSelectImage = findViewById(R.id.btnSelectImage)
        btnCutImage = findViewById(R.id.btnCutImage)
        layoutCutResult = findViewById(R.id.layoutCutResult)
        rvGridPieces = findViewById(R.id.rvGridPieces)

        btnGrid2 = findViewById(R.id.btnGrid2)
        btnGrid3 = findViewById(R.id.btnGrid3)
        btnGrid4 = findViewById(R.id.btnGrid4)
        btnGrid6 = findViewById(R.id.btnGrid6)
        btnGrid9 = findViewById(R.id.btnGrid9)

        gridButtons.addAll(listOf(btnGrid2, btnGrid3, btnGrid4, btnGrid6, btnGrid9))

        findViewById<View>(R.id.btnBack).setOnClickListener { finish() }

        layoutSelectImage.setOnClickListener { launchImagePicker() }

        btnSelectImage.setOnClickListener { launchImagePicker() }

        // The result list always shows three tiles per row, whatever grid was chosen.
        rvGridPieces.layoutManager = GridLayoutManager(this, 3)
    }

    fun setClickListeners() {
        btnGrid2.setOnClickListener { selectGridType(2) }

        btnGrid3.setOnClickListener { selectGridType(3) }

        btnGrid4.setOnClickListener { selectGridType(4) }

        btnGrid6.setOnClickListener { selectGridType(6) }

        btnGrid9.setOnClickListener { selectGridType(9) }

        btnCutImage.setOnClickListener {
            if (selectedUri != null && bitmap != null) {
                cutImage()
            } else {
                Toast.makeText(this, "请先选择图片", Toast.LENGTH_SHORT).show()
            }
        }
    }

    fun selectGridType(type: Int) {
        gridType = type
        // Every button is restyled on each call, so for 2, 3, 4, 6 or 9 exactly one button shows
        // the active style, and for any other value none does.
        gridButtons.forEach { btn ->
            when (btn.id) {
                R.id.btnGrid2 -> styleGridButton(btn, type == 2)
                R.id.btnGrid3 -> styleGridButton(btn, type == 3)
                R.id.btnGrid4 -> styleGridButton(btn, type == 4)
                R.id.btnGrid6 -> styleGridButton(btn, type == 6)
                R.id.btnGrid9 -> styleGridButton(btn, type == 9)
            }
        }
    }

    fun styleGridButton(button: TextView, isSelected: Boolean) {
        if (isSelected) {
            button.setBackgroundResource(R.drawable.bg_tab_active)
            button.setTextColor(getColor(R.color.white))
        } else {
            button.setBackgroundResource(R.drawable.bg_tab_inactive)
            button.setTextColor(getColor(R.color.text_secondary))
        }
    }

    fun launchImagePicker() {
        pickImage.launch("image/*")
    }

    /**
     * Display and cutting use separate loads: Glide loads asynchronously for the preview, while
     * the bitmap used for cutting is decoded synchronously here. If decoding fails, bitmap becomes
     * null and the cut button only shows a toast.
     */
    fun showPreview(uri: Uri) {
        layoutSelectImage.visibility = View.GONE
        ivPreview.visibility = View.VISIBLE
        btnSelectImage.visibility = View.VISIBLE

        Glide.with(this)
            .load(uri)
            .into(ivPreview)

        // 加载bitmap
        contentResolver.openInputStream(uri)?.use { inputStream ->
            bitmap = BitmapFactory.decodeStream(inputStream)
        }

        // 隐藏结果区域
        layoutCutResult.visibility = View.GONE
        // Clears old tiles when a new image arrives; the adapter is replaced only on the next cut.
        pieces = emptyList()
    }

    fun cutImage() {
        // Guards the case where decoding produced no bitmap.
        val bmp = bitmap ?: return
        pieces = splitIntoPieces(bmp, gridType)
        layoutCutResult.visibility = View.VISIBLE
        rvGridPieces.adapter = GridPieceAdapter(pieces)
        Toast.makeText(this, "切图完成，共${pieces.size}张", Toast.LENGTH_SHORT).show()
    }

    /**
     * Turns the grid type into columns and rows, for example 6 gives 3 columns by 2 rows, and any
     * unlisted value falls back to 3 by 3.
     */
    fun splitIntoPieces(source: Bitmap, gridType: Int): List<Bitmap> {
        val cols: Int
        val rows: Int
        when (gridType) {
            2 -> { cols = 2; rows = 1 }
            3 -> { cols = 3; rows = 1 }
            4 -> { cols = 2; rows = 2 }
            6 -> { cols = 3; rows = 2 }
            9 -> { cols = 3; rows = 3 }
            else -> { cols = 3; rows = 3 }
        }

        // Integer division drops leftover pixels. A 1000 by 750 source cut 3 by 3 gives 333 by 250
        // tiles that cover x from 0 to 998, so the rightmost pixel column is in no tile.
        val pieceWidth = source.width / cols
        val pieceHeight = source.height / rows
        val result = mutableListOf<Bitmap>()

        // Rows are the outer loop, so tiles are in reading order: with 3 by 2, index 3 is the
        // first tile of the second row.
        for (row in 0 until rows) {
            for (col in 0 until cols) {
                val piece = Bitmap.createBitmap(
                    source,
                    col * pieceWidth,
                    row * pieceHeight,
                    pieceWidth,
                    pieceHeight
                )
                result.add(piece)
            }
        }
        return result
    }

    override fun onDestroy() {
        super.onDestroy()
        bitmap?.recycle()
        // Recycling here frees the pixel memory of the source and of every tile the list may still
        // reference.
        pieces.forEach { it.recycle() }
    }

    /**
     * 切图结果适配器
     */
    inner class GridPieceAdapter(
        val pieces: List<Bitmap>
    ) : RecyclerView.Adapter<GridPieceAdapter.ViewHolder>() {

        inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            val piece: ImageView = itemView.findViewById(R.id.ivPiece)
            val indexLabel: TextView = itemView.findViewById(R.id.tvIndex)
            val saveButton: TextView = itemView.findViewById(R.id.btnSave)
            val shareButton: TextView = itemView.findViewById(R.id.btnShare)

            /**
             * Listeners are set again on every bind, so a recycled holder always acts on the tile
             * it currently shows.
             */
            fun bind(bitmap: Bitmap, index: Int) {
                piece.setImageBitmap(bitmap)
                // The label is one-based, so position 0 reads as the first tile.
                indexLabel.text = "第${index + 1}张"
                saveButton.setOnClickListener { saveBitmapToAlbum(bitmap, index) }
                shareButton.setOnClickListener { shareBitmap(bitmap) }
            }

            /**
             * The boolean from DownloadUtil.saveBitmap only chooses which toast to show.
             */
            fun saveBitmapToAlbum(bitmap: Bitmap, index: Int) {
                val success = DownloadUtil.saveBitmap(
                    this@GridCropActivity, bitmap
                )
                if (success) {
                    Toast.makeText(
                        this@GridCropActivity,
                        "第${index + 1}张已保存到相册",
                        Toast.LENGTH_SHORT
                    ).show()
                } else {
                    Toast.makeText(this@GridCropActivity, "保存失败", Toast.LENGTH_SHORT).show()
                }
            }

            fun shareBitmap(bitmap: Bitmap) {
                // The current time in milliseconds goes into the shared name, so repeated shares
                // get different names.
                ShareUtil.shareBitmap(
                    this@GridCropActivity, bitmap, "切图_${System.currentTimeMillis()}"
                )
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_grid_piece, parent, false)
            return ViewHolder(view)
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            // The position doubles as the tile index, which matches the row-major order in which
            // splitIntoPieces built the list.
            holder.bind(pieces[position], position)
        }

        override fun getItemCount(): Int = pieces.size
    }
}
