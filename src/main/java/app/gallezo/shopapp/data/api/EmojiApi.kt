/*
 * Declares Retrofit endpoints for emoji categories, items, maker materials and view or download
 * counters, each emitted as an RxJava Observable. Listing calls take a free-form map that becomes
 * the request body, so the caller chooses the filter and paging keys.
 */
package app.gallezo.shopapp.data.api

import app.gallezo.shopapp.bean.ApiResponse
import app.gallezo.shopapp.data.model.EmojiCategory
import app.gallezo.shopapp.data.model.EmojiItem

import io.reactivex.Observable

import okhttp3.ResponseBody

import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path

interface EmojiApi {

    @POST("api/emoji/categories")
    fun getCategories(@Body body: Map<String, @JvmSuppressWildcards Any>): Observable<ApiResponse<List<EmojiCategory>>>

    @POST("api/emoji/items")
    fun getItems(@Body body: Map<String, @JvmSuppressWildcards Any>): Observable<ApiResponse<List<EmojiItem>>>

    /**
     * Shares the getItems endpoint, so any difference in the results comes only from the body the
     * caller passes.
     */
    @POST("api/emoji/items")
    fun getHotItems(@Body body: Map<String, @JvmSuppressWildcards Any>): Observable<ApiResponse<List<EmojiItem>>>

    @GET("api/emoji-maker/templates/{id}/materials")
    fun getTemplateMaterials(@Path("id") templateId: Int): Observable<ApiResponse<List<String>>>

    /**
     * Returns the raw response body, which the caller must parse itself.
     */
    @POST("api/emoji-maker/materials")
    fun getMaterialsRaw(@Body body: Map<String, @JvmSuppressWildcards Any>): Observable<Response<ResponseBody>>

    @POST("api/emoji/items/{id}/view")
    fun incrementView(@Path("id") itemId: Int): Observable<ApiResponse<Unit>>

    @POST("api/emoji/items/{id}/download")
    fun incrementDownload(@Path("id") itemId: Int): Observable<ApiResponse<Unit>>
}
