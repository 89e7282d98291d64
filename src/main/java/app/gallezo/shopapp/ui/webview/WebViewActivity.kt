/*
 * Shows one web page (the agreements) under a title bar. onCreate sets the data-binding layout,
 * puts the intent's title and url into WebViewViewModel, shows the title and loads the url. The
 * WebViewClient keeps navigation inside the WebView and shows loadingOverlay while a page loads;
 * the progress bar follows the load progress. Back steps back through the page history, then
 * closes the screen.
 */
package app.gallezo.shopapp.ui.webview

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import app.gallezo.shopapp.R
import app.gallezo.shopapp.databinding.ActivityWebviewBinding

class WebViewActivity : AppCompatActivity() {

    private lateinit var binding: ActivityWebviewBinding
    private lateinit var viewModel: WebViewViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, R.layout.activity_webview)

        viewModel = ViewModelProvider(this)[WebViewViewModel::class.java]
        viewModel.title = intent.getStringExtra(EXTRA_TITLE).orEmpty()
        viewModel.url = intent.getStringExtra(EXTRA_URL).orEmpty()
        binding.setViewModel(viewModel)

        binding.tvTitle.text = viewModel.title
        binding.btnBack.setOnClickListener {
            if (binding.webView.canGoBack()) binding.webView.goBack() else finish()
        }

        binding.webView.webViewClient = object : WebViewClient() {
            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                binding.loadingOverlay.visibility = View.VISIBLE
            }

            override fun onPageFinished(view: WebView?, url: String?) {
                binding.loadingOverlay.visibility = View.GONE
            }
        }
        binding.webView.webChromeClient = object : WebChromeClient() {
            override fun onProgressChanged(view: WebView?, newProgress: Int) {
                binding.progressBar.progress = newProgress
                binding.progressBar.visibility = if (newProgress < 100) View.VISIBLE else View.GONE
            }
        }
        binding.webView.loadUrl(viewModel.url)
    }

    companion object {
        private const val EXTRA_URL = "url"
        private const val EXTRA_TITLE = "title"

        fun start(context: Context, url: String, title: String) {
            context.startActivity(
                Intent(context, WebViewActivity::class.java)
                    .putExtra(EXTRA_URL, url)
                    .putExtra(EXTRA_TITLE, title)
            )
        }
    }
}
