/*
 * String key-value store of the app (token, user profile, flags), kept in SharedPreferences.
 * AppInitializer.init must run before get, put or remove.
 */
package res

import android.content.Context
import android.content.SharedPreferences

object PrefsStore {

    private lateinit var prefs: SharedPreferences

    fun init(context: Context) {
        prefs = context.getSharedPreferences("app_prefs", Context.MODE_PRIVATE)
    }

    fun get(key: String): String? = prefs.getString(key, null)

    fun put(key: String, value: String) {
        prefs.edit().putString(key, value).apply()
    }

    fun remove(key: String) {
        prefs.edit().remove(key).apply()
    }
}
