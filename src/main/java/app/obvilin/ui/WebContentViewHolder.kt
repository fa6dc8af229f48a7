/*
 * Renders an ObviLin item's HTML content in a WebView as soon as the holder is built, with
 * JavaScript enabled and the caller's font size applied when that size is in range.
 */
package app.obvilin.ui

import android.content.Context
import android.view.View
import android.webkit.WebView
import androidx.recyclerview.widget.RecyclerView
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.obvilin.ObviLin

class WebContentViewHolder(
    context: Context,
    itemView: View,
    mDataManager: DataManager,
    private val obviLin: ObviLin,
    val fontSize: Int
) : RecyclerView.ViewHolder(itemView) {

    init {
        loadContent()
    }

    fun loadContent() {
        // content
        itemView.findViewById<WebView>(ViewIds.wv_description)
            .settings
            ?.javaScriptEnabled = true
        // Sizes outside 8..32 inclusive are ignored; for example, 40 leaves the WebView's default
        // font size unchanged.
        if (fontSize in 8..32)
            itemView.findViewById<WebView>(ViewIds.wv_description)
                .settings
                .setDefaultFontSize(fontSize);
        if (obviLin.content != null)
            // The prepended style rule makes images shrink to the view width while keeping their
            // aspect ratio.
            itemView.findViewById<WebView>(ViewIds.wv_description).loadDataWithBaseURL(
                "",
                "<style>img{display: inline;height: auto;max-width: 100%;}</style>" + obviLin.content!!,
                "text/html",
                "UTF-8",
                ""
            )
    }

}
