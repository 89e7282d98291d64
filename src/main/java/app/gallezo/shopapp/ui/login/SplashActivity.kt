/*
 * Hosts the launch screen and hands its flow to a SplashAdManager handle. The activity supplies
 * four callbacks to that handle: show the privacy dialog, start the loading bar, swap the content
 * for the ad container, and finish the bar. Lifecycle events and the user's privacy choice are
 * forwarded to the handle. These calls are guarded by isInitialized, because onCreate can return
 * before the handle exists. The progress bar only simulates loading: it runs linearly to 95 and
 * reaches 100 only when the handle asks for it.
 */
package app.gallezo.shopapp.ui.login

import android.animation.ObjectAnimator
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.animation.LinearInterpolator
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import app.gallezo.shopapp.R
import com.seldador.sdk.core.splash.SplashAdManager
import common.AppInitializer
import res.PrivacyPrefs
import res.PrivacyTextHelper

/**
 * 启动页：隐私弹窗、加载进度条与开屏广告
 */
class SplashActivity : AppCompatActivity() {

    /**
     * Assigned near the end of onCreate; it is never assigned when onCreate returns early, which
     * is why the other methods test isInitialized.
     */
    private lateinit var splash: SplashAdManager.SplashAdHandle

    /**
     * Holds the loading animation so it can be cancelled when loading restarts, when the finish
     * animation begins, or in onDestroy.
     */
    private var progressAnimator: ObjectAnimator? = null

    private var privacyDialog: AlertDialog? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // When this returns true, the activity closes at once without a transition and skips
        // initialization and the layout.
        if (SplashAdManager.tryHandleIntent(this, intent)) {
            finish()
            overridePendingTransition(0, 0)
            return
        }

        // PrivacyPrefs is initialized before any callback can write the privacy_agreed flag.
        PrivacyPrefs.init(applicationContext)
        AppInitializer.init(this)

        // The layout must be set before create, because the callbacks look up views by id.
        setContentView(R.layout.activity_splash)

        // The hideContent lambda reads splash, so it works only if the handle calls it after
        // create returns and the property has been assigned.
        splash = SplashAdManager.create(
            activity = this,
            showPrivacyDialog = {
                buildPrivacyDialog()
            },
            showLoadingProgress = {
                showLoadingProgress()
            },
            hideContent = {
                findViewById<View>(R.id.splash_content)?.visibility = View.GONE
                splash.attachToContainer(findViewById<ViewGroup>(R.id.splash_ad_container))
            },
            animateProgressToFull = {
                animateProgressToFull()
            }
        )
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Makes later getIntent calls return this intent instead of the one that launched the
        // activity.
        setIntent(intent)
        if (::splash.isInitialized) {
            splash.onNewIntent(intent)
        }
    }

    override fun onResume() {
        super.onResume()
        if (::splash.isInitialized) {
            splash.onResume()
        }
    }

    override fun onPause() {
        if (::splash.isInitialized) {
            splash.onPause()
        }
        super.onPause()
    }

    override fun onUserLeaveHint() {
        if (::splash.isInitialized) {
            splash.onUserLeaveHint()
        }
        super.onUserLeaveHint()
    }

    override fun onDestroy() {
        // The animator and dialog are released before the window goes away; the dialog reference
        // is cleared so buildPrivacyDialog builds a fresh one.
        progressAnimator?.cancel()
        privacyDialog?.dismiss()
        privacyDialog = null
        if (::splash.isInitialized) {
            splash.onDestroy()
        }
        super.onDestroy()
    }

    private fun onPrivacyAgreed(privacyDialogView: View) {
        // The flag is written before the handle is told, so it is already stored when the handle
        // proceeds.
        PrivacyPrefs.putBoolean("privacy_agreed", true)
        privacyDialog?.dismiss()
        splash.onPrivacyAgreed()
    }

    private fun onPrivacyRefused(privacyDialogView: View) {
        // Refusing stores nothing, so any earlier value of the flag is kept.
        privacyDialog?.dismiss()
        splash.onPrivacyRefused()
    }

    private fun animateProgressToFull() {
        val progressBar = findViewById<ProgressBar>(R.id.splash_progress) ?: return
        progressAnimator?.cancel()
        // Animates from the current value, for example from 60 to 100 in 200 ms.
        progressAnimator = ObjectAnimator.ofInt(
            progressBar,
            "progress",
            progressBar.progress,
            100
        ).apply {
            duration = 200
            start()
        }
    }

    private fun showLoadingProgress() {
        findViewById<View>(R.id.splash_loading_group)?.visibility = View.VISIBLE
        val progressBar = findViewById<ProgressBar>(R.id.splash_progress) ?: return
        progressAnimator?.cancel()
        // Reset to 0 so a restarted load begins from empty.
        progressBar.progress = 0
        // Runs at about 21 points per second (95 / 4.5 s) and stops at 95, so the bar never looks
        // complete until animateProgressToFull runs.
        progressAnimator = ObjectAnimator.ofInt(progressBar, "progress", 0, 95).apply {
            duration = 4500
            interpolator = LinearInterpolator()
            start()
        }
    }

    private fun buildPrivacyDialog() {
        // Prevents a second dialog when the handle asks again while one is still visible.
        if (privacyDialog?.isShowing == true) return

        val dialogView = layoutInflater.inflate(R.layout.dialog_privacy_juhe, null)

        val tvContent = dialogView.findViewById<TextView>(R.id.tv_privacy_content)
        PrivacyTextHelper.setupPrivacyText(
            tvContent = tvContent,
            context = this,
            contentResId = R.string.privacy_dialog_content_splash,
            protocolPath = getString(R.string.privacy_link_agreement),
            policyPath = getString(R.string.privacy_link_privacy)
        )

        dialogView.findViewById<View>(R.id.tv_privacy_refuse).setOnClickListener {
            onPrivacyRefused(it)
        }
        dialogView.findViewById<View>(R.id.tv_privacy_agree).setOnClickListener {
            onPrivacyAgreed(it)
        }

        // Not cancelable, so back presses and outside taps cannot dismiss the dialog; the user
        // must tap agree or refuse.
        privacyDialog = AlertDialog.Builder(this, R.style.PrivacyDialogTheme)
            .setView(dialogView)
            .setCancelable(false)
            .create()

        privacyDialog?.show()
        // Applied after show: the dialog is made full width, pinned to the bottom, and given
        // transparent backgrounds so only the inflated view draws.
        privacyDialog?.window?.apply {
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            setGravity(Gravity.BOTTOM)
            decorView.setBackgroundColor(Color.TRANSPARENT)
            attributes = attributes.apply {
                width = WindowManager.LayoutParams.MATCH_PARENT
            }
        }
    }
}
