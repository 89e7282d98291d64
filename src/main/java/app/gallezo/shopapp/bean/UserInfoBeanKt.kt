/*
 * Exposes one shared, mutable, initially empty UserInfoBean at top level.
 */
@file:JvmName("UserInfoBeanKt")

package app.gallezo.shopapp.bean

var userBean = UserInfoBean()
