/*
 * Pairs a classification id and name with its list of string entries.
 */
package app.gallezo.shopapp.data.model

data class MaterialGroup(
    val id: Int,
    val classifyName: String,
    val data: List<String>
)
