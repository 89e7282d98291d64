/*
 * An ImageView whose measured height follows the shown image's aspect ratio at the measured
 * width. setImageUriWithRatio reads the image's size from its bounds alone, then loads it with
 * Glide.
 */
package app.gallezo.shopapp.ui.view

import android.content.Context
import android.graphics.BitmapFactory
import android.net.Uri
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import com.bumptech.glide.Glide

class RatioImageView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : AppCompatImageView(context, attrs, defStyleAttr) {

    /**
     * Height over width; 0 while no image size is known, which leaves measuring to ImageView.
     */
    private var ratio = 0f

    fun setImageUriWithRatio(uri: Uri) {
        val options = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        try {
            context.contentResolver.openInputStream(uri)?.use { BitmapFactory.decodeStream(it, null, options) }
        } catch (_: Exception) {
        }
        ratio = if (options.outWidth > 0) options.outHeight.toFloat() / options.outWidth else 0f
        requestLayout()
        Glide.with(this).load(uri).into(this)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        if (ratio > 0f) setMeasuredDimension(measuredWidth, (measuredWidth * ratio).toInt())
    }
}
