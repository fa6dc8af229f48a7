/*
 * Binds one content-provider card in a list. setProvider stores the provider and calls
 * refreshView, which either collapses the card to zero height or restores its saved height. After
 * a restore it fills the image, texts and colours and then wires the profile button. The
 * constructor context must be an Activity, because it is used to open the web view for description
 * links and the provider detail screen.
 */
package information.provider

import android.app.Activity
import android.content.Context
import android.text.util.Linkify
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import extensions.ImageLoader
import extensions.ViewStyler
import app.decoration.ClickableLinkMovementMethod
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.custom.view.ButtonCustom
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.learningpath.LearningPath
import com.talsazo.hrd.data.model.response.success.provider.ContentProvider
import com.talsazo.hrd.ui.main.contentprovider.detail.ContentProviderDetailActivity
import com.talsazo.hrd.ui.main.webview.WebviewActivity
import de.hdodenhof.circleimageview.CircleImageView

class ContentProviderViewHolder(private val context: Context, itemView: View, val dataManager: DataManager) : RecyclerView.ViewHolder(
    itemView
) {
    /**
     * Set once in init by casting the constructor context, so building the holder with a context
     * that is not an Activity throws ClassCastException.
     */
    val activity: Activity
    private var provider: ContentProvider? = null
    /**
     * Null until the first collapse, so a restore does nothing before any height has been
     * recorded.
     */
    private var expandedHeight: Int? = null
    fun setProvider(provider: ContentProvider?) {
        this.provider = provider
        refreshView()
    }

    fun refreshView() {
        // The card also collapses when a provider is present but the data manager reports
        // providers as disabled.
        if (provider == null || !dataManager.providerIsEnabled) {
            // Collapse the card when there is nothing to show
            val source = itemView.rootView
            val target = source.layoutParams
            // Only the first collapse records the height, so a later collapse never replaces it
            // with the 0 set below; e.g. a height of 300 is saved as 300, and a second collapse
            // keeps 300.
            if (expandedHeight == null) {
                expandedHeight = target.height
            }
            target.height = 0
            return
        }
        // Restore the height the card had before it was collapsed
        expandedHeight?.let { itemView.rootView.layoutParams.height = it }
        // The click listener reads provider when the button is clicked, not when the listener is
        // attached.
        bindProvider()
        setupProfileButton()
    }

    fun bindLearningPath(mLearningPath: LearningPath) {}
    fun bindProvider() {
        if (provider == null) {
            return
        }
        val tvDictProvider = itemView.findViewById<TextViewCustom>(ViewIds.tvProviderLabel)
        // Label texts come from dictionary keys in the data manager.
        tvDictProvider.text = dataManager.getDict("provider")
        val imgProvider = itemView.findViewById<CircleImageView>(ViewIds.imgContentProvider)
        ImageLoader.loadCircleImage(imgProvider, provider!!.image)
        val tvTitle = itemView.findViewById<TextViewCustom>(ViewIds.tvName)
        tvTitle.text = provider!!.name
        ViewStyler.applyColor(tvTitle, dataManager.primaryColor)
        val tvDesc = itemView.findViewById<TextViewCustom>(ViewIds.tvDesc)
        tvDesc.text = provider!!.desc
        // URLs in the description become links, and the custom movement method sends each clicked
        // URL to the in-app web view.
        itemView.findViewById<TextViewCustom>(ViewIds.tvDesc).autoLinkMask = Linkify.WEB_URLS
        itemView.findViewById<TextViewCustom>(ViewIds.tvDesc).movementMethod =
            object : ClickableLinkMovementMethod() {
                override fun onLinkClicked(url: String) {
                    WebviewActivity.start(activity, url)
                }
            }
        val btnViewProfile = itemView.findViewById<ButtonCustom>(ViewIds.btnViewProfile)
        ViewStyler.applyColor(btnViewProfile, dataManager.primaryColor)
        btnViewProfile.text = dataManager.getDict("see_more")
    }

    /**
     * A click requires a non-null provider with a non-null id; the !! operators throw
     * NullPointerException otherwise, and the id is converted with toInt before being passed on.
     */
    fun setupProfileButton() {
        itemView.findViewById<ButtonCustom>(ViewIds.btnViewProfile)
            .setOnClickListener { v: View? ->
                ContentProviderDetailActivity.start(
                    activity,
                    provider!!.id!!.toInt()
                )
            }
    }

    init {
        activity = context as Activity
    }
}
