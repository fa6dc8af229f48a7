/*
 * Binds one ObviLin item into a RecyclerView row as soon as the holder is built, because the init
 * block calls bindMaterial. bindMaterial loads the item's image into the title ImageView, then
 * shows the item's HTML content in the description WebView with JavaScript enabled and a default
 * font size of 24.
 */
package app.obvilin.ui

import android.content.Context
import android.view.View
import android.webkit.WebView
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.obvilin.ObviLin
import extensions.ImageLoader

class ArticleViewHolder(
    context: Context,
    itemView: View,
    mDataManager: DataManager,
    private val obviLin: ObviLin
) : RecyclerView.ViewHolder(itemView) {

    init {

        bindMaterial()
    }

    fun bindMaterial() {
        // image
        val image = itemView.findViewById<ImageView>(ViewIds.imgTitle)
        ImageLoader.load(image, obviLin.image)

        // content
        itemView.findViewById<WebView>(ViewIds.wv_description)
            .getSettings()
            ?.javaScriptEnabled = true
        itemView.findViewById<WebView>(ViewIds.wv_description)
            .settings
            .setDefaultFontSize(24);
        // When content is null nothing is loaded, so the WebView keeps whatever it showed before;
        // this check also guards the !! below.
        if (obviLin.content != null)
            itemView.findViewById<WebView>(ViewIds.wv_description).loadDataWithBaseURL(
                "", obviLin.content!!, "text/html",
                "UTF-8", ""
            )
    }

}
