/*
 * Home-screen section that shows news updates in a horizontal list under a title and a "see more"
 * link. bind stores the type name and the list, then calls refreshView. An empty list collapses
 * the item to zero height and saves the earlier height. A non-empty list restores that height,
 * fills the header and colours, wires the link, builds a fresh adapter and attaches it. The header
 * label and colours change with the data manager's dynamic-card flag.
 */
package newsupdate.list

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import extensions.ViewStyler
import com.talsazo.bki.R
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.newsupdate.NewsUpdate
import com.talsazo.hrd.util.HomeSeeMoreClickListener
import java.util.Locale

class NewsUpdateSectionViewHolder(
    private val context: Context,
    itemView: View,
    val dataManager: DataManager,
    val clickListener: HomeSeeMoreClickListener
) : RecyclerView.ViewHolder(itemView) {
    /**
     * Stays empty until bind sets it.
     */
    private var typeName = ""
    private var expandedHeight: Int? = null
    /**
     * Set only by bind, so calling refreshView before bind throws
     * UninitializedPropertyAccessException.
     */
    lateinit var newsUpdateList: List<NewsUpdate>
    lateinit var adapter: NewsUpdateAdapter

    fun bind(typeName: String, mNewsUpdateList: List<NewsUpdate>) {
        this.typeName = typeName
        newsUpdateList = mNewsUpdateList
        refreshView()
    }

    fun refreshView() {
        // An empty list collapses the section by setting the item view's height to 0.
        if (newsUpdateList.isEmpty()) {
            // Collapse the section when there is nothing to show
            val source = itemView
            val target = source.layoutParams
            // The height is recorded only if none is already saved, so collapsing twice keeps the
            // original height.
            if (expandedHeight == null) expandedHeight = target.height
            target.height = 0
            // Reassigning layoutParams makes the view request a new layout so that the zero height
            // takes effect.
            source.layoutParams = target
            return
        }
        // The saved height is restored and then cleared; e.g. a saved 400 becomes the height, and
        // the next collapse records the then-current height again.
        expandedHeight?.let {
            val target = itemView.layoutParams
            target.height = it
            itemView.layoutParams = target
            expandedHeight = null
        }
        bindHeader()
        applyColors()
        setupSeeAllClick()
        // setupAdapter must run before setupRecyclerView, which reads the lateinit adapter; in the
        // reverse order the first non-empty bind would throw.
        setupAdapter()
        setupRecyclerView()
    }

    fun setupAdapter() {
        // A new adapter is created on every refresh, so the list shows the current newsUpdateList
        // without updating an older adapter.
        adapter = NewsUpdateAdapter()
        adapter!!.setData(context, dataManager, newsUpdateList)
    }

    fun setupSeeAllClick() {
        itemView.findViewById<LinearLayout>(ViewIds.layoutSeeMore)
            .setOnClickListener { view: View? -> clickListener.openNewsUpdateList() }
    }

    fun setupRecyclerView() {
        itemView.findViewById<RecyclerView>(ViewIds.rvNewsUpdate)
            .layoutManager = LinearLayoutManager(itemView.context, RecyclerView.HORIZONTAL, false)
        itemView.findViewById<RecyclerView>(ViewIds.rvNewsUpdate).adapter = adapter
    }

    fun bindHeader() {
        // With dynamic cards enabled, the link reads from the "view_all" key, otherwise from
        // "see_more".
        if (dataManager.dynamicCardIsEnable) itemView.findViewById<TextViewCustom>(ViewIds.tvSeeMore).text =
            dataManager.getDict("view_all") else itemView.findViewById<TextViewCustom>(ViewIds.tvSeeMore).text =
            dataManager.getDict("see_more")
        // The title is upper-cased with the default locale, e.g. "News" becomes "NEWS".
        itemView.findViewById<TextView>(ViewIds.tvTitle).text = typeName.uppercase(Locale.getDefault())
    }

    fun applyColors() {
        // Dynamic cards get only a gray link text. Otherwise both the text and the icon are tinted
        // with informationColor, and parseColor throws IllegalArgumentException if that string is
        // not a colour it can parse.
        if (dataManager.dynamicCardIsEnable) ViewStyler.applyColorResource(
            itemView.findViewById<TextViewCustom>(ViewIds.tvSeeMore), R.color.gray
        ) else {
            ViewStyler.applyColor(
                itemView.findViewById<TextViewCustom>(ViewIds.tvSeeMore),
                dataManager.informationColor
            )
            itemView.findViewById<ImageView>(ViewIds.imgSeeMore).setColorFilter(
                Color.parseColor(dataManager.informationColor)
            )
        }
    }

    init {
        // Fails early if the host context is not an Activity
        context as Activity
    }
}
