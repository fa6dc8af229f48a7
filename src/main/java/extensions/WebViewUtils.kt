package extensions

import android.webkit.WebView

/** Settings a list row's WebView needs before it loads the post HTML (with its style block) as data. */
object WebViewUtils {

    fun configure(webView: WebView) {
        webView.settings.javaScriptEnabled = true
        webView.settings.defaultTextEncodingName = "UTF-8"
        webView.isVerticalScrollBarEnabled = false
    }
}
