package app.gallezo.shopapp.api

const val ISPRE = false
const val ISHAMI = false
// 环境名称，与 meta-data APP_ENV 的取值对应
const val APP_NET_MAIN = "release"  // 正式
const val APP_NET_DEV = "test"   //测试
const val APP_NET_PRE = "pre"  //预发布
const val APP_NET_HAMI = "hami"
