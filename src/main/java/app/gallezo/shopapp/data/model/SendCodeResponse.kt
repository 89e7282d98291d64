package app.gallezo.shopapp.data.model

import com.google.gson.annotations.SerializedName

/**
 * 发送验证码响应
 */
data class SendCodeResponse(
    @SerializedName("success")
    val success: Boolean,  // 发送是否成功
    
    @SerializedName("message")
    val message: String? = null  // 成功或错误信息
)
