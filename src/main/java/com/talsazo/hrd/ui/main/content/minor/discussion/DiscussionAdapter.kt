/*
 * Feeds a RecyclerView whose view type comes from position alone, and builds each holder with the
 * shared context, DataManager and listener so the holders reach the screen directly. The screen
 * fills the adapter through setData. It then replaces the list with updateDiscussions, or flags a
 * comment or a reply for editing; each of those three redraws every row. Only the header and
 * comment rows are bound here; the editor row is built but gets no bind call.
 */
package com.talsazo.hrd.ui.main.content.minor.discussion

import android.content.Context
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.discussion.DiscussionFilterViewHolder
import app.discussion.DiscussionViewHolder2
import app.discussion.PostEditorViewHolder
import com.talsazo.bki.R
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.discussion.Discussion
import extensions.inflate

/**
 * The discussion board: row 0 is the post editor, row 1 the header with the comment count and
 * the ordering, and comment n sits at row n + 2.
 */
class DiscussionAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * What the screen does for the rows. The comment row's own names hand on to the screen's.
     */
    interface DiscussionAdapterListener : DiscussionActions.DiscussionActionListener {
        fun loadPage(page: Int)
        fun onLoadComplete()

        /**
         * Each default passes one of the comment row's calls on to the inherited listener method
         * with the same purpose, so a screen that implements the inherited methods also serves
         * these names.
         */
        fun onDiscussionActionRequested(commentId: Int) = showCommentOptions(commentId)
        fun onLikeToggled(commentId: Int) = likeComment(commentId)
        fun onSeeRepliesRequested(commentId: Int) = loadReplies(commentId)
        fun onCommentSubmitted(commentId: Int, body: String) = editComment(commentId, body)
        fun onReplySubmitted(commentId: Int, body: String) = replyComment(commentId, body)
    }

    companion object {
        private const val TYPE_POST = 0
        private const val TYPE_FILTER = 1
        private const val TYPE_DISCUSSION = 2
    }

    /**
     * context, dataManager and listener are lateinit and are read when holders are created, so
     * setData and setListener must both run before the list lays out, or the access throws.
     */
    private lateinit var context: Context
    private lateinit var dataManager: DataManager
    private var discussions: List<Discussion> = ArrayList()
    private var totalCount = 0
    private var ordering = ""
    private lateinit var listener: DiscussionAdapterListener

    /** Does not notify; the screen attaches or refreshes the list afterwards. */
    fun setData(context: Context, dataManager: DataManager, discussions: List<Discussion>, totalCount: Int, ordering: String) {
        this.context = context
        this.dataManager = dataManager
        this.discussions = discussions
        this.totalCount = totalCount
        this.ordering = ordering
    }

    fun setListener(listener: DiscussionAdapterListener) {
        this.listener = listener
    }

    fun updateDiscussions(discussions: List<Discussion>) {
        this.discussions = discussions
        notifyDataSetChanged()
    }

    /** Opens the editor of one comment. */
    fun startEditComment(commentId: Int) {
        // Matching is by id and flags every comment with that id. The flag is set on the
        // Discussion objects the adapter holds, and a full redraw follows even when no id matched.
        discussions.filter { it.id == commentId }.forEach { it.editClicked = true }
        notifyDataSetChanged()
    }

    /** Opens the editor of one reply under its comment. */
    fun startEditReply(commentId: Int, replyId: Int) {
        // A reply is found only among the replies of comments whose id matches commentId.
        discussions.filter { it.id == commentId }.forEach { comment ->
            comment.reply_list.filter { it.id == replyId }.forEach { it.editClicked = true }
        }
        notifyDataSetChanged()
    }

    /**
     * The two fixed rows are always counted, so an empty list still shows the editor and the
     * header as 2 rows.
     */
    override fun getItemCount(): Int = discussions.size + 2

    override fun getItemViewType(position: Int): Int = when (position) {
        0 -> TYPE_POST
        1 -> TYPE_FILTER
        else -> TYPE_DISCUSSION
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder = when (viewType) {
        TYPE_POST -> PostEditorViewHolder(context, parent.inflate(R.layout.vh_discussion_post), dataManager, listener)
        TYPE_FILTER -> DiscussionFilterViewHolder(context, parent.inflate(R.layout.vh_discussion_filter), dataManager, listener)
        else -> DiscussionViewHolder2(context, parent.inflate(R.layout.vh_discussion_item), dataManager, listener)
    }

    /**
     * A comment row maps back to the list by subtracting the two fixed rows: position 5 binds
     * discussions[3].
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is DiscussionFilterViewHolder -> holder.bindHeader(totalCount, ordering)
            is DiscussionViewHolder2 -> holder.bind(discussions[position - 2])
        }
    }
}
