/*
 * Shows a titled, vertical list of related ObviLin items inside a row, or collapses the row when
 * there are none. Construction runs updateVisibility. That call either zeroes the margins and
 * height, or builds an ObviLinAdapter over the list and attaches it, with the given listeners, to
 * the inner RecyclerView.
 */
package app.obvilin.ui

import android.app.Activity
import android.content.Context
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.obvilin.ObviLin
import com.talsazo.hrd.ui.main.content.main.obvilin.list.ObviLinAdapter
import com.talsazo.hrd.util.MultiContentListener
import com.talsazo.hrd.util.TagHelper
import com.talsazo.hrd.util.ViewDimens
import app.learning.ui2.LearningContentViewHolder

class RelatedMaterialHolder(
    private val context: Context,
    itemView: View,
    val dataManager: DataManager,
    private val multiContentListener: MultiContentListener,
    private val tagClickListener: TagHelper.ObviLinTagClickListener,
    private val relatedMaterials: ArrayList<ObviLin>,
    private val filterClickListener: LearningContentViewHolder.FilterClickListener
) : RecyclerView.ViewHolder(itemView){
    private lateinit var adapter: ObviLinAdapter
    init {
        // the holder requires an Activity context
        context as Activity
        // Runs once, at construction, based on whether relatedMaterials is empty at that moment.
        updateVisibility()
    }

    fun updateVisibility() {
        if (relatedMaterials.isEmpty()) {
            val params = itemView.layoutParams as RecyclerView.LayoutParams
            ViewDimens.setMargins(context, params, 0, 0, 0, 0, itemView)
            // Zero margins plus zero height on the root view collapse the empty row so it takes no
            // space.
            itemView.rootView.layoutParams.height = 0
        } else {
            // setupAdapter must run first because setupRecyclerView reads the lateinit adapter,
            // which throws if it has not been assigned yet.
            setupAdapter()
            setupRecyclerView()
        }
    }

    fun setupAdapter() {
        this.adapter = ObviLinAdapter()
        // The adapter receives the whole list together with its size.
        this.adapter.setupSimple(context, dataManager, relatedMaterials as ArrayList<ObviLin?>, relatedMaterials.size, false, "", false)
        this.adapter.setListeners(multiContentListener, tagClickListener, filterClickListener)
    }

    fun setupRecyclerView() {
        itemView.findViewById<TextViewCustom>(ViewIds.tv_title).text = dataManager.getDict("relate_material")

        itemView.findViewById<RecyclerView>(ViewIds.list).layoutManager = LinearLayoutManager(itemView.context)
        itemView.findViewById<RecyclerView>(ViewIds.list).adapter = adapter
    }
}
