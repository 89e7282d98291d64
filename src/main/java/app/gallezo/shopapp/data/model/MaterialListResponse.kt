package app.gallezo.shopapp.data.model

/**
 * 素材列表响应数据类
 */
data class MaterialListResponse(
    val succ: Boolean,
    val statusCode: Int,
    val data: List<MaterialGroup>?
)
