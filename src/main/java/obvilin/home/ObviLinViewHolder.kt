/*
 * Binds one home section: an uppercase title, a see-more link and a horizontal RecyclerView of
 * ObviLin cards. bind stores the section data and calls updateView. For an empty list, updateView
 * collapses the row. Otherwise it fills the header, styles and wires the link, builds a fresh
 * ObviLinAdapter and attaches it to the RecyclerView. The holder also serves as that adapter's
 * item click listener and opens a detail screen for the tapped item. Header text and colors switch
 * on the data manager's dynamic card flag.
 */
package obvilin.home

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.obvilin.ObviLin
import com.talsazo.hrd.ui.main.content.main.obvilin.detail.ObviLinArticleDetailActivity
import com.talsazo.hrd.ui.main.content.main.obvilin.detail.ObviLinDetailActivity
import com.talsazo.hrd.util.HomeSeeMoreClickListener
import com.talsazo.hrd.util.ViewDimens
import extensions.setTextColorHex
import extensions.setTextColorRes
import com.talsazo.bki.R

class ObviLinViewHolder(
    private val context: Context,
    itemView: View,
    val dataManager: DataManager,
    val clickListener: HomeSeeMoreClickListener
) : RecyclerView.ViewHolder(itemView), ObviLinAdapter.OnItemClickListener {

    /**
     * Throws ClassCastException at construction if the context is not an Activity; the detail
     * screens are started from it.
     */
    private val activity = context as Activity
    private lateinit var obviLinList: List<ObviLin>
    private lateinit var adapter: ObviLinAdapter
    var typeName: String = ""; private set
    var fullCard: Boolean = false; private set
    var filter: String = ""; private set

    fun bind(typeName: String, obviLinList: List<ObviLin>, filter: String = "", fullCard: Boolean = false) {
        this.typeName = typeName
        this.obviLinList = obviLinList
        this.fullCard = fullCard
        this.filter = filter
        updateView()
    }

    override fun onItemClick(obviLin: ObviLin) {
        // Article items open the article detail screen. Any other content type code goes to the
        // general detail screen, which needs content_type and its code to be non-null, because the
        // !! throws otherwise. A null type is sent as 1.
        if (obviLin.content_type?.code == "material.article") {
            ObviLinArticleDetailActivity.startMaterial(activity, obviLin.id)
        } else {
            val type = if (obviLin.type == null) {
                1
            } else {
                obviLin.type!!
            }
            ObviLinDetailActivity
                .start(activity, obviLin.id, obviLin.content_type?.code!!, type)
        }
    }

    fun updateView() {
        // An empty section is hidden by zeroing its margins and height rather than by changing its
        // visibility.
        if (obviLinList.isEmpty()) {
            val layoutParams = itemView.layoutParams as RecyclerView.LayoutParams
            ViewDimens.setMargins(
                context, layoutParams, 0,0, 0, 0, itemView
            )
            itemView.layoutParams.height = 0
        } else {
            // Restores the height in case this recycled holder was collapsed by an earlier empty
            // bind.
            itemView.layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
            setupHeader()
            setupSeeMoreStyle()
            setupSeeMoreClick()
            // The adapter must be built before setupRecyclerView, which attaches it from the
            // lateinit field.
            setupAdapter()
            setupRecyclerView()
        }
    }

    fun setupAdapter() {
        adapter = ObviLinAdapter()
        adapter.setData(context, dataManager, obviLinList)
        adapter.setOnItemClickListener(this)
    }

    fun setupSeeMoreClick() {
        itemView.findViewById<LinearLayout>(ViewIds.layoutSeeMore).setOnClickListener {
            clickListener.openObviLinList(typeName, filter)
        }
    }

    fun setupRecyclerView() {
        itemView.findViewById<RecyclerView>(ViewIds.recyclerView).layoutManager =
                LinearLayoutManager(itemView.context, LinearLayoutManager.HORIZONTAL, false)
        itemView.findViewById<RecyclerView>(ViewIds.recyclerView).adapter = adapter
    }

    fun setupHeader() {
        // Reset to visible first, since a recycled holder may still carry the hidden state from an
        // earlier full-card bind.
        itemView.findViewById<LinearLayout>(ViewIds.layoutSeeMore).visibility = View.VISIBLE
        if (fullCard) {
            itemView.findViewById<LinearLayout>(ViewIds.layoutSeeMore).visibility = View.GONE
        } else {
            if (dataManager.dynamicCardIsEnable) {
                itemView.findViewById<TextViewCustom>(ViewIds.tvSeeMore).text = dataManager.getDict("view_all")
            } else {
                itemView.findViewById<TextViewCustom>(ViewIds.tvSeeMore).text = dataManager.getDict("see_more")
            }
        }
        itemView.findViewById<TextViewCustom>(ViewIds.tvTitle).text = typeName.toUpperCase()
    }

    fun setupSeeMoreStyle() {
        if (dataManager.dynamicCardIsEnable) {
            itemView.findViewById<TextViewCustom>(ViewIds.tvSeeMore)
                .setTextColorRes(R.color.gray)
        } else {
            itemView.findViewById<TextViewCustom>(ViewIds.tvSeeMore)
                .setTextColorHex(dataManager.getInformationColor())
            // Color.parseColor throws IllegalArgumentException if the information color string
            // cannot be parsed.
            itemView.findViewById<ImageView>(ViewIds.ivSeeMore).setColorFilter(
                Color.parseColor(dataManager.getInformationColor()))
        }
    }

}
