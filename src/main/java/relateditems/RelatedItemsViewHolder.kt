/*
 * A holder for a related-items section. If it is given a non-empty list, it builds a
 * RelatedItemAdapter around it, sets the header text and attaches a vertical list. Otherwise it
 * hides the whole row. The constructor calls refresh right away.
 */
package relateditems

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.talsazo.bki.R
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.util.MultiContentListener
import extensions.ViewStyler
import extensions.ViewVisibility

class RelatedItemsViewHolder(
    context: Context,
    itemView: View,
    private val mDataManager: DataManager,
    val headerText: String,
    private val relatedItems: ArrayList<out Any?>?,
    private val multiContentListener: MultiContentListener,
) : RecyclerView.ViewHolder(itemView) {

    /**
     * Assigned only when refresh sees items, so it stays uninitialized for a null or empty list.
     */
    private lateinit var adapter: RelatedItemAdapter
    fun setupAdapter (){
        adapter = RelatedItemAdapter()
        // The !! holds because refresh calls this only after isNullOrEmpty returned false.
        adapter.setItems(mDataManager, relatedItems!!)
        adapter.setMultiContentListener(multiContentListener)
    }

    fun setupRecyclerView (){
        itemView.findViewById<TextViewCustom>(ViewIds.headerTitle).text = headerText
        itemView.findViewById<RecyclerView>(ViewIds.relatedItemRecycler).layoutManager = LinearLayoutManager(itemView.context)
        // The this@ qualifier is needed because inside apply, adapter would refer to the
        // RecyclerView's own property.
        itemView.findViewById<RecyclerView>(ViewIds.relatedItemRecycler).apply {
            adapter = this@RelatedItemsViewHolder.adapter
        }
    }

    init {
        refresh()
    }

    fun refresh() {
        if (relatedItems.isNullOrEmpty())
            ViewVisibility.hide(itemView)
        else {
            // The white background is set only on the shown path; a hidden row keeps its layout's
            // background.
            ViewStyler.setBackground(itemView, R.color.white)
            setupAdapter()

            setupRecyclerView()
        }
    }


}
