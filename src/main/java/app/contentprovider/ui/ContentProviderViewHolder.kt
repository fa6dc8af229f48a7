/*
 * Builds one provider card for the horizontal row. On creation it sets the root width to a
 * fraction of the usable screen width. It measures the window minus system bar insets on API 30
 * and above, and uses display metrics on older versions. bind fills in the name and image and sets
 * a click handler that reports the bound provider to the given listener.
 */
package app.contentprovider.ui

import android.content.Context
import android.os.Build
import android.util.DisplayMetrics
import android.view.View
import android.view.WindowInsets
import android.view.WindowManager
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.provider.ContentProvider
import extensions.ImageLoader

class ContentProviderViewHolder(
    private val context: Context, 
    itemView: View, 
    dataManager: DataManager
    ) : RecyclerView.ViewHolder(itemView)
{
    init {
        // Each card takes the screen width divided by 2.7
        val screenWidth = getScreenWidth()
        // For example, a 1080-pixel-wide screen gives 1080 / 2.7 = 400 pixels, and toInt drops any
        // fraction.
        itemView.rootView.layoutParams.width = (screenWidth / 2.7).toInt()
    }

    interface OnContentProviderClickListener {
        fun onProviderClick(contentProvider: ContentProvider)
    }

    fun bind(contentProvider: ContentProvider, clickListener: OnContentProviderClickListener) {
        itemView.findViewById<TextViewCustom>(ViewIds.title).text = contentProvider.name
        ImageLoader.loadImage(itemView.findViewById<ImageView>(ViewIds.imgProfile), contentProvider.image, 8)

        // The handler is replaced on each bind, so a recycled view reports the provider it was
        // last bound to.
        itemView.setOnClickListener { onItemClickLambda(clickListener, contentProvider, it) }
    }

    private fun onItemClickLambda(clickListener: OnContentProviderClickListener, contentProvider: ContentProvider, it: View?) =
        clickListener.onProviderClick(contentProvider)

    private fun getScreenWidth(): Int {
        // currentWindowMetrics exists only from API 30 (R), so earlier versions read the default
        // display's metrics instead.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            getRealScreenWidth()
        } else {
            getScreenWidthByMetric()
        }
    }
    
    private fun getRealScreenWidth(): Int {
        val windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val windowMetrics = windowManager.currentWindowMetrics
        // Ignoring visibility gives the same insets whether or not the system bars are showing at
        // the moment.
        val insets = windowMetrics.windowInsets
            .getInsetsIgnoringVisibility(WindowInsets.Type.systemBars())
        
        // For example, bounds 1080 wide with no side insets give 1080, and a 126-pixel bar on one
        // side in landscape gives 954.
        return windowMetrics.bounds.width() - insets.left - insets.right;
    }
    
    private fun getScreenWidthByMetric(): Int {
        val windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val displayMetrics = DisplayMetrics()
        windowManager.defaultDisplay.getMetrics(displayMetrics)
        return displayMetrics.widthPixels
    }
}
