/*
 * Holds one emoji item from the item endpoints; its defaults let Kotlin callers leave out the
 * name, counts, sizes, flags and timestamps.
 */
package app.gallezo.shopapp.data.model

data class EmojiItem(
    val id: Int,
    val category_id: Int,
    val emoji_name: String? = null,
    val image_url: String,
    val file_size: Int = 0,
    val width: Int = 0,
    val height: Int = 0,
    val sort_order: Int = 0,
    val is_hot: Boolean = false,
    val view_count: Int = 0,
    val download_count: Int = 0,
    val status: Boolean = true,
    val created_at: String? = null,
    val updated_at: String? = null
) {
    /**
     * Gives the empty string for both a null name and an empty name.
     */
    fun safeName(): String = emoji_name?.takeIf { it.isNotEmpty() } ?: ""
}
