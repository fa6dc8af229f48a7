/*
 * Shows, pages and edits the discussion thread of one course, using a presenter for every network
 * call and keeping the loaded threads in the discussions list. Pages arrive through
 * loadDiscussions, whose callback appends parsed results and either builds the list, scrolls to a
 * new comment, or hands a further page to the adapter. Each change (posting, replying, liking,
 * editing, loading replies) either patches discussions in place and pushes it to the adapter, or
 * resets to page 1, clears the list and reloads. Options for a comment or reply go through a
 * bottom sheet, then a confirmation dialog whose click type picks delete or edit. The loadingMore
 * flag stops the scroll listener from requesting the same page twice.
 */
package com.talsazo.hrd.ui.main.content.minor.discussion

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.view.MenuItem
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.talsazo.bki.R
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.base.mvp.BaseMvpActivity
import com.talsazo.hrd.custom.dialog.custom.ProgressDialog
import com.talsazo.hrd.custom.dialog.custom.WarningDialog2
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.request.DiscussionRequest
import com.talsazo.hrd.data.model.response.base.BaseResponseList
import com.talsazo.hrd.data.model.response.success.discussion.Discussion
import com.talsazo.hrd.data.remote.ServiceResult
import com.talsazo.hrd.util.NetworkChecker
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.santalu.emptyview.EmptyView
import extensions.ViewStyler
import extensions.bindLoadMoreListener
import logging.Logger
import org.json.JSONArray
import java.lang.reflect.Type
import javax.inject.Inject

class DiscussionActivity : BaseMvpActivity(), DiscussionView,
        DiscussionAdapter.DiscussionAdapterListener, WarningDialog2.OnSubmitListener {


    companion object {
        /**
         * Puts the course id under the same extra key that readCourseIdFromIntent reads back.
         */
        fun start(activity: Activity, courseId: Int) {
            val intent = Intent(activity, DiscussionActivity::class.java)
            intent.putExtra("EXTRAS_COURSE_ID", courseId)
            activity.startActivity(intent)
        }
    }

    private lateinit var layoutManager: LinearLayoutManager
    private var discussionAdapter: DiscussionAdapter? = null
    private lateinit var dataManager: DataManager
    private lateinit var progressDialog: ProgressDialog

    /**
     * True while a further page is in flight; set by the scroll listener and cleared on
     * completion, on any error, or when offline.
     */
    private var loadingMore = false
    private var totalCount = 0
    private var courseId = 0
    private var discussions = arrayListOf<Discussion>()
    private var page = 1
    private var ordering = "-datetime_create"
    /**
     * Zero means nothing is selected, so an item whose id is 0 cannot be picked as the target of
     * the options sheet.
     */
    private var selectedCommentId = 0
    private var selectedReplyId = 0
    private lateinit var baseResponseList: BaseResponseList
    private lateinit var bottomSheetDialog: BottomSheetDialog

    @Inject
    lateinit var presenter: DiscussionPresenter

    /**
     * Despite its name, scrollToPosition carries a discussion id: postComment passes the new
     * comment's id, and scrollToComment looks it up among the loaded items. Zero means no scroll.
     * When offline on a later page, the flag is cleared inside a post to the list so scrolling can
     * retry.
     */
    fun loadDiscussions(reload: Boolean, scrollToPosition : Int = 0) {
        Logger.debug("scrollToPosition1 $scrollToPosition")
        if (NetworkChecker.checkNetworkConnected(this, true, dataManager)) {
            presenter.getDiscussions(courseId, page, ordering, reload,scrollToPosition) {
                baseResponseList = it
                totalCount = it.count ?: 0
                // For page 1 with a target id, the list is only refreshed and scrolled, so it
                // relies on initRecyclerView having run during an earlier page-1 load.
                if (page == 1) {
                    parseDiscussions()
                    if(scrollToPosition != 0){
                        scrollToComment(scrollToPosition)
                    } else {
                        setupAdapter()
                        initRecyclerView()
                    }
                } else {
                    parseDiscussions()
                    onLoadComplete()
                }
            }
        } else if (page > 1) findViewById<RecyclerView>(ViewIds.rvItem).post { loadingMore = false }
    }

    /**
     * Reuses an existing adapter so reloads after reordering or deleting keep the same instance
     * bound to the list.
     */
    private fun setupAdapter(){
        if(discussionAdapter == null){
            discussionAdapter = DiscussionAdapter()
        }
        discussionAdapter?.setData(this,dataManager,discussions,totalCount,ordering)
        discussionAdapter?.setListener(this)
    }

    private fun scrollToComment(scrollToPosition : Int){
        if(discussionAdapter == null){
            discussionAdapter = DiscussionAdapter()
        }
        discussionAdapter?.setData(this,dataManager,discussions,totalCount,ordering)
        discussionAdapter?.notifyDataSetChanged()
        if(scrollToPosition != 0){
            var newPos = 0
            // Every item is checked, so if ids repeat the last match wins; with no match newPos
            // stays 0.
            discussions.forEachIndexed { index, discussion ->
                if(discussion.id == scrollToPosition){
                    newPos = index
                }
            }
            val handler = Handler()
            // The target adapter position is the matched index plus 2, e.g. a comment at index 3
            // is scrolled to position 5, or position 2 when no match was found.
            val position = newPos + 2
            // Waits one second so the refreshed adapter can lay out before scrolling.
            handler.postDelayed({
                scrollToPositionDelayed(position)
            }, 1000)
        }

    }

    private fun scrollToPositionDelayed(position: Int) {
        // Places the item 20 pixels below the top of the list and then hides the progress dialog
        // through showError.
        layoutManager.scrollToPositionWithOffset(position, 20)
        showError()
    }


    /**
     * Serializes the raw results to a JSON string and parses it into Discussion objects with Gson.
     * It appends rather than replaces, which is why every path that reloads page 1 clears
     * discussions first.
     */
    fun parseDiscussions() {
        val type: Type = object : TypeToken<List<Discussion>>() {}.type
        val jsonString = JSONArray(baseResponseList.results).toString()
        discussions.addAll(Gson().fromJson<List<Discussion>>(jsonString, type))
    }

    private fun initRecyclerView() {
        layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(ViewIds.rvItem).layoutManager = layoutManager
        findViewById<RecyclerView>(ViewIds.rvItem).adapter = discussionAdapter
        // Requests the next page once the last item becomes visible
        findViewById<RecyclerView>(ViewIds.rvItem).bindLoadMoreListener(layoutManager) { totalItemCount, lastVisibleItem ->
            if (!loadingMore) {
                // Fires only when the last visible item is the final one, e.g. 20 items with
                // lastVisibleItem 19, and only while the list is non-empty and a visible position
                // exists.
                if (totalItemCount <= lastVisibleItem + 1) {
                    if (totalItemCount != 0 && lastVisibleItem != RecyclerView.NO_POSITION) {
                        val nextPageNumber = baseResponseList.next
                        // A null next value means the last page is loaded, so no request is made.
                        if (nextPageNumber != null) {
                            loadPage(nextPageNumber.toInt())
                            // Blocks further page requests until onLoadComplete, or a failed or unsent
                            // page, clears the flag.
                            loadingMore = true
                        }
                    }
                }
            }
        }
    }

    /**
     * Stores the page before loading, because loadDiscussions branches on page to decide between a
     * fresh list and an append.
     */
    override fun loadPage(page: Int) {
        this.page = page
        loadDiscussions(true)
    }

    override fun onLoadComplete() {
        loadingMore = false
        // Clears the flag before pushing the grown list so the next scroll to the end can request
        // another page.
        discussionAdapter?.updateDiscussions(discussions)
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection must come before attachView, and dataManager must be set before
        // loadDiscussions, because the network check and the adapter both use it.
        activityComponent.inject(this)
        presenter.attachView(this)
        dataManager = dataManagerUtils.getDataManager()
        presenter.initialize()
        presenter.start()
        // The course id has to be read before the first load, since every presenter call is scoped
        // by it.
        readCourseIdFromIntent()
        initViews()
        loadDiscussions(false)
    }

    fun readCourseIdFromIntent() {
        val extras = intent.extras
        if (extras != null) {
            // A missing extra yields the default of 0.
            courseId = extras.getInt("EXTRAS_COURSE_ID")
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_discussion
    }

    override fun initViews() {
        setupToolbar()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            onBackPressed()
        }
        return super.onOptionsItemSelected(item)
    }

    override fun postComment(body: String) {
        Logger.debug("body is : $body")
        // Top-level posts are sent with 1, while replyComment sends 2 plus the parent id. On
        // success the list restarts at page 1 and scrolls to the new comment's id.
        presenter.postDiscussion(courseId, DiscussionRequest(body, 1)) {
            page = 1
            discussions.clear()
            loadDiscussions(true,it.id)
        }
    }

    override fun replyComment(commentId: Int, body: String) {
        Logger.debug("body reply is : $body")
        presenter.postDiscussion(courseId, DiscussionRequest(body, 2,commentId)) {
            // Appends the returned reply to its parent locally instead of reloading the thread.
            discussions.forEachIndexed { index, item ->
                if(item.id == commentId){
                    discussions[index].reply_list.add(it)
                }
            }
            discussionAdapter?.updateDiscussions(discussions)
        }
    }

    override fun likeComment(commentId: Int) {
        presenter.likeDiscussion(courseId, commentId,
                onSuccess = { countLike ->
                    discussions.forEachIndexed { index, discussion ->
                        if (discussion.id == commentId) {
                            // Toggles the like state locally and takes the like count from the
                            // server response.
                            discussions[index].is_liked = !discussions[index].is_liked
                            discussions[index].count_likes = countLike
                        }
                    }
                    discussionAdapter?.updateDiscussions(discussions)
                })
    }

    /**
     * A new ordering restarts paging from page 1 with an emptied list so results from the old
     * ordering are not mixed in.
     */
    override fun changeOrdering(ordering: String) {
        this.ordering = ordering
        page = 1
        discussions.clear()
        loadDiscussions(true)
    }

    override fun showCommentOptions(commentId: Int) {
        selectedCommentId = commentId
        selectedReplyId = 0
        // A reply id of 0 marks the selection as a whole comment, as the edit and delete branches
        // below check.
        bottomSheetDialog.show()
    }


    override fun likeReply(commentId: Int, replyId: Int) {
        presenter.likeDiscussion(courseId, replyId,
                onSuccess = { countLike ->
                    discussions.forEachIndexed { indexDiscussion, item ->
                        if (item.id == commentId) {
                            // The inner loop reuses the name item, so inside it item refers to the
                            // reply, not to the comment.
                            item.reply_list.forEachIndexed { indexReply, item ->
                                if (item.id == replyId) {
                                    discussions[indexDiscussion].reply_list[indexReply].is_liked = !discussions[indexDiscussion].reply_list[indexReply].is_liked
                                    discussions[indexDiscussion].reply_list[indexReply].count_likes = countLike
                                }
                            }
                        }
                    }
                    discussionAdapter?.updateDiscussions(discussions)
                })
    }

    override fun showOptions(commentId: Int, replyId: Int) {
        selectedCommentId = commentId
        selectedReplyId = replyId
        bottomSheetDialog.show()
    }

    override fun loadReplies(commentId: Int) {
        presenter.getReplies(courseId, commentId,
                onSuccess = { replies ->
                    discussions.forEachIndexed { index, discussion ->
                        if (discussion.id == commentId) {
                            // Replaces any replies already held for the comment and marks them as
                            // shown.
                            discussions[index].reply_list = replies
                            discussions[index].seeReply = true
                        }
                    }
                    discussionAdapter?.updateDiscussions(discussions)
                })
    }

    override fun editReply(commentId: Int, replyId: Int, body: String) {
        val reply = HashMap<String, String>()
        reply["body"] = body
        presenter.editDiscussion(courseId, replyId, reply,
                onSuccess = { mDiscussion ->
                    discussions.forEachIndexed { indexComment, discussion ->
                        if (discussion.id == commentId) {
                            // Leaves edit mode on the parent comment and then swaps the edited
                            // reply for the server's version.
                            discussions[indexComment].editClicked = false
                            discussion.reply_list.forEachIndexed { indexReply, item ->
                                if (item.id == replyId) {
                                    discussions[indexComment].reply_list[indexReply] = mDiscussion
                                    discussions[indexComment].reply_list[indexReply].editClicked = false
                                }
                            }
                        }
                    }
                    discussionAdapter?.updateDiscussions(discussions)
                })
    }

    override fun editComment(commentId: Int, body: String) {
        val reply = HashMap<String, String>()
        reply["body"] = body
        presenter.editDiscussion(courseId, commentId, reply,
                onSuccess = { mDiscussion ->
                    discussions.forEachIndexed { index, item ->
                        if (item.id == mDiscussion.id) {
                            discussions[index] = mDiscussion
                            discussions[index].editClicked = false
                        }
                    }
                    discussionAdapter?.updateDiscussions(discussions)
                })
    }

    override fun onError(error: Throwable) {
        Logger.error(error.message.toString())
        // Besides reporting the error, clears loadingMore so a failed page can be requested again.
        showToast2(error.message.toString())
        ServiceResult.onThrowableException(this, error)
        loadingMore = false
    }

    override fun onApiError(errorCode: Int) {
        ServiceResult.onAlertError(this, errorCode, dataManager)
        loadingMore = false
    }

    override fun showLoading() {
        findViewById<EmptyView>(ViewIds.contentEmpty)?.showLoading()
    }

    override fun showContent() {
        findViewById<EmptyView>(ViewIds.contentEmpty)?.showContent()
    }

    override fun showError() {
        progressDialog.hide()
    }

    override fun showProgress() {
        progressDialog = ProgressDialog(this)
    }

    override fun hideProgress() {
        progressDialog.show()
    }

    override fun showDiscussion() {
        // Builds the options sheet that showCommentOptions and showOptions later open, so it must
        // run before either of them.
        val view = layoutInflater.inflate(R.layout.view_discussion_bottom, null)
        bottomSheetDialog = BottomSheetDialog(this)
        bottomSheetDialog.setContentView(view)

        val tvEdit: TextView = view.findViewById(R.id.tvEdit)
        val tvDelete: TextView = view.findViewById(R.id.tvDelete)

        tvEdit.text = dataManager.getDict("edit")
        tvDelete.text = dataManager.getDict("delete")

        ViewStyler.applyTextColor(tvDelete, dataManager.primaryColor)

        tvEdit.setOnClickListener { onEditClicked(it) }

        tvDelete.setOnClickListener { onDeleteClicked(it) }
    }

    /**
     * Click type 1 comes from onDeleteClicked and 2 from onEditClicked. Any other value, including
     * null, only resets the selection.
     */
    override fun onSubmitButtonClicked(dialog: Dialog, clickType: Int?) {
        when (clickType) {
            // delete
            1 -> {
                // A selected reply takes precedence over its comment
                var commentId = selectedReplyId
                if (commentId == 0) {
                    commentId = selectedCommentId
                }

                // After a delete the whole thread is reloaded from page 1, since the removed item
                // may sit inside a comment's replies.
                presenter.deleteDiscussion(courseId, commentId) {
                    page = 1
                    discussions.clear()
                    loadDiscussions(true)
                }
            }
            // edit
            2 -> {
                if (selectedReplyId != 0) {
                    discussionAdapter?.startEditReply(selectedCommentId, selectedReplyId)
                } else {
                    discussionAdapter?.startEditComment(selectedCommentId)
                }
            }
        }
        // The selection is cleared after every click so a later sheet cannot act on a stale id.
        selectedCommentId = 0
        selectedReplyId = 0
    }

    private fun onEditClicked(view: View) {
        // The sheet is hidden once the confirmation dialog is shown, and the selected ids stay set
        // until that dialog reports its click.
        WarningDialog2(this, dataManager, this).show(2)
        bottomSheetDialog.hide()
    }

    private fun onDeleteClicked(view: View) {
        WarningDialog2(this, dataManager, this).show(1)
        bottomSheetDialog.hide()
    }

    override fun setupToolbar() {
        setupToolbar(findViewById<Toolbar>(ViewIds.toolBar), dataManager.getDict("discussion"), dataManager)
        ViewStyler.applyBackgroundColor(findViewById<Toolbar>(ViewIds.toolBar), dataManager.headerBackgroundColor)
        ViewStyler.applyBackgroundColor(findViewById<LinearLayout>(ViewIds.rootView), "#FFFFFF")
    }

}
