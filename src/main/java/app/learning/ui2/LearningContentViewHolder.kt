/*
 * Binds one learning-content header row in a RecyclerView: it shows the content name and a
 * dictionary-looked-up "filter" label, sends taps on the filter area to FilterClickListener, and
 * rebuilds the tag chips from the content's related tags through TagHelper, which passes tag taps
 * to the supplied listener.
 */
package app.learning.ui2

import android.app.Activity
import android.content.Context
import android.view.View
import android.widget.LinearLayout

import androidx.recyclerview.widget.RecyclerView

import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.learningcontent.LearningContent
import com.talsazo.hrd.util.TagHelper
import com.google.android.flexbox.FlexboxLayout

class LearningContentViewHolder(
    private val context: Context,
    itemView: View,
    private val dataManager: DataManager,
    private val tagClickListener: TagHelper.ObviLinTagClickListener,
    private val filterListener:  FilterClickListener
) : RecyclerView.ViewHolder(itemView) {

    interface FilterClickListener {
        fun onFilter()
    }

    init {
        // The cast throws ClassCastException at construction when the context is not an Activity,
        // so a wrong context fails as soon as the holder is built rather than later.
        context as Activity // Make sure to pass the activity
    }


    fun bind(mLearningContent: LearningContent) {


        itemView.findViewById<TextViewCustom>(ViewIds.tv_name).setText(mLearningContent.name);
        itemView.findViewById<TextViewCustom>(ViewIds.tv_tag_name).setText(dataManager.getDict("filter"))

        val lfilter = itemView.findViewById<LinearLayout>(ViewIds.lfilter)

        lfilter.setOnClickListener {
            filterListener.onFilter()

        }
        itemView.findViewById<LinearLayout>(ViewIds.linearTag).setVisibility(
            View.VISIBLE)

        // Recycled holders still carry the previous item's chips, so the container is emptied
        // before the new tags are added.
        itemView.findViewById<FlexboxLayout>(ViewIds.layoutItemTag).removeAllViews()
        TagHelper(itemView.context).addObviLinTags(
        itemView.findViewById<FlexboxLayout>(ViewIds.layoutItemTag),
            mLearningContent.tag_relate_list,
            dataManager,
            tagClickListener
        )
    }

}
