/*
 * Shows a news item's HTML description in a WebView as soon as the holder is constructed.
 * loadDescription enables JavaScript, then emits the description through an RxJava chain. That
 * chain delivers on the main thread, where renderHtml prepends an inline style block and loads the
 * combined page. The style block sets an embedded font from the app assets and scales images to
 * the available width.
 */
package quaritra

import android.content.Context
import android.view.View
import android.webkit.WebView
import androidx.recyclerview.widget.RecyclerView
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.data.model.response.success.newsupdate.NewsUpdate
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class NewsDetailViewHolder(context: Context, itemView: View, mNewsUpdate: NewsUpdate) : RecyclerView.ViewHolder(itemView) {
    val newsUpdate = mNewsUpdate

    init {
        // Because loading starts here, the description shown is always the NewsUpdate passed to
        // the constructor.
        this.loadDescription()
    }

    private fun renderHtml(itemView: View, html: String) {
        var html = html
        // max-width: 100% with height: auto keeps images within the view width while preserving
        // their aspect ratio.
        val cssLink = "<style type=\"text/css\">@font-face {font-family: ibmplexsansmedium;src: url(\"file:///android_asset/IBMPlexSans-Medium.ttf\")} body{font-family:ibmplexsansmedium} img{display: inline;height: auto;max-width: 100%;}</style>"
        html = String.format("%s%s", cssLink, html)
        itemView.findViewById<WebView>(ViewIds.Uw).loadDataWithBaseURL("", html, "text/html", "UTF-8", "")
    }

    fun loadDescription() {
        val itemView  = this.itemView
        itemView.findViewById<WebView>(ViewIds.Uw).settings.setJavaScriptEnabled(true)
        Observable.just<String>(newsUpdate.desc)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { renderHtml(itemView, it) }
    }
}
