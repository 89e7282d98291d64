/*
 * Picks base addresses for the app API, H5 pages, agreements, futures, weather, command, manage
 * and device services from the APP_ENV manifest meta-data. It also holds fixed portal, agreement,
 * privacy, filing and weather-map links. The object is initialised on first access to a
 * non-constant member: getMetaData reads APP_ENV through YswdApp.context, and each address
 * property is then chosen once, in declaration order. Reads must therefore happen after
 * YswdApp.onCreate has set context, or the lateinit access throws.
 */
package app.gallezo.shopapp.api

import android.content.pm.PackageManager
import app.gallezo.shopapp.YswdApp
import common.TimeUtils

const val ISPRE = false
const val ISHAMI = false
// 环境名称，与 meta-data APP_ENV 的取值对应
const val APP_NET_MAIN = "release"  // 正式
const val APP_NET_DEV = "test"   //测试
const val APP_NET_PRE = "pre"  //预发布
const val APP_NET_HAMI = "hami"

object HttpUrl {
    /**
     * 运行环境，取自清单 meta-data APP_ENV
     */
    var APP_ENV = getMetaData("APP_ENV")
    private const val ISRELESE = false

    /**
     * 正式地址
     */
    private const val app_base_url_release = "http://apicloud.vendor.example/"
    private const val h5_base_url_release = "http://h5.vendor.example/"
    private const val agreement_base_url_release= "http://agreement.vendor.example/"
    private const val futures_url_release= "http://agreement.partner.example/"
    private const val weather_base_url_release = "http://manage.vendor.example/api/"
    private const val command_base_url_release = "http://command.vendor.example/"
    private const val manage_base_url_release = "http://manage.vendor.example"
    private const val devices_url_release = "http://iot.vendor.example/"
    /**
     * 预发布地址
     */
    private const val app_base_url_pre = "http://preapicloud.vendor.example/"
    private const val h5_base_url_pre = "http://preh5.vendor.example/"
    private const val agreement_base_url_pre = "http://preagreement.vendor.example/"
    private const val futures_url_pre= "http://testagreement.partner.example/"
    private const val weather_base_url_pre = "http://premanage.vendor.example/api/"
    private const val command_base_url_pre = "http://precommand.vendor.example/"
    private const val manage_base_url_pre = "http://premanage.vendor.example"
    private const val devices_url_pre = "http://preiot.vendor.example/"
    /**
     * 测试地址
     */
    private const val app_base_url_debug = "http://testapicloud.vendor.example/"
    private const val h5_base_url_debug = "http://testh5.vendor.example/"
    private const val agreement_base_url_debug = "http://testagreement.vendor.example/"
    private const val futures_url_debug= "http://testagreement.partner.example/"
    private const val weather_base_url_debug = "http://testmanage.vendor.example/api/"
    private const val command_base_url_debug = "http://testcommand.vendor.example/"
    private const val manage_base_url_debug = "http://testmanage.vendor.example"
    private const val devices_url_debug = "http://testiot.vendor.example/"
    /**
     * hami 环境地址
     */
    private const val app_base_url_hami = "http://hamiapicloud.partner.example/"
    private const val h5_base_url_hami = "http://hamih5.partner.example/"
    private const val agreement_base_url_hami= "http://hamiagreement.partner.example/"
    private const val weather_base_url_hami = "http://hamimanage.partner.example/api/"
    private const val command_base_url_hami = "http://hamicommand.partner.example/"
    private const val manage_base_url_hami = "http://hamimanage.partner.example"
    private const val devices_url_hami = "http://hamiiot.partner.example/"

    /**
     * A null APP_ENV, whether from a missing key or a failed lookup, falls back to the release
     * address, as does any value other than the three names matched here; for example "test"
     * yields the testapicloud host. The choice is made once at initialisation, so assigning
     * APP_ENV later does not change it.
     */
    val app_base_url: String = when (APP_ENV) {
           APP_NET_PRE-> app_base_url_pre
            APP_NET_HAMI-> app_base_url_hami
            APP_NET_DEV-> app_base_url_debug
            else -> app_base_url_release
        }

    val h5_base_url: String = when (APP_ENV) {
            APP_NET_PRE-> h5_base_url_pre
            APP_NET_HAMI-> h5_base_url_hami
            APP_NET_DEV-> h5_base_url_debug
            else -> h5_base_url_release
        }

    /**
     * Pre and test share the test futures host, while hami has no constant of its own and gets the
     * release host.
     */
    val futures_base_url: String = when (APP_ENV) {
            APP_NET_PRE,APP_NET_DEV -> futures_url_debug
            else -> futures_url_release
        }

    val agreement_base_url: String = when (APP_ENV) {
            APP_NET_PRE-> agreement_base_url_pre
            APP_NET_HAMI-> agreement_base_url_hami
            APP_NET_DEV-> agreement_base_url_debug
            else -> agreement_base_url_release
        }


    /**
     * The address ends in api/, so paths appended to it land under that segment.
     */
    val weather_base_url: String = when (APP_ENV) {
            APP_NET_PRE-> weather_base_url_pre
            APP_NET_HAMI -> weather_base_url_hami
            APP_NET_DEV-> weather_base_url_debug
            else -> weather_base_url_release
        }

    val command_base_url: String = when (APP_ENV) {
            APP_NET_PRE-> command_base_url_pre
            APP_NET_HAMI-> command_base_url_hami
            APP_NET_DEV-> command_base_url_debug
            else -> command_base_url_release
        }

    /**
     * Unlike the other addresses this one has no trailing slash, so callers must supply the
     * separator.
     */
    val manage_base_url: String = when (APP_ENV) {
            APP_NET_PRE-> manage_base_url_pre
            APP_NET_HAMI-> manage_base_url_hami
            APP_NET_DEV-> manage_base_url_debug
            else -> manage_base_url_release
        }

    val devices_base_url: String = when (APP_ENV) {
            APP_NET_PRE-> devices_url_pre
            APP_NET_HAMI->devices_url_hami
            APP_NET_DEV-> devices_url_debug
            else -> devices_url_release
        }

    /**
     * Fixed for every environment.
     */
    val baseWeatherTDUrl = "http://api.tianditu.gov.cn/"


    /**
     * A compile-time constant, readable without initialising the object; it has no trailing slash,
     * so the links below add their own.
     */
    const val app_gallezo_shop_base_url = "https://portal.example"

    /**
     * 项目协议
     */
    var agreement_user_url = "$app_gallezo_shop_base_url/agreement/Dph1kggSfdQ/user"
    /**
     * Like the user agreement link above, this is a plain var built from the portal constant and
     * may be reassigned at runtime.
     */
    var privacy_user_url = "$app_gallezo_shop_base_url/agreement/Dph1kggSfdQ/privacy"
    // this project icp address
    var icp_bei_an_url = "https://beian.miit.gov.cn/#/Integrated/index"

    /**
     * The time parameter is evaluated once, when the object is initialised, so it stays fixed for
     * the life of the process. futures_base_url is declared above, so it is already set here. With
     * APP_ENV "pre", the path is appended to the test futures host.
     */
    val futures_url = futures_base_url + "newfuture/newList/flyingflower.html?type=1&time=" + TimeUtils.currentTime()
    val futures_corn_url = futures_base_url + "newfuture/newList/flyingflower_corn.html?type=1&time=" + TimeUtils.currentTime()

    /**
     * Returns the string stored under key in the application's manifest meta-data, or null when
     * the key is absent, holds a non-string value, or the package lookup throws
     * NameNotFoundException.
     */
    private fun getMetaData(key: String): String? {
        var value: String? = null
        try {
            val info = YswdApp.context.packageManager.getApplicationInfo(
                YswdApp.context.packageName,
                PackageManager.GET_META_DATA
            )
            value = info.metaData.getString(key)
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }
        return value
    }
}
