/*
 * Declares Retrofit endpoints for code-based login and the current user, each returned as an
 * RxJava Observable. Send-code, login and profile calls return Retrofit Response, so HTTP status
 * and headers can be checked before the body is read.
 */
package app.gallezo.shopapp.data.api

import app.gallezo.shopapp.bean.ApiResponse
import app.gallezo.shopapp.bean.UserInfo
import app.gallezo.shopapp.data.model.LoginByCodeRequest
import app.gallezo.shopapp.data.model.LoginResponse
import app.gallezo.shopapp.data.model.SendCodeRequest
import app.gallezo.shopapp.data.model.SendCodeResponse

import io.reactivex.Observable

import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

interface AuthApi {

    /**
     * The nickname travels as a URL query parameter, not in a request body.
     */
    @POST("user/update-nickname")
    fun updateNickname(
        @Query("nickname") nickname: String
    ): Observable<ApiResponse<Unit>>

    // 登录接口（使用 Response<T> 包装）
    @POST("api/auth/send_code")
    fun sendCode(@Body request: SendCodeRequest): Observable<Response<SendCodeResponse>>

    @POST("api/auth/login")
    fun login(@Body request: LoginByCodeRequest): Observable<Response<LoginResponse>>

    @GET("api/auth/me")
    fun getMeRaw(): Observable<Response<UserInfo>>
}
