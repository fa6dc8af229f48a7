/*
 * Renders one category section: a header with the type name, a see-more control and a horizontal
 * RecyclerView of provider cards. bind stores the name, providers and expanded flag, then
 * updateViews runs. An empty list collapses the root to zero height and remembers the earlier
 * height, while a non-empty list restores it and rebuilds the header, colours, see-more listener,
 * a new adapter and the RecyclerView, in that order. The holder is also the card click listener
 * and opens the provider detail screen, while see-more clicks go to the CategoryActionListener
 * with the type name.
 */
package app.contentprovider.ui

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.talsazo.bki.R
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.provider.ContentProvider
import com.talsazo.hrd.ui.main.contentprovider.detail.ContentProviderDetailActivity
import com.talsazo.hrd.util.CategoryActionListener
import extensions.ViewStyler
import java.util.Locale

class ContentProviderSectionViewHolder(
    private val context: Context,
    itemView: View,
    val dataManager: DataManager,
    val clickListener: CategoryActionListener
    ) : RecyclerView.ViewHolder(itemView), ContentProviderViewHolder.OnContentProviderClickListener {

    private lateinit var contentProviders: List<ContentProvider>
    var expanded: Boolean = false
        private set
    private lateinit var adapter: ContentProviderAdapter
    /**
     * The cast runs at construction, so creating the holder with a non-Activity context throws.
     */
    private val  activity: Activity = context as Activity

    var typeName: String = ""
        private set

    /**
     * Null means the section has never been collapsed; once set, it keeps the height from before
     * the first collapse.
     */
    private var heightBeforeCollapse: Int? = null

    fun bind(typeName: String, contentProviders: List<ContentProvider>, expanded: Boolean) {
        this.typeName = typeName
        this.contentProviders = contentProviders
        this.expanded = expanded

        updateViews()
    }

    override fun onProviderClick(contentProvider: ContentProvider) {
        ContentProviderDetailActivity.start(activity, contentProvider.id!!.toInt())
    }

    fun updateViews() {
        if (contentProviders.isEmpty()) {
            // Only the first collapse records the height; otherwise a second empty bind would save
            // the 0 written below, and the section could never get its size back.
            if (heightBeforeCollapse == null) heightBeforeCollapse = itemView.rootView.layoutParams.height
            itemView.rootView.layoutParams.height = 0
        }
        else {
            // Restores the saved height when a collapsed holder is reused; on a fresh holder
            // nothing is saved, so the height is left as it is.
            heightBeforeCollapse?.let { itemView.rootView.layoutParams.height = it }
            setupHeader()
            setupSeeMoreColor()
            setupSeeMore()
            // A new adapter is built on each non-empty bind so it carries the current list, and it
            // must exist before setupRecyclerView attaches it.
            setupAdapter()
            setupRecyclerView()
        }
    }

    fun setupAdapter() {
        adapter = ContentProviderAdapter().also {
            it.setup(context, dataManager, contentProviders)
            it.setClickListener(this)
        }
    }

    fun setupSeeMore() {
        itemView.findViewById<LinearLayout>(ViewIds.seeMore).setOnClickListener { onSeeMoreClickLambda(it) }
    }

    /**
     * Passes the section's type name rather than a provider, so the listener can open the list for
     * this category.
     */
    private fun onSeeMoreClickLambda(it: View?) = clickListener.openContentProviderList(typeName)

    fun setupRecyclerView() {
        itemView.findViewById<RecyclerView>(ViewIds.rvPopularContent).layoutManager = LinearLayoutManager(itemView.context, LinearLayoutManager.HORIZONTAL, false)
        itemView.findViewById<RecyclerView>(ViewIds.rvPopularContent).apply {
            // The label is needed because inside apply, plain adapter would resolve to the
            // RecyclerView's own property.
            adapter = this@ContentProviderSectionViewHolder.adapter
        }
    }

    fun setupHeader() {
        // When expanded, the see-more row is hidden and its text left unchanged; otherwise the
        // dynamic card flag picks the dictionary key for its label.
        if (expanded) {
            itemView.findViewById<LinearLayout>(ViewIds.seeMore).visibility = View.GONE
        } else {
            itemView.findViewById<LinearLayout>(ViewIds.seeMore).visibility = View.VISIBLE
            itemView.findViewById<TextViewCustom>(ViewIds.tvSeeMore).text = if (dataManager.getDynamicCardIsEnable()) dataManager.getDict("view_all") else dataManager.getDict("see_more")
        }

        // Uppercased with the device's default locale, so the case mapping follows that locale's
        // rules.
        itemView.findViewById<TextViewCustom>(ViewIds.tvName).text = typeName.uppercase(Locale.getDefault())
    }

    fun setupSeeMoreColor() {
        // With dynamic cards the text gets a fixed gray resource and imageView4 keeps its tint;
        // otherwise both use the information colour string, which Color.parseColor accepts in
        // forms such as #RRGGBB and rejects with IllegalArgumentException.
        if (dataManager.getDynamicCardIsEnable()) {
            ViewStyler.setTextColorResource(itemView.findViewById<TextViewCustom>(ViewIds.tvSeeMore), R.color.gray)
        } else {
            ViewStyler.setTextColorHex(itemView.findViewById<TextViewCustom>(ViewIds.tvSeeMore), dataManager.getInformationColor())

            itemView.findViewById<ImageView>(ViewIds.imageView4).setColorFilter(
                Color.parseColor(
                    dataManager.getInformationColor()))
        }
    }
}
