/*
 * Caches the login token and user profile in memory and persists them to PrefsStore, storing the
 * profile as Gson JSON. init must run first to reload both; before it, the getters return null and
 * isLoggedIn is false. logout clears the memory and stored values and records a logged-out flag.
 */
package app.gallezo.shopapp.bean

import com.google.gson.Gson
import res.PrefsStore

/**
 * 用户信息管理器，数据存储于PrefsStore
 */
object UserInfoManager {
    
    private const val KEY_USER_INFO = "app_user_info"
    private const val KEY_TOKEN = "app_token"
    
    private val gson = Gson()
    
    // 内存缓存
    private var _token: String? = null
    private var _userInfo: UserInfo? = null
    
    // 登录状态
    var isLoggedIn: Boolean = false
        private set
    
    /**
     * 初始化
     */
    fun init() {
        _token = PrefsStore.get(KEY_TOKEN)
        
        // 加载用户信息
        val userInfoJson = PrefsStore.get(KEY_USER_INFO)
        if (!userInfoJson.isNullOrEmpty()) {
            try {
                _userInfo = gson.fromJson(userInfoJson, UserInfo::class.java)
            } catch (e: Exception) {
                _userInfo = null
            }
        }
        
        // Only a non-empty token decides login state, so a token without a profile still counts as
        // logged in.
        isLoggedIn = !_token.isNullOrEmpty()
    }
    
    /**
     * 获取token
     */
    fun getToken(): String? = _token
    
    /**
     * 获取用户信息
     */
    fun getUserInfo(): UserInfo? = _userInfo
    
    /**
     * 保存token
     */
    fun saveToken(token: String) {
        _token = token
        PrefsStore.put(KEY_TOKEN, token)
        isLoggedIn = true
    }
    
    /**
     * 保存用户信息
     */
    fun saveUserInfo(userInfo: UserInfo) {
        _userInfo = userInfo
        PrefsStore.put(KEY_USER_INFO, gson.toJson(userInfo))
    }
    
    /**
     * 登录（同时保存token和用户信息）
     */
    fun login(token: String, userInfo: UserInfo) {
        saveToken(token)
        saveUserInfo(userInfo)
        isLoggedIn = true
        
        // 标记已登录
        PrefsStore.put("is_logged_in", "true")
        // The extra token and phone keys are written only when the profile has a phone; logout
        // removes them.
        userInfo.phone?.let {
            PrefsStore.put("user_token", token)
            PrefsStore.put("user_phone", it)
        }
    }
    
    /**
     * 登出
     */
    fun logout() {
        _token = null
        _userInfo = null
        isLoggedIn = false
        
        PrefsStore.remove(KEY_TOKEN)
        PrefsStore.remove(KEY_USER_INFO)
        PrefsStore.remove("user_token")
        PrefsStore.remove("user_phone")
        PrefsStore.put("is_logged_in", "false")
    }
    
    /**
     * 获取掩码后的手机号
     */
    fun getMaskedPhone(): String {
        // Falls back from phone to phonenumber and returns an empty string if neither is set. An
        // 11-character value such as 13812345678 becomes 138****5678; other lengths are returned
        // unmasked.
        val phone = _userInfo?.phone ?: _userInfo?.phonenumber ?: return ""
        return if (phone.length == 11) {
            "${phone.substring(0, 3)}****${phone.substring(7)}"
        } else {
            phone
        }
    }
}
