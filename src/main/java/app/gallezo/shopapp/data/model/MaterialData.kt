/*
 * Holds one material record: its classification ids, name, URL, size, sort order, status flag and
 * creation and update times as strings.
 */
package app.gallezo.shopapp.data.model

/**
 * Only thumbnail is typed nullable, and no field has a default value.
 */
data class MaterialData(
    val id: Int,
    val classify_id: Int,
    val one_level_classify_id: Int,
    val material_name: String,
    val material_url: String,
    val thumbnail: String?,
    val width: Int,
    val height: Int,
    val sort_order: Int,
    val status: Boolean,
    val created_at: String,
    val updated_at: String
)
