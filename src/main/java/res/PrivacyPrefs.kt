/*
 * Keeps the user's privacy choices (privacy_agreed) in their own SharedPreferences file.
 */
package res

import android.content.Context
import android.content.SharedPreferences

object PrivacyPrefs {

    private lateinit var prefs: SharedPreferences

    fun init(context: Context) {
        prefs = context.getSharedPreferences("privacy_prefs", Context.MODE_PRIVATE)
    }

    fun putBoolean(key: String, value: Boolean) {
        prefs.edit().putBoolean(key, value).apply()
    }
}
