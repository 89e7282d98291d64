/*
 * Holds one user's profile as read-only values, with every field defaulted so a partial or empty
 * record still builds; review mode is derived from the review status string.
 */
package app.gallezo.shopapp.bean

data class UserInfo(
    val id: Int = 0,
    val phone: String? = null,
    val phonenumber: String? = null,
    val nickname: String? = null,
    val avatar: String? = null,
    val is_active: Boolean = true,
    val free_count: Int = 0,
    val daily_free_trial_count: Int = 0,
    val app_review_status: String? = null,
    val points_balance: Int = 0,
    val vip_level: Int = 0,
    val vip_expire_time: String? = null,
    val vip_name: String? = null,
    val login_type: Int = 0,
    val app_name: String? = null,
    val package_name: String? = null,
    val os_type: String? = null,
    val created_at: String? = null,
    val updated_at: String? = null,
    val last_login_at: String? = null,
    val is_real_verified: Boolean = false,
    val real_name: String? = null,
    val id_card_masked: String? = null,
    val oaid: String? = null
) {
    /** 是否处于审核模式 */
    val isReviewMode: Boolean
        get() {
            // Review mode is true only for the exact values "audit" or "reviewing"; null or any
            // other status, including a different letter case, yields false.
            val status = app_review_status
            return status == "audit" || status == "reviewing"
        }
}
