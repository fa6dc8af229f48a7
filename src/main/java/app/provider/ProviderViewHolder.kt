/*
 * Binds a provider's "about" card: a title, a circular image, a description capped at four lines
 * with clickable web links, and a see more / see less button. bind resets the expanded state and
 * calls updateView, which either collapses the row or fills it and wires the button. A pre-draw
 * listener on the description reveals the button once the laid-out text runs past four lines. The
 * expanded flag is shared by bind and the button's click handler.
 */
package app.provider

import android.animation.ObjectAnimator
import android.app.Activity
import android.content.Context
import android.text.util.Linkify
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import androidx.recyclerview.widget.RecyclerView
import app.decoration.ClickableLinkMovementMethod
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.custom.view.ButtonCustom
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.provider.ContentProvider
import com.talsazo.hrd.ui.main.webview.WebviewActivity
import com.talsazo.hrd.util.ViewDimens
import de.hdodenhof.circleimageview.CircleImageView
import extensions.ImageLoader
import extensions.ViewStyler

/**
 * Creating the holder requires a Context that is an Activity, because the activity property casts
 * it at construction.
 */
class ProviderViewHolder(private val context: Context, itemView: View, dataManager: DataManager) : RecyclerView.ViewHolder(itemView) {

    /**
     * Null collapses the row in updateView.
     */
    private var contentProvider: ContentProvider? = null
    val dataManager: DataManager = dataManager
    /**
     * Reset on each bind because bindContent puts maxLines back to 4, which keeps the flag in step
     * with the text.
     */
    private var expanded: Boolean = false

    private val preDrawListener = ViewTreeObserver.OnPreDrawListener { checkLineCount(itemView) }

    init {
        // Added once per holder, so rebinding adds none: it runs before each draw of the
        // description, reading the text bound last. Returning true lets the draw go ahead.
        itemView.findViewById<TextViewCustom>(ViewIds.tvProviderAbout).viewTreeObserver.addOnPreDrawListener(preDrawListener)
    }

    fun bind(contentProvider: ContentProvider?) {
        this.contentProvider = contentProvider
        expanded = false

        updateView()
    }

    /**
     * Used to start WebviewActivity when a link in the description is tapped.
     */
    val activity = context as Activity

    fun updateView() {
        // A null provider, or providerIsEnabled being false, collapses the row to zero height with
        // zero margins; a provider to show gives the row its height back.
        if (contentProvider != null && dataManager.providerIsEnabled) {
            // Needed because a reused holder may have been collapsed to zero height for an earlier
            // row.
            itemView.layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
            bindContent()
            // The click listener is replaced on each bind, so it always works on the current
            // holder's state.
            setupToggle()
        } else {
            // The cast requires the item view to carry RecyclerView layout params, which holds
            // once it is attached to a RecyclerView.
            val linearLayoutParams = itemView.layoutParams as RecyclerView.LayoutParams
            ViewDimens.instance.setMargins2(context, linearLayoutParams, 0, 0, 0, 0, itemView)
            itemView.layoutParams.height = 0
        }
    }

    fun setupToggle() {
        itemView.findViewById<ButtonCustom>(ViewIds.btnViewProfile).setOnClickListener {
            // Expanding animates maxLines from its current value up to 1000 over 100 ms through
            // the maxLines setter.
            if (!expanded) {
                expanded = true
                val animator = ObjectAnimator.ofInt(itemView.findViewById<TextViewCustom>(ViewIds.tvProviderAbout), "maxLines", 1000)
                animator.apply {
                    duration = 100
                    start()
                }

                itemView.findViewById<ButtonCustom>(ViewIds.btnViewProfile).text = dataManager.getDict("see_less")


            } else {
                expanded = false

                // Collapsing goes back to 4, the same limit bindContent sets and checkLineCount
                // tests.
                val animator = ObjectAnimator.ofInt(itemView.findViewById<TextViewCustom>(ViewIds.tvProviderAbout), "maxLines", 4)
                animator.apply {
                    duration = 100
                    start()
                }

                itemView.findViewById<ButtonCustom>(ViewIds.btnViewProfile).text = dataManager.getDict("see_more")
            }

        }
    }

    fun bindContent() {
        contentProvider?.let {
            itemView.findViewById<TextViewCustom>(ViewIds.tvProviderTitle).text = dataManager.getDict("about")

            val courseImage = itemView.findViewById<CircleImageView>(ViewIds.imgContentProvider)
            ImageLoader.loadImage(courseImage, it.image)

            itemView.findViewById<TextViewCustom>(ViewIds.tvProviderAbout).text = it.desc
            // 4 is the collapsed limit, and it must stay equal to the threshold in checkLineCount.
            itemView.findViewById<TextViewCustom>(ViewIds.tvProviderAbout).maxLines = 4

            itemView.findViewById<TextViewCustom>(ViewIds.tvProviderAbout).autoLinkMask = Linkify.WEB_URLS
            // Link taps open the URL in WebviewActivity instead of the default link handling.
            itemView.findViewById<TextViewCustom>(ViewIds.tvProviderAbout).movementMethod = object : ClickableLinkMovementMethod() {
                override fun onLinkClicked(url: String) {
                    WebviewActivity.start(activity, url)
                }
            }

            // The button is hidden on each bind and only the pre-draw check shows it again.
            // Example: a 6-line description makes it visible, while a 3-line one bound into the
            // same holder leaves it hidden.
            itemView.findViewById<TextViewCustom>(ViewIds.tvProviderLocation).visibility = View.GONE
            itemView.findViewById<ButtonCustom>(ViewIds.btnViewProfile).visibility = View.GONE
            itemView.findViewById<ButtonCustom>(ViewIds.btnViewProfile).text = dataManager.getDict("see_more")


            ViewStyler.applyColor(itemView.findViewById<ButtonCustom>(ViewIds.btnViewProfile), dataManager.primaryColor)
        }
    }

    // Shows the toggle button only when the description exceeds the collapsed line count
    private fun checkLineCount(holder: View): Boolean {
        // The layout is null until the text has been laid out, and then nothing changes.
        val layout = holder.findViewById<TextViewCustom>(ViewIds.tvProviderAbout).layout
        if (layout != null) {
            if (layout.lineCount > 4) {
                holder.findViewById<ButtonCustom>(ViewIds.btnViewProfile).visibility = View.VISIBLE
            }
        }
        // Returning true lets the draw go ahead.
        return true
    }
}
