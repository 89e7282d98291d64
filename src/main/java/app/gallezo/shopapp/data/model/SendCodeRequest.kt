package app.gallezo.shopapp.data.model

/**
 * 发送验证码请求
 */
data class SendCodeRequest(val phone: String)
