package app.gallezo.shopapp.data.model

import app.gallezo.shopapp.bean.UserInfo

/**
 * 登录响应
 */
data class LoginResponse(
    val user: UserInfo? = null,
    val access_token: String,
    val expires_in: Int = 0,
    val token_type: String = "Bearer"
)
