package com.talsazo.hrd.ui.main.content.minor.discussion

/**
 * What a discussion screen does for the rows of its list. The post and filter rows call these
 * names directly; the comment row's names hand on to the screen's.
 */
object DiscussionActions {

    interface DiscussionActionListener {
        fun postComment(body: String)
        fun replyComment(commentId: Int, body: String)
        fun likeComment(commentId: Int)
        fun changeOrdering(ordering: String)
        fun showCommentOptions(commentId: Int)
        fun likeReply(commentId: Int, replyId: Int)
        fun showOptions(commentId: Int, replyId: Int)
        fun loadReplies(commentId: Int)
        fun editReply(commentId: Int, replyId: Int, body: String)
        fun editComment(commentId: Int, body: String)

        fun showDiscussionMenu(commentId: Int) = showCommentOptions(commentId)
        fun likeDiscussion(commentId: Int) = likeComment(commentId)
        fun showAllReplies(commentId: Int) = loadReplies(commentId)
        fun saveDiscussion(commentId: Int, body: String) = editComment(commentId, body)
        fun replyDiscussion(commentId: Int, body: String) = replyComment(commentId, body)
    }
}
