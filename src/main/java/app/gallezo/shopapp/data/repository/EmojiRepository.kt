/*
 * Wraps the EmojiApi calls for emoji categories, items, usage counters and material groups, and
 * turns each Rx response into a Result. Most methods follow one path. A successful envelope
 * becomes success. A failed envelope becomes failure with its code and message. A thrown error
 * becomes networkError, so the stream emits a value instead of erroring. getMaterials instead
 * reads the raw body and parses it with parseResponseList. A shared instance comes from
 * getInstance.
 */
package app.gallezo.shopapp.data.repository

import app.gallezo.shopapp.api.AppApiClient
import app.gallezo.shopapp.bean.ApiResponse
import app.gallezo.shopapp.data.ResultFactory
import app.gallezo.shopapp.data.api.EmojiApi
import app.gallezo.shopapp.data.model.EmojiCategory
import app.gallezo.shopapp.data.model.EmojiItem
import app.gallezo.shopapp.data.model.MaterialGroup
import app.gallezo.shopapp.data.model.MaterialListResponse
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import io.reactivex.Observable

/**
 * 表情模块数据仓库
 */
class EmojiRepository {

    /**
     * Built by AppApiClient from the EmojiApi interface and used by every request method here.
     */
    private val emojiApi: EmojiApi = AppApiClient.create(EmojiApi::class.java)
    /**
     * Used only by parseResponseList to read raw material bodies.
     */
    private val gson = Gson()


    /**
     * Only the envelope's success flag matters here; any payload is dropped and success carries
     * Unit.
     */
    fun incrementDownload(itemId: Int): Observable<Result<Unit>> {
        return emojiApi.incrementDownload(itemId)
            .map { response ->
                if (response.isSucces) ResultFactory.success(Unit)
                else ResultFactory.failure(response.code, response.msg)
            }
            .onErrorReturn { ResultFactory.networkError(it) }
    }

    /**
     * Same mapping as incrementDownload, applied to the view counter.
     */
    fun incrementView(itemId: Int): Observable<Result<Unit>> {
        return  emojiApi.incrementView(itemId)
            .map { response ->
                if (response.isSucces) ResultFactory.success(Unit)
                else ResultFactory.failure(response.code, response.msg)
            }
            .onErrorReturn { ResultFactory.networkError(it) }
    }

    /**
     * 解析素材列表，支持 "succ" 格式和通用 ApiResponse 格式
     */
    private fun parseResponseList(jsonBody: String): List<MaterialGroup>? {
        // getMaterials passes an empty string when the body is null, so that case lands here and
        // ends as an empty list.
        if (jsonBody.isBlank()) return null
        try {
            // Only a body with a quoted succ key is tried as MaterialListResponse. If succ is
            // false or data is null, it falls through to the generic envelope parse below.
            if (jsonBody.contains("\"succ\"")) {
                val response = gson.fromJson(jsonBody, MaterialListResponse::class.java)
                if (response.succ && response.data != null) return response.data
            }
            // A successful generic envelope is accepted only when its data is a List; any other
            // shape falls through to null.
            val response = gson.fromJson<ApiResponse<*>>(jsonBody, ApiResponse::class.java)
            if (response != null && response.isSucces) {
                val responseData = response.getResponseData()
                if (responseData is List<*>) {
                    // Gson read the untyped payload as maps; convert them to MaterialGroup.
                    return gson.fromJson(gson.toJsonTree(responseData), object : TypeToken<List<MaterialGroup>>() {}.type)
                }
            }
        } catch (e: Exception) {
        }
        // Reached on parse exceptions, unsuccessful envelopes and non-list data alike; the caller
        // cannot tell these apart.
        return null
    }

    /**
     * 获取分类列表
     * @param page 页码
     * @param pageSize 每页数量
     * @param isHot 是否只取热门，为 null 时不传
     * @return 分类列表
     */
    fun getCategories(
        page: Int,
        pageSize: Int,
        isHot: Boolean? = null
    ): Observable<Result<List<EmojiCategory>>> {
        // The map is mutable so is_hot can be added; package_name goes with every request in this
        // class.
        val params = mutableMapOf<String, Any>(
            "page" to page,
            "page_size" to pageSize,
            "package_name" to "app.gallezo.shop"
        )
        // When isHot is null the key is left out entirely rather than sent as false.
        if (isHot != null) {
            params["is_hot"] = isHot
        }
        return emojiApi.getCategories(params)
            .map { response ->
                if (response.isSucces) {
                    // Null data on success becomes an empty list, so subscribers never receive a
                    // null list.
                    ResultFactory.success(response.getData() ?: emptyList())
                } else {
                    ResultFactory.failure(response.code, response.msg)
                }
            }
            .onErrorReturn { ResultFactory.networkError(it) }
    }

    /**
     * 获取热门表情
     */
    fun getHotItems(
        page: Int,
        pageSize: Int
    ): Observable<Result<List<EmojiItem>>> {
        // is_hot is always sent as true here, unlike getCategories.
        val params = mapOf<String, Any>(
            "page" to page,
            "page_size" to pageSize,
            "is_hot" to true,
            "package_name" to "app.gallezo.shop"
        )
        return emojiApi.getHotItems(params)
            .map { response ->
                if (response.isSucces) {
                    ResultFactory.success(response.getData() ?: emptyList())
                } else {
                    ResultFactory.failure(response.code, response.msg)
                }
            }
            .onErrorReturn { ResultFactory.networkError(it) }
    }

    /**
     * 获取某个分类下的表情列表
     * @param categoryId 分类ID
     * @param page 页码
     * @param pageSize 每页数量
     * @return 表情列表
     */
    fun getItems(
        categoryId: Int,
        page: Int,
        pageSize: Int
    ): Observable<Result<List<EmojiItem>>> {
        val params = mapOf<String, Any>(
            "category_id" to categoryId,
            "page" to page,
            "page_size" to pageSize,
            "package_name" to "app.gallezo.shop"
        )
        return emojiApi.getItems(params)
            .map { response ->
                if (response.isSucces) {
                    ResultFactory.success(response.getData() ?: emptyList())
                } else {
                    ResultFactory.failure(response.code, response.msg)
                }
            }
            .onErrorReturn { ResultFactory.networkError(it) }
    }


    /**
     * This method never emits failure or networkError. An HTTP error status, an unparseable body
     * and a thrown error all become success with an empty list.
     */
    fun getMaterials(oneLevelClassifyId: Int): Observable<Result<List<MaterialGroup>>> {
        val params = mapOf<String, Any>(
            "oneLevelClassifyId" to oneLevelClassifyId,
            "package_name" to "app.gallezo.shop"
        )
        return emojiApi.getMaterialsRaw(params).map { response ->
            if (response.isSuccessful) {
                // The whole body is read into memory as one string before parsing.
                val rawData = response.body()?.string() ?: ""
                val list = parseResponseList(rawData)
                if (list != null) ResultFactory.success(list) else ResultFactory.success(
                    emptyList()
                )
            } else ResultFactory.success(emptyList())
        }.onErrorReturn { ResultFactory.success(emptyList()) }
    }

    companion object {
        @Volatile
        private var INSTANCE: EmojiRepository? = null

        fun getInstance(): EmojiRepository {
            return INSTANCE ?: synchronized(this) {
                INSTANCE ?: EmojiRepository().also { INSTANCE = it }
            }
        }
    }
}
