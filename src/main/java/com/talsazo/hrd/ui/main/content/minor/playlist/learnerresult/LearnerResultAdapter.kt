/*
 * Shows each learner's progress through a playlist as a scrolling list, with a header row at
 * position 0 that shows the participant total. Callers hand in the DataManager, the total and the
 * list through setData, and later replace the list with setLearnerResults. A list position p above
 * 0 reads learnerResults[p - 1]. A null entry in that list is drawn as a loading row instead of a
 * learner. The learner rows read their labels and the progress tint from the same DataManager as
 * the header.
 */
package com.talsazo.hrd.ui.main.content.minor.playlist.learnerresult

import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.drawable.LayerDrawable
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar

import androidx.recyclerview.widget.RecyclerView

import com.talsazo.bki.R
import com.talsazo.hrd.base.CountViewHolder
import com.talsazo.hrd.base.ProgressViewHolder
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.learningplaylist.LearnerResult

import de.hdodenhof.circleimageview.CircleImageView

import extensions.inflate
import extensions.loadUrl

class LearnerResultAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    companion object {
        private const val TYPE_COUNT = 0
        private const val TYPE_LEARNER = 1
        private const val TYPE_LOAD_MORE = 2
    }

    /**
     * This is lateinit, so setData must run before the first view holder is created, because the
     * header and every learner row read from it.
     */
    private lateinit var dataManager: DataManager
    private var totalCount: Int = 0
    /**
     * A null entry stands for a loading row. The list passed in is stored by reference, so later
     * changes the caller makes to it show up here.
     */
    private var learnerResults: ArrayList<LearnerResult?> = arrayListOf()

    /**
     * Replaces the whole list and redraws every row, the header included.
     */
    fun setLearnerResults(learnerResultList: ArrayList<LearnerResult?>) {
        this.learnerResults = learnerResultList
        this.notifyDataSetChanged()
    }

    /**
     * This sets state without calling notifyDataSetChanged, so rows already on screen keep their
     * old content until the next redraw.
     */
    fun setData(dataManager: DataManager, totalCount: Int, learnerResultList: ArrayList<LearnerResult?>) {
        this.dataManager = dataManager
        this.totalCount = totalCount
        this.learnerResults = learnerResultList
    }

    /**
     * The +1 is the header, so an empty list still gives one row, the count.
     */
    override fun getItemCount(): Int {
        return learnerResults.size + 1
    }

    /**
     * For example, the list [A, null] gives position 0 the count, position 1 learner A and
     * position 2 a loading row. getOrNull also sends positions past the end to the loading type.
     */
    override fun getItemViewType(position: Int): Int = when {
        position == 0 -> TYPE_COUNT
        learnerResults.getOrNull(position - 1) == null -> TYPE_LOAD_MORE
        else -> TYPE_LEARNER
    }

    /**
     * Any type that is not the count or a learner, which means the load-more type, gets the
     * spinner holder.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder = when (viewType) {
        TYPE_COUNT -> CountViewHolder(parent.context, parent.inflate(R.layout.view_total_new), dataManager)
        TYPE_LEARNER -> LearnerResultViewHolder(parent.inflate(R.layout.view_playlist_learner_result_item_list))
        else -> ProgressViewHolder(parent.inflate(R.layout.view_loading_item))
    }

    /**
     * Loading holders fall through the when and need no binding.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is CountViewHolder -> holder.setCountText(totalCount, dataManager.getDict("participants"))
            is LearnerResultViewHolder -> {
                // The header shifts indices by one. The !! depends on getItemViewType having
                // already routed null entries to the loading holder.
                val learnerResult = learnerResults[position - 1]!!
                holder.bindLearnerResult(learnerResult)
            }
        }
    }

    /**
     * The class is inner so that it can read the adapter's dataManager for labels and the tint
     * colour.
     */
    inner class LearnerResultViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bindLearnerResult(learnerResult: LearnerResult) {
            itemView.findViewById<CircleImageView>(R.id.imgProfile).loadUrl(learnerResult.account?.image)
            itemView.findViewById<TextViewCustom>(R.id.tv_title).text =
                String.format("%s %s", learnerResult.account?.firstName, learnerResult.account?.lastName)
            itemView.findViewById<TextViewCustom>(R.id.tv_overall_progress_title).text = dataManager.getDict("overall_progress")
            // For example, 3 of 10 materials complete shows "3/10".
            itemView.findViewById<TextViewCustom>(R.id.tv_overall_progress_text).text = String.format("%s/%s", learnerResult.countMaterialComplete.toString(), learnerResult.countMaterial.toString())
            val progress = itemView.findViewById<ProgressBar>(R.id.progressSimple);
            // The layer at index 1 of the bar's layered drawable is tinted with the completed
            // colour. SRC_IN keeps that layer's shape and replaces only its colour.
            val progressDrawable =  progress?.progressDrawable as LayerDrawable
            val progressView = progressDrawable.getDrawable(1);
            progressView.setColorFilter(
                Color.parseColor(dataManager.progressCompletedColor),
                PorterDuff.Mode.SRC_IN
            )
            // percent goes to the bar unchanged, on the bar's own scale.
            itemView.findViewById<ProgressBar>(R.id.progressSimple).progress = learnerResult.percent
        }
    }
}
