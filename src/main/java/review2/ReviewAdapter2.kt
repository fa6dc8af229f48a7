/*
 * Shows a review screen in a RecyclerView in one of three layouts, picked by the showScore and
 * listOnly flags passed to setData. getItemCount and getItemViewType turn those flags and the
 * shared reviewList into rows, onCreateViewHolder builds a holder for each row type, and
 * onBindViewHolder sets margins and binds the review rows. setData must run before the adapter is
 * asked for rows, because context and dataManager are lateinit and are read when holders are
 * created and bound.
 */
package review2

import android.content.Context
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.talsazo.bki.R
import com.talsazo.hrd.base.ProgressViewHolder
import com.talsazo.hrd.custom.dialog.custom.ReviewDialog2
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.course.ReviewMessage
import com.talsazo.hrd.data.model.response.success.course.ReviewScore
import com.talsazo.hrd.data.model.response.success.obvilin.ObviLin
import com.talsazo.hrd.util.ViewDimens
import extensions.ViewInflater
import logging.Logger

class ReviewAdapter2 : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    lateinit var context: Context
    private lateinit var dataManager: DataManager
    private var dialogClickListener: ReviewDialog2.ReviewListener? = null
    private var reviewScore: ReviewScore? = null
    private var obviLin: ObviLin? = null
    private var reviewMessage: ReviewMessage? = null
    private var showScore = false
    private var scoreEnabled = false
    private var listOnly = false
    private var readOnly = false

    // A null entry marks the loading item
    private var reviewList: ArrayList<ReviewMessage?> = ArrayList()

    /**
     * When both flags are set, the list-only margins are applied second. In list-only mode row p
     * shows reviewList[p]; otherwise row 0 is the score row, so row 3 binds reviewList[2]. Null
     * entries get the loading type and a ProgressViewHolder, so they never reach the
     * ReviewItemViewHolder check.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (showScore) {
            val params = holder.itemView.layoutParams as RecyclerView.LayoutParams
            ViewDimens.instance.setMargins2(
                context,
                params,
                16,
                0,
                16,
                8,
                holder.itemView
            )
        }

        if (listOnly) {
            val params = holder.itemView.layoutParams as RecyclerView.LayoutParams
            ViewDimens.instance.setMargins2(
                context,
                params,
                16,
                16,
                16,
                0,
                holder.itemView
            )
        }

        if (holder is ReviewItemViewHolder) {
            if (listOnly) {
                holder.bind(reviewList[position]!!)
            } else {
                holder.bind(reviewList[position - 1]!!)
            }
        }
    }

    /**
     * Each holder gets the adapter's fields as they are at the moment it is created. The header
     * holder gets the same reviewList object, cast to a list of non-null messages.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        var holder: RecyclerView.ViewHolder
        when (viewType) {
            VIEW_TYPE_REVIEW_SCORE -> {
                val view = ViewInflater.inflate(parent, R.layout.vh_review_score_new)
                holder = ReviewViewHolder(
                        parent.context,
                        dataManager, view,
                    reviewScore,
                    reviewMessage,
                    scoreEnabled,
                    dialogClickListener,
                        showScore
                )
            }
            // obviLin must have been passed to setData before a header row is created, or
            // this throws.
            VIEW_TYPE_REVIEW_HEADER -> {
                val view = ViewInflater.inflate(parent, R.layout.vh_review_comment_header)
                holder = ReviewSectionViewHolder(
                    parent.context,
                    view,
                    dataManager,
                    obviLin!!,
                        reviewList as ArrayList<ReviewMessage>,
                    readOnly
                )
            }
            VIEW_TYPE_REVIEW_ITEM -> {
                val view = ViewInflater.inflate(parent, R.layout.vh_review_comment_new)
                holder = ReviewItemViewHolder(
                    parent.context,
                    view,
                    dataManager,
                    showScore,
                        readOnly
                )
            }
            else -> {
                val view = ViewInflater.inflate(parent, R.layout.view_loading_item)
                holder = ProgressViewHolder(view)
            }
        }

        return holder
    }

    /**
     * Keeps a reference to mReviewList rather than a copy, so later changes to that list show up
     * in getItemCount and getItemViewType. It does not notify the RecyclerView, so the caller must
     * do that after changing the data. readOnly has no default, so a caller that skips listOnly or
     * obviLin must pass readOnly by name.
     */
    fun setData(
        context: Context,
        dataManager: DataManager,
        mReviewList: ArrayList<ReviewMessage?>,
        reviewScore: ReviewScore?,
        reviewMessage: ReviewMessage?,
            showScore: Boolean,
        scoreEnabled: Boolean,
        listOnly: Boolean = false,
        obviLin: ObviLin? = null,
        readOnly: Boolean
    ) {
        this.context = context
        this.dataManager = dataManager
        this.reviewList = mReviewList
        this.reviewScore = reviewScore
        this.reviewMessage = reviewMessage
        this.showScore = showScore
        this.obviLin = obviLin
        this.scoreEnabled = scoreEnabled
        this.listOnly = listOnly
        this.readOnly = readOnly
        Logger.log("mReviewMessage is ${mReviewList.size}")
    }

    /**
     * Only score holders created after this call get the listener, because onCreateViewHolder
     * reads the field when it builds them.
     */
    fun setDialogClickListener(dialogClickListener: ReviewDialog2.ReviewListener) {
        this.dialogClickListener = dialogClickListener
    }

    /**
     * With showScore and 5 list entries this gives 6 rows: the score row plus one row per entry.
     * With neither flag there are always 2 rows, the score row and the header row, whatever the
     * list size.
     */
    override fun getItemCount(): Int {
        return if (listOnly) {
            reviewList.size
        } else {
            if (showScore) {
                reviewList.size + 1
            } else {
                2 // For score/comment section
            }
        }
    }

    override fun getItemViewType(position: Int): Int {
        // listOnly is checked first, so it overrides showScore. In list-only mode every row is an
        // item row, so every list entry must be non-null before it is bound.
        if (showScore || listOnly) {
            return if (listOnly) {
                VIEW_TYPE_REVIEW_ITEM
            } else {
                when {
                    position == 0 -> VIEW_TYPE_REVIEW_SCORE
                    reviewList[position - 1] == null -> VIEW_TYPE_LOADING
                    else -> VIEW_TYPE_REVIEW_ITEM
                }
            }
        } else {
            // Matches the two rows counted when neither flag is set: the score row, then the
            // header row.
            return when (position) {
                0 -> VIEW_TYPE_REVIEW_SCORE
                1 -> VIEW_TYPE_REVIEW_HEADER
                else -> VIEW_TYPE_REVIEW_SCORE
            }
        }
    }

    /**
     * onCreateViewHolder has no branch for VIEW_TYPE_LOADING, so it falls through to the else
     * branch and creates the loading holder.
     */
    companion object {
        const val VIEW_TYPE_REVIEW_SCORE = 0
        const val VIEW_TYPE_REVIEW_HEADER = 1
        const val VIEW_TYPE_REVIEW_ITEM = 2
        const val VIEW_TYPE_LOADING = 3
    }
}
