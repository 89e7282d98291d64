/*
 * Sets up, once per process, what the app's own code needs a Context for: PrefsStore, which
 * UserInfoManager.init reads right after.
 */
package common

import android.content.Context
import res.PrefsStore

object AppInitializer {

    fun init(context: Context) {
        PrefsStore.init(context.applicationContext)
    }
}
