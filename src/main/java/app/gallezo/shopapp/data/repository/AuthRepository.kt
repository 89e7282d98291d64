/*
 * Wraps the sign-in HTTP calls in RxJava Observables that emit a Result instead of an error.
 * sendCode and login each build a request body, call authApi, and map the Retrofit Response. A 2xx
 * with a usable body becomes success. Any other response becomes a failure carrying the HTTP code
 * and a message taken from the error body by extractErrorDetail. Transport exceptions become
 * networkError through onErrorReturn, so subscribers never see onError from these chains.
 */
package app.gallezo.shopapp.data.repository

import app.gallezo.shopapp.api.AppApiClient
import app.gallezo.shopapp.bean.UserInfoManager
import app.gallezo.shopapp.data.ResultFactory
import app.gallezo.shopapp.data.api.AuthApi
import app.gallezo.shopapp.data.model.LoginByCodeRequest
import app.gallezo.shopapp.data.model.LoginResponse
import app.gallezo.shopapp.data.model.SendCodeRequest
import io.reactivex.Observable

class AuthRepository {

    /**
     * Created once per instance; through getInstance this is one API proxy for the whole app.
     */
    private val authApi = AppApiClient.create(AuthApi::class.java)

    companion object {
        @Volatile
        private var INSTANCE: AuthRepository? = null

        fun getInstance(): AuthRepository {
            // Double-checked locking: the volatile read skips the lock once set, and the second
            // check inside synchronized stops two racing threads from each creating an instance.
            return INSTANCE ?: synchronized(this) {
                INSTANCE ?: AuthRepository().also { INSTANCE = it }
            }
        }
    }

    /**
     * 发送验证码
     */
    fun sendCode(phone: String): Observable<Result<Boolean>> {
        val request = SendCodeRequest(phone)
        return authApi.sendCode(request)
            .map { response ->
                if (response.isSuccessful) {
                    val body = response.body()
                    // A 2xx reply with a null body or success false still counts as failure,
                    // reported with that 2xx code and the body's message when present.
                    if (body != null && body.success) {
                        ResultFactory.success(true)
                    } else {
                        val errorMsg = body?.message ?: "发送失败"
                        ResultFactory.failure(response.code(), errorMsg)
                    }
                } else {
                    // 尝试从错误响应体中解析 detail 字段
                    val errorBodyStr = response.errorBody()?.string() ?: ""
                    // A missing error body becomes "", which extractErrorDetail turns into null,
                    // so the fallback text with the status code is used, e.g. code 500 gives "发送失败
                    // (500)".
                    val detailMsg = extractErrorDetail(errorBodyStr)
                    val errorMsg = detailMsg ?: "发送失败 (${response.code()})"
                    ResultFactory.failure(response.code(), errorMsg)
                }
            }
            .onErrorReturn { error ->
                ResultFactory.networkError(error)
            }
    }

    /**
     * 手机号+验证码登录
     */
    fun login(phone: String, code: String): Observable<Result<LoginResponse>> {
        val request = LoginByCodeRequest(phone, code)
        return authApi.login(request)
            .map { response ->
                if (response.isSuccessful) {
                    val body = response.body()
                    if (body == null) {
                        ResultFactory.failure(response.code(), "登录响应为空")
                    } else if (body.access_token.isNullOrEmpty()) {
                        ResultFactory.failure(response.code(), "登录响应缺少 access_token")
                    } else {
                        // 保存 Token
                        UserInfoManager.saveToken(body.access_token)
                        // 保存用户信息
                        body.user?.let { user ->
                            UserInfoManager.saveUserInfo(user)
                        }
                        // Success is emitted only after the token has been saved and, if body.user
                        // was non-null, the user info too; a null user skips that save without
                        // failing the login.
                        ResultFactory.success(body)
                    }
                } else {
                    // 尝试从错误响应体中解析 detail 字段
                    val errorBodyStr = response.errorBody()?.string() ?: ""
                    val detailMsg = extractErrorDetail(errorBodyStr)
                    val errorMsg = detailMsg ?: "登录失败 (${response.code()})"
                    ResultFactory.failure(response.code(), errorMsg)
                }
            }
            .onErrorReturn { error ->
                ResultFactory.networkError(error)
            }
    }

    /**
     * 从错误响应体中提取 detail 字段
     * 例如: {"detail":"验证码错误或已过期"} -> "验证码错误或已过期"
     */
    private fun extractErrorDetail(errorBody: String): String? {
        // Blank bodies short-circuit to null so callers fall back to their status-code message.
        if (errorBody.isBlank()) return null
        return try {
            // Captures the first "detail" string value, allowing spaces around the colon and
            // stopping at the next double quote, e.g. {"detail": "bad"} gives "bad"; a non-string
            // detail or no match yields null.
            val pattern = """"detail"\s*:\s*"([^"]*)"""".toRegex()
            pattern.find(errorBody)?.groupValues?.getOrNull(1)
        } catch (e: Exception) {
            // 如果解析失败，返回错误体的前 200 个字符
            errorBody.take(200)
        }
    }
}
