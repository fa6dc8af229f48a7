/*
 * Binds one filter row in a list: the holder fills the name, filter and "related to" labels, sends
 * taps on the filter area to a FilterListener, and rebuilds the tag chips through TagHelper each
 * time bind is called.
 */
package app.filter.ui

import android.app.Activity
import android.content.Context
import android.view.View
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.base.BaseResponseList
import com.talsazo.hrd.util.TagHelper
import com.google.android.flexbox.FlexboxLayout

class TagFilterHolder(
    private val context: Context,
    itemView: View,
    val mDataManager: DataManager,
    val clickListener: TagHelper.TagListener,
    val filterClickListener: FilterListener
) : RecyclerView.ViewHolder(itemView) {
    init {
        // The cast throws ClassCastException at construction when the context passed in is not an
        // Activity.
        val activity = context as Activity
    }
    fun bind(mBaseResponseList: BaseResponseList) {
        itemView.findViewById<TextViewCustom>(ViewIds.tvName).text = mBaseResponseList.name
        itemView.findViewById<TextViewCustom>(ViewIds.tvFilter).text = mDataManager.getDict("filter")
        // With a dictionary value of "Related to", the label reads "Related to: ".
        itemView.findViewById<TextViewCustom>(ViewIds.tvRelatedTo).text = String.format("%s: ", mDataManager.getDict("related_to"))

        // Taps on the filter area only call filterClickListener.onFilterClicked(); the tapped view
        // is not used.
        itemView.findViewById<LinearLayout>(ViewIds.layoutFilter).setOnClickListener{ view -> onSeeMoreClick(view) }
        itemView.findViewById<LinearLayout>(ViewIds.layoutRelated).visibility = View.VISIBLE
        // The holder is recycled across rows, so the chip container is emptied here, before
        // TagHelper adds the tags of the new response.
        itemView.findViewById<FlexboxLayout>(ViewIds.layoutItemTag).removeAllViews()

        val tagHelper = TagHelper(itemView.context)
        tagHelper.addTagContents(itemView.findViewById<FlexboxLayout>(ViewIds.layoutItemTag), mBaseResponseList.tag_relate_list, mDataManager, clickListener)
    }

    private fun onSeeMoreClick(view: View) {
        filterClickListener.onFilterClicked()
    }

    /**
     * The hosting list implements this to react to filter taps; the holder passes no data with the
     * call.
     */
    interface FilterListener {
        fun onFilterClicked()
    }
}
