/*
 * Binds one titled section of an outer list: a header with a see-more link and a horizontal
 * RecyclerView of DrabeVex items driven by a fresh DrabeVexAdapter. bind stores the section's
 * name, items and expanded flag. It then collapses or restores the row, styles the header and
 * wires the inner list. Tapping an item opens DrabeVexDetailActivity for its id, and tapping
 * see-more passes typeName to the CategoryActionListener.
 */
package drabevex.ui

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
import com.talsazo.hrd.data.model.response.success.drabevex.DrabeVex
import com.talsazo.hrd.ui.main.drabevex.detail.DrabeVexDetailActivity
import com.talsazo.hrd.util.CategoryActionListener
import extensions.ViewStyler

class DrabeVexSectionViewHolder  constructor(
    private val context: Context,
    itemView: View,
    val dataManager: DataManager,
    val clickListener: CategoryActionListener
) : RecyclerView.ViewHolder(itemView),
    DrabeVexAdapter.OnProgramClickListener {

    var typeName: String = ""
    private lateinit var adapter: DrabeVexAdapter
    private lateinit var programs: List<DrabeVex>
    var expanded: Boolean = false
    /**
     * Cast when the holder is constructed, so a context that is not an Activity throws at that
     * point.
     */
    private val activity: Activity = context as Activity
    /**
     * Height the row had before it was first collapsed; null until then.
     */
    private var heightBeforeHide: Int? = null

    fun bind(
        typeName: String,
        programs: List<DrabeVex>,
        expanded: Boolean
    ) {

        // Fields are assigned before the helpers run because each helper reads them. setupAdapter
        // must come before setupRecyclerView, which reads the lateinit adapter.
        this.typeName = typeName
        this.programs = programs
        this.expanded = expanded

        hideIfEmpty()
        bindTitle()
        bindSeeMoreStyle()
        setupSeeMoreClick()

        setupAdapter()
        setupRecyclerView()
    }

    fun hideIfEmpty() {
        if (programs.isEmpty()) {
            // Only the first collapse records the height, so repeated empty binds do not overwrite
            // it with 0. A later non-empty bind puts it back: for example, WRAP_CONTENT is saved,
            // set to 0, then restored. A holder that was never collapsed keeps its own height.
            if (heightBeforeHide == null) heightBeforeHide = itemView.rootView.layoutParams.height
            itemView.rootView.layoutParams.height = 0
        } else {
            heightBeforeHide?.let { itemView.rootView.layoutParams.height = it }
        }
    }

    fun setupAdapter() {
        adapter = DrabeVexAdapter()
        adapter.bindData(
            context,
            dataManager,
            programs
        )
        adapter.setOnProgramClickListener(this)
    }

    fun setupSeeMoreClick() {
        itemView.findViewById<LinearLayout>(ViewIds.layoutSeeMore).setOnClickListener { v ->
            onViewAllClick(v)
        }
    }

    fun setupRecyclerView() {
        val recyclerView = itemView.findViewById<RecyclerView>(ViewIds.recyclerView)
        recyclerView.layoutManager = LinearLayoutManager(itemView.context, LinearLayoutManager.HORIZONTAL, false)
        recyclerView.adapter = adapter
    }

    fun bindTitle() {

        // Reset to VISIBLE first, because a recycled holder may have hidden it while showing an
        // expanded section.
        itemView.findViewById<LinearLayout>(ViewIds.layoutSeeMore).visibility = View.VISIBLE
        if (expanded) {
            itemView.findViewById<LinearLayout>(ViewIds.layoutSeeMore).visibility = View.GONE
        } else if (dataManager.dynamicCardIsEnable) {
            itemView.findViewById<TextViewCustom>(ViewIds.tvSeeMore).text =
                dataManager.getDict("view_all")
        } else {
            itemView.findViewById<TextViewCustom>(ViewIds.tvSeeMore).text =
                dataManager.getDict("see_more")
        }

        itemView.findViewById<TextViewCustom>(ViewIds.tvTitle).apply {
            text = typeName.toUpperCase()
        }
    }

    fun bindSeeMoreStyle() {

        // The dynamic-card style only turns the text gray and leaves the arrow image as it is.
        // Otherwise both text and image take informationColor, which Color.parseColor must accept
        // or it throws.
        if (dataManager.dynamicCardIsEnable) {

            itemView.findViewById<TextViewCustom>(ViewIds.tvSeeMore).apply {
                ViewStyler.applyTextColorResource(
                    this,
                    R.color.gray
                )
            }

        } else {

            itemView.findViewById<TextViewCustom>(ViewIds.tvSeeMore).apply {
                ViewStyler.applyTextColor(
                    this,
                    dataManager.informationColor
                )
            }

            itemView.findViewById<ImageView>(ViewIds.imgSeeMore).apply {
                setColorFilter(Color.parseColor(dataManager.informationColor))
            }

        }
    }

    private fun onViewAllClick(v: View) {
        clickListener.openDrabeVexList(typeName)
    }

    override fun onProgramClick(mContentProgram: com.talsazo.hrd.data.model.response.success.drabevex.DrabeVex) {
        DrabeVexDetailActivity.start(activity, mContentProgram.id)
    }

}
