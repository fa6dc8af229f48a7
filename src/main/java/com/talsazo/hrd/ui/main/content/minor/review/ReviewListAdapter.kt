/*
 * Lays out a review list with a score header at position 0 and review messages after it. A null
 * message entry is shown as a loading row. setup must run before rows are created, because it
 * fills the lateinit DataManager and context. setScorePosition computes messageCount from
 * messages, and getItemCount depends on that count. setMessages swaps the list and notifies the
 * adapter but leaves messageCount as it was. Binding also sets each row's bottom margin.
 */
package com.talsazo.hrd.ui.main.content.minor.review

import android.content.Context
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.review.ReviewViewHolder
import com.talsazo.bki.R
import com.talsazo.hrd.base.ProgressViewHolder
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.course.ReviewMessage
import com.talsazo.hrd.data.model.response.success.course.ReviewScore
import com.talsazo.hrd.util.ViewDimens
import extensions.inflate
import review.ReviewScoreHolder

class ReviewListAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    companion object {
        const val TYPE_REVIEW_SCORE = 0
        const val TYPE_REVIEW_MESSAGE = 1
        const val TYPE_PROGRESS = 2
    }

    private lateinit var mDataManager: DataManager
    lateinit var context: Context
    private var score: ReviewScore? = null
    private var messages: ArrayList<out ReviewMessage?>? = null
    private var messageCount: Int = 0
    private var scorePosition: Int = 0

    /**
     * This does not notify the adapter. It stores the score that the header holder receives when
     * it is created.
     */
    fun setup(context: Context, dataManager: DataManager, score: ReviewScore?, messages: ArrayList<out ReviewMessage?>?) {
        this.context = context
        this.mDataManager = dataManager
        this.score = score
        this.messages = messages
    }

    fun setMessages(mReviewMessage: ArrayList<out ReviewMessage?>){
        this.messages = mReviewMessage
        notifyDataSetChanged()
    }

    /**
     * The messages list must already be set, because it is read with !!. For example, position 2
     * with one message gives messageCount 1, and position 3 with five messages gives 5.
     */
    fun setScorePosition(position: Int) {
        this.scorePosition = position
        // A value of 2 shows at most two messages; any other value shows all of them
        val size = if (position == 2) {
            if (messages!!.size < 2) messages!!.size else 2
        } else {
            messages!!.size
        }
        messageCount = size
    }

    override fun getItemCount(): Int {
        // The extra item is the score header. For example, scorePosition 2 with five messages
        // gives 3 items.
        return messageCount + 1
    }

    override fun getItemViewType(position: Int): Int {
        return if (position == 0) {
            TYPE_REVIEW_SCORE
        } else {
            // Row positions after the header map to messages index position - 1. For example, row
            // 1 shows messages[0].
            if (messages!![position - 1] == null) TYPE_PROGRESS else TYPE_REVIEW_MESSAGE
        }
    }

    /**
     * TYPE_PROGRESS, and any other unmatched type, falls through to the loading row.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        when (viewType) {
            TYPE_REVIEW_SCORE -> {
                val reviewScoreView = parent.inflate(R.layout.vh_review_score)
                return ReviewScoreHolder(parent.context, mDataManager, reviewScoreView, score)
            }
            TYPE_REVIEW_MESSAGE -> {
                val reviewMessageView = parent.inflate(R.layout.vh_review_comment)
                return ReviewViewHolder(parent.context, mDataManager, reviewMessageView)
            }
        }

        return ProgressViewHolder(parent.inflate(R.layout.view_loading_item))
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is ReviewViewHolder -> holder.bindReview(messages!![position - 1]!!)
        }

        val view = holder.itemView
        val layoutParams = view.layoutParams as RecyclerView.LayoutParams

        // The last item gets extra bottom space when more than two messages can be shown
        if (position == messageCount && scorePosition > 2) {
            val actionBarSize = ViewDimens.getActionBarSize(context)
            ViewDimens.setMargins2(context, layoutParams, 0, 0, 0, actionBarSize, view)
        }else{
            // Every other row is reset to a zero margin, because recycled views may still carry
            // the larger margin from an earlier bind.
            ViewDimens.setMargins2(context, layoutParams, 0, 0, 0, 0, view)
        }
    }
}
