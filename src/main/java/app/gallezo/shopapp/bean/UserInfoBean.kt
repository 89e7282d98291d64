/*
 * Mutable holder for a logged-in user's token, profile fields and department, and one shared,
 * initially empty instance of it at top level.
 */
package app.gallezo.shopapp.bean

class UserInfoBean {
    var access_token: String? = null
    var avatar: String? = null
    var dept: DeptBean? = null
    var nickName: String? = null
    var phonenumber: String? = null
    var userId: String? = null
    var userName: String? = null

}

var userBean = UserInfoBean()
