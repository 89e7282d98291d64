/*
 * Holds the title and url of the page shown by WebViewActivity; it is the viewModel variable of
 * ActivityWebviewBinding.
 */
package app.gallezo.shopapp.ui.webview

import androidx.lifecycle.ViewModel

class WebViewViewModel : ViewModel() {

    var title = ""
    var url = ""
}
