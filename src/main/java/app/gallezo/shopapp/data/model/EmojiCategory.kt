/*
 * Holds one emoji category from the categories endpoint, with property names kept in snake_case.
 */
package app.gallezo.shopapp.data.model

data class EmojiCategory(
    val id: Int,
    val category_name: String,
    val cover_image: String,
    val emoji_count: Int,
    val sort_order: Int,
    val is_hot: Boolean,
    val status: Boolean,
    val created_at: String,
    val updated_at: String
)
