/*
 * Builds the Retrofit services of the app: Gson bodies, RxJava 2 calls, OkHttp with LogInterceptor,
 * and the saved login token sent as a Bearer header. The base address is
 * HttpUrl.app_gallezo_shop_base_url unless the system property "shop.base.url" names another one
 * (the README's start command and the tests point it at the backend stand-in on this machine).
 */
package app.gallezo.shopapp.api

import app.gallezo.shopapp.bean.UserInfoManager
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import java.util.concurrent.TimeUnit

object AppApiClient {

    private val client: OkHttpClient by lazy {
        OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(15, TimeUnit.SECONDS)
            .addInterceptor { chain ->
                val token = UserInfoManager.getToken()
                val request = if (token.isNullOrEmpty()) chain.request()
                else chain.request().newBuilder().header("Authorization", "Bearer $token").build()
                chain.proceed(request)
            }
            .addInterceptor(LogInterceptor())
            .build()
    }

    fun <T> create(service: Class<T>): T {
        val baseUrl = System.getProperty("shop.base.url") ?: HttpUrl.app_gallezo_shop_base_url
        return Retrofit.Builder()
            .baseUrl(if (baseUrl.endsWith("/")) baseUrl else "$baseUrl/")
            .client(client)
            .addConverterFactory(GsonConverterFactory.create())
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .build()
            .create(service)
    }
}
