/*
 * Fills one collapsible section of a filter list with the content types it is given, or hides the
 * row when there are none. bind stores the list, the click listener and the shared filter map,
 * then refresh either collapses the row or runs setupHeader, createAdapter and setupRecyclerView
 * in that order. The adapter is built into a field by createAdapter and attached only in
 * setupRecyclerView, so that order matters. type picks the header's dictionary key and whether the
 * type label and bottom border show.
 */
package com.talsazo.hrd.ui.main.filter.viewholder

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.talsazo.bki.R
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.base.BaseContentType
import com.talsazo.hrd.util.ViewDimens
import net.cachapa.expandablelayout.ExpandableLayout

class ContentTypeViewHolder(
    itemView: View,
    private val context: Context,
    val dataManager: DataManager,
    val type: Int
) :
    RecyclerView.ViewHolder(itemView) {

    /**
     * Null until bind; createAdapter's !! depends on refresh calling it only when this list has
     * items.
     */
    private var contentList: ArrayList<BaseContentType>? = null
    private lateinit var contentClickListener: ContentFilterViewHolder.FilterClickListener
    private lateinit var adapter: ContentListAdapter
    /**
     * The caller's map, kept by reference and handed on to the adapter.
     */
    private var filterData: HashMap<String, Any> = hashMapOf()

    fun bind(
        list: ArrayList<BaseContentType>?,
        contentClickListener: ContentFilterViewHolder.FilterClickListener,
        filterData: HashMap<String, Any>
    ) {
        contentList = list
        this.contentClickListener = contentClickListener
        this.filterData = filterData
        // Every bind ends in a full refresh, so a recycled holder is laid out again from scratch.
        refresh()
    }

    fun refresh() {
        // Nothing to filter by: hide the whole section
        if (contentList.isNullOrEmpty()) {
            // An empty or null list collapses the row to zero height with zero margins, so the
            // section takes no space in the list; a list with items gives the height back.
            itemView.layoutParams.height = 0
            ViewDimens.setMargins2(
                context, itemView.layoutParams as RecyclerView.LayoutParams,
                0, 0, 0, 0, itemView
            )
        } else {
            // Gives height back to a row that an earlier, empty bind collapsed.
            itemView.layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
            setupHeader()
            createAdapter()
            setupRecyclerView()
        }
    }

    fun createAdapter() {
        adapter = ContentListAdapter()
        // A new adapter replaces the old one on every refresh.
        adapter.setData(dataManager, contentList!!, contentClickListener, filterData, type)
    }

    fun setupRecyclerView() {
        // A fresh vertical layout manager is set on each refresh.
        itemView.findViewById<RecyclerView>(R.id.rv).layoutManager =
            LinearLayoutManager(
                itemView.context, LinearLayoutManager.VERTICAL,
                false
            )
        itemView.findViewById<RecyclerView>(R.id.rv).adapter = adapter
    }

    fun setupHeader() {
        // Types 1, 2 and 4 have their own dictionary keys; 0, 3 and any other value use
        // content_type.
        when (type) {
            1 -> {
                itemView.findViewById<TextViewCustom>(R.id.tv_content_type).text =
                    dataManager.getDict("material_type")
            }
            2 -> {
                itemView.findViewById<TextViewCustom>(R.id.tv_content_type).text =
                    dataManager.getDict("learning_path_type")
            }
            4 -> {
                itemView.findViewById<TextViewCustom>(R.id.tv_content_type).text =
                    dataManager.getDict("learning_type")
            }
            else -> {
                itemView.findViewById<TextViewCustom>(R.id.tv_content_type).text =
                    dataManager.getDict("content_type")
            }
        }

        // Only type 0 shows the type label and bottom border.
        if (type == 0) {
            itemView.findViewById<View>(R.id.tl_content_type).visibility = View.VISIBLE
            itemView.findViewById<View>(R.id.v_bottom_border).visibility = View.VISIBLE
        } else {
            itemView.findViewById<View>(R.id.tl_content_type).visibility = View.GONE
            itemView.findViewById<View>(R.id.v_bottom_border).visibility = View.GONE
        }
        // expand(false) opens the section at once with no animation, so each bind starts open, and
        // the arrow is set to 180 to match.
        itemView.findViewById<ExpandableLayout>(R.id.el).expand(false)
        itemView.findViewById<ImageView>(R.id.iv).rotation = 180f
        itemView.findViewById<ConstraintLayout>(R.id.cl).setOnClickListener {
            itemView.findViewById<ExpandableLayout>(R.id.el).toggle(true)

        }

        // The listener gets an expansion fraction from 0 to 1, so the arrow turns with it: open 1
        // gives 180, halfway 0.5 gives 90, closed gives 0.
        itemView.findViewById<ExpandableLayout>(R.id.el).setOnExpansionUpdateListener { expansionUpdateListener, i ->
            itemView.findViewById<ImageView>(R.id.iv).rotation =
                expansionUpdateListener * 180
        }


    }


}
