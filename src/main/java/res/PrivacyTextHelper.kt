/*
 * Turns the privacy dialog's text into one with two tappable links: 《用户协议》 opens the user
 * agreement and 《隐私政策》 the privacy policy, each in WebViewActivity at the backend's address
 * joined with the given path.
 */
package res

import android.content.Context
import android.text.SpannableString
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.gallezo.shopapp.R
import app.gallezo.shopapp.api.HttpUrl
import app.gallezo.shopapp.ui.webview.WebViewActivity

object PrivacyTextHelper {

    /**
     * Each call builds the spans on a fresh SpannableString from contentResId, replacing the
     * view's text. Setting LinkMovementMethod is what lets the ClickableSpans receive taps.
     */
    fun setupPrivacyText(
        tvContent: TextView,
        context: Context,
        contentResId: Int,
        protocolPath: String,
        policyPath: String
    ) {
        val text = context.getString(contentResId)
        val spannable = SpannableString(text)
        // The label looked for is the resource string wrapped in 《》, so the body text must contain
        // it in exactly that form, or that link is skipped.
        link(spannable, context, "《${context.getString(R.string.user_agreement)}》", R.string.user_agreement, protocolPath)
        link(spannable, context, "《${context.getString(R.string.privacy_policy)}》", R.string.privacy_policy, policyPath)
        tvContent.text = spannable
        tvContent.movementMethod = LinkMovementMethod.getInstance()
    }

    private fun link(spannable: SpannableString, context: Context, label: String, titleResId: Int, path: String) {
        // Only the first occurrence is linked; indexOf gives -1 when the label is absent, and the
        // early return leaves the text plain.
        val start = spannable.indexOf(label)
        if (start < 0) return
        // The url is fixed when the span is made, by plain concatenation of base and path with no
        // slash added or removed.
        val url = HttpUrl.app_gallezo_shop_base_url + path
        spannable.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                // The page title is the label's resource string without the brackets.
                WebViewActivity.start(context, url, context.getString(titleResId))
            }

            // Draws the link in the primary colour and turns off the default underline.
            override fun updateDrawState(ds: android.text.TextPaint) {
                ds.color = ContextCompat.getColor(context, R.color.primary)
                ds.isUnderlineText = false
            }
        }, start, start + label.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    }
}
