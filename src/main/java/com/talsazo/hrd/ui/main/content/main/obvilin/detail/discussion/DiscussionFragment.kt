/*
 * Shows a paged list of discussion comments and their replies for one ObviLin passed in through
 * the arguments, and turns actions from the list adapter and a bottom-sheet menu into presenter
 * calls. onCreate reads the item's id and content type code, and onViewCreated triggers the first
 * fetch. Each later page is appended to the discussions list, which is handed to the adapter.
 * Posting, deleting and reordering reset page to 1 and clear the list before refetching, while
 * likes, edits, replies and reply loading patch the matching entries in place. The pending comment
 * and reply ids carry the choice made in the options sheet to the confirmation dialog's submit
 * callback.
 */
package com.talsazo.hrd.ui.main.content.main.obvilin.detail.discussion

import android.app.Dialog
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.talsazo.bki.R
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.base.mvp.BaseFragment
import com.talsazo.hrd.custom.dialog.custom.ProgressDialog
import com.talsazo.hrd.custom.dialog.custom.WarningDialog2
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.request.DiscussionRequest
import com.talsazo.hrd.data.model.response.base.BaseResponseList
import com.talsazo.hrd.data.model.response.success.discussion.Discussion
import com.talsazo.hrd.data.model.response.success.obvilin.ObviLin
import com.talsazo.hrd.data.remote.ServiceResult
import com.talsazo.hrd.ui.main.content.minor.discussion.DiscussionAdapter
import com.talsazo.hrd.ui.main.content.minor.discussion.DiscussionPresenter
import com.talsazo.hrd.ui.main.content.minor.discussion.DiscussionView
import com.talsazo.hrd.util.NetworkChecker
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.santalu.emptyview.EmptyView
import extensions.addLoadMoreListener
import extensions.applyTextColor
import javax.inject.Inject
import logging.Logger
import org.json.JSONArray

class DiscussionFragment : BaseFragment(), DiscussionView, DiscussionAdapter.DiscussionAdapterListener,
    WarningDialog2.OnSubmitListener {

    companion object Factory {
        /**
         * The ObviLin is stored under "STATE_CONTENT", the same key readArguments reads, so the
         * two must change together.
         */
        fun newInstance(mObviLin: ObviLin): DiscussionFragment {
            val mDiscussionFragment = DiscussionFragment()
            val mBundle = Bundle()
            mBundle.putParcelable("STATE_CONTENT", mObviLin)
            mDiscussionFragment.arguments = mBundle
            return mDiscussionFragment
        }
    }

    @Inject
    lateinit var presenter: DiscussionPresenter

    private lateinit var dataManager: DataManager

    private var adapter: DiscussionAdapter? = null
    private lateinit var progressDialog: ProgressDialog
    private lateinit var layoutManager: LinearLayoutManager

    /**
     * Count reported by the server for the current ordering; it reaches the adapter only when a
     * page-1 response binds it.
     */
    private var totalCount = 0
    /**
     * True while a next-page request is in flight; the load-more listener checks it so one scroll
     * does not fire several requests.
     */
    private var isLoading = false
    /**
     * Set when the options sheet opens. A pendingReplyId of 0 means the target is the top-level
     * comment, and both ids go back to 0 after each submit.
     */
    private var pendingCommentId = 0
    private var pendingReplyId = 0
    private var obviLinId = 0
    /**
     * Page sent with the next fetch. Page 1 rebuilds the list from scratch, and any other page
     * appends to it.
     */
    private var page = 1
    private var contentType = ""

    private var ordering = "-datetime_create"

    private lateinit var responseList: BaseResponseList
    private lateinit var obviLin: ObviLin
    private lateinit var bottomSheetDialog: BottomSheetDialog

    /**
     * The list every callback mutates before asking the adapter to refresh through
     * updateDiscussions.
     */
    private val discussions = ArrayList<Discussion>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        fragmentComponent.inject(this)
        presenter.attachView(this)
        dataManager = dataManagerUtils.getDataManager()
        // This runs before onViewCreated, so contentType and obviLinId are set before the
        // first fetch uses them.
        readArguments()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        presenter.initialize()
        presenter.start()
        setupViews()
        // The first load passes false for isShowProgress.
        loadDiscussions(false)
    }

    override fun getLayoutResId(): Int {
        return R.layout.view_recyclerview_match
    }

    fun setupViews() {

    }

    private fun bindAdapter() {
        // The adapter is created once and reused. Later page-1 loads, after posting, deleting or
        // reordering, only hand it the data, count, ordering and listener again.
        if (adapter == null) adapter = DiscussionAdapter()

        adapter?.setData(hostActivity, dataManager, discussions, totalCount, ordering)
        adapter?.setListener(this)
    }

    fun readArguments() {
        arguments?.let {
            // Both !! make a missing argument or a missing content_type code throw at once,
            // instead of leaving the lateinit fields unset.
            obviLin = it.getParcelable("STATE_CONTENT")!!
            obviLinId = obviLin.id
            contentType = obviLin.content_type?.code!!
        }
    }

    fun loadDiscussions(isShowProgress: Boolean, scrollToPosition: Int = 0) {
        Logger.debug("scrollToPosition1 $scrollToPosition")
        // When there is no network, no fetch is made and isLoading is cleared in a runnable posted
        // to the RecyclerView, so a later scroll can try the page again.
        if (NetworkChecker.checkNetworkConnected(hostActivity, true, dataManager)) {
            presenter.fetchDiscussions(contentType, obviLinId, page, ordering, isShowProgress) { it ->
                responseList = it
                // A missing count is treated as 0.
                totalCount = responseList.count ?: 0
                // Page 1 parses the results, then binds the adapter and sets up the RecyclerView.
                // Later pages only append and refresh, so scrolling to page 3 adds its results
                // after those of pages 1 and 2.
                if (page == 1) {
                    parseResponseList()
                    bindAdapter()
                    initRecyclerView(scrollToPosition)
                } else {
                    parseResponseList()
                    onLoadComplete()
                }
            }
        } else view?.findViewById<RecyclerView>(ViewIds.rvItem)?.post { isLoading = false }
    }

    private fun initRecyclerView(scrollToPosition: Int) {
        // The listener below reads the responseList field when the user scrolls, so it sees the
        // next value of the most recent response, not of the one that was current when it was
        // attached.
        layoutManager = LinearLayoutManager(hostActivity)
        requireView().findViewById<RecyclerView>(ViewIds.rvItem).layoutManager = layoutManager
        requireView().findViewById<RecyclerView>(ViewIds.rvItem).adapter = adapter

        // Requests the next page once the end of the list is reached
        requireView().findViewById<RecyclerView>(ViewIds.rvItem).addLoadMoreListener(layoutManager) { firstVisibleItem, lastVisibleItem ->
            if (!isLoading && firstVisibleItem <= lastVisibleItem + 1 && firstVisibleItem != 0 && lastVisibleItem != -1) {
                // next holds the next page number, and null means there is nothing more to load.
                // isLoading blocks further scroll triggers until onLoadComplete clears it, or a
                // page that failed or was not sent does.
                if (responseList.next != null) {
                    loadPage(responseList.next!!)
                    isLoading = true
                }
            }
        }
    }

    fun parseResponseList() {
        // The results are re-serialised to JSON text and decoded by Gson. The TypeToken keeps the
        // ArrayList<Discussion> element type that erasure would lose. Results are only added, so
        // callers that restart at page 1 clear discussions first.
        val inputString = JSONArray(responseList.results).toString()
        val turnsType = object : TypeToken<ArrayList<Discussion>>() {}.type
        discussions.addAll(Gson().fromJson<ArrayList<Discussion>>(inputString, turnsType))
    }

    override fun loadPage(nextPage: Int) {
        // With page above 1, loadDiscussions takes the append branch.
        page = nextPage
        loadDiscussions(true)
    }

    override fun onLoadComplete() {
        // Clears the flag set by the load-more listener and pushes the grown list to the adapter.
        isLoading = false
        adapter?.updateDiscussions(discussions)
    }

    private fun onEditClicked(view: View) {
        WarningDialog2(hostActivity, dataManager, this).show(2)
        // The sheet is hidden rather than dismissed, so showCommentOptions and showOptions can
        // show the same instance again.
        bottomSheetDialog.hide()
    }

    private fun onDeleteClicked(view: View) {
        WarningDialog2(hostActivity, dataManager, this).show(1)
        bottomSheetDialog.hide()
    }

    override fun showProgress() {
        progressDialog = ProgressDialog(hostActivity)
    }

    override fun hideProgress() {
        progressDialog.show()
    }

    override fun showError() {
        progressDialog.dismissIfShowing()
    }

    fun showEmptyLoading() {
        view?.findViewById<EmptyView>(ViewIds.emptyView)?.let {
            it.showLoading()
        }
    }

    fun hideEmptyLoading() {
        view?.findViewById<EmptyView>(ViewIds.emptyView)?.let {
            it.showContent()
        }
    }

    override fun showDiscussion() {
        // Builds the options sheet with labels from dataManager.getDict. showCommentOptions and
        // showOptions only show this instance, so this method must run before either of them, or
        // the lateinit field throws.
        val view = layoutInflater.inflate(R.layout.view_discussion_bottom, null)
        bottomSheetDialog = BottomSheetDialog(hostActivity)
        bottomSheetDialog.setContentView(view)
        val tvEdit: TextView = view.findViewById(R.id.tvEdit)
        val tvDelete: TextView = view.findViewById(R.id.tvDelete)
        tvEdit.text = dataManager.getDict("edit")
        tvDelete.text = dataManager.getDict("delete")
        tvDelete.applyTextColor(dataManager.getPrimaryColor())

        tvEdit.setOnClickListener { onEditClicked(it) }
        tvDelete.setOnClickListener { onDeleteClicked(it) }
    }

    override fun onError(error: Throwable) {
        Logger.error(error.message.toString())
        showToast(error.message.toString())
        ServiceResult.onThrowableException(hostActivity, error)
        // Clearing isLoading after a failure lets the load-more listener request the page again.
        isLoading = false
    }

    override fun showAlertError(code: Int) {
        ServiceResult.onAlertError(hostActivity, code, dataManager)
        isLoading = false
    }

    // designCode 1 comes from the delete option, 2 from the edit option
    override fun onSubmitButtonClicked(dialog: Dialog, designCode: Int?) {
        if (designCode == 1) {
            // A nonzero pendingReplyId means the options were opened on a reply. With comment 12
            // and reply 40, reply 40 is deleted; with comment 12 alone, comment 12 is deleted.
            val targetId = if (pendingReplyId == 0) pendingCommentId else pendingReplyId
            presenter.deleteComment(contentType, obviLinId, targetId) {
                // After a delete the list is refetched from page 1 instead of having the item
                // removed locally.
                page = 1
                discussions.clear()
                loadDiscussions(true)
            }
        } else if (designCode == 2) {
            // No server call is made here. The adapter is only told which comment or reply to open
            // for editing.
            if (pendingReplyId != 0) {
                adapter?.startEditReply(pendingCommentId, pendingReplyId)
            } else {
                adapter?.startEditComment(pendingCommentId)
            }
        }

        // The ids are reset whatever the code was, so a later submit cannot act on an earlier
        // selection.
        pendingCommentId = 0
        pendingReplyId = 0
    }

    override fun postComment(body: String) {
        Logger.debug("body is : $body")
        // A top-level post passes 1 and no parent id, while replyComment passes 2 together with
        // the comment id.
        presenter.postComment(contentType, obviLinId, DiscussionRequest(body, 1)) {
            page = 1
            discussions.clear()
            // The new comment's id is passed on as scrollToPosition for the page-1 reload.
            loadDiscussions(true, it.id)
        }
    }

    override fun replyComment(commentId: Int, body: String) {
        Logger.debug("body reply is : $body")
        presenter.postComment(
            contentType,
            obviLinId,
            DiscussionRequest(body, 2, commentId)
        ) { reply ->
            discussions.forEach {
                if (it.id == commentId) {
                    // The reply is appended to its parent's reply_list locally without a refetch,
                    // so totalCount and page stay unchanged.
                    it.reply_list.add(reply)
                }
            }
            adapter?.updateDiscussions(discussions)
        }
    }

    override fun editComment(commentId: Int, body: String) {
        presenter.editComment(
            contentType,
            obviLinId,
            commentId,
            hashMapOf("body" to body)
        ) { edited ->
            discussions.forEachIndexed { index, discussion ->
                if (discussion.id == edited.id) {
                    // The edited object from the server replaces the whole entry, and editClicked
                    // is cleared on that new object.
                    discussions[index] = edited
                    discussions[index].editClicked = false
                }
            }
            adapter?.updateDiscussions(discussions)
        }
    }

    override fun editReply(parentId: Int, replyId: Int, body: String) {
        presenter.editComment(contentType, obviLinId, replyId, hashMapOf("body" to body)) { discussion ->
            discussions.forEach {
                if (it.id == parentId) {
                    // editClicked is cleared on the parent comment as well as on the reply that
                    // replaces the edited one.
                    it.editClicked = false
                    it.reply_list.forEachIndexed { index, reply ->
                        if (reply.id == replyId) {
                            it.reply_list[index] = discussion
                            it.reply_list[index].editClicked = false
                        }
                    }
                }
            }
            adapter?.updateDiscussions(discussions)
        }
    }

    override fun changeOrdering(ordering: String) {
        // A new ordering restarts paging from page 1 on a cleared list, and bindAdapter then
        // passes the new ordering to the adapter.
        this.ordering = ordering
        page = 1
        discussions.clear()
        loadDiscussions(true)
    }

    override fun loadReplies(parentId: Int) {
        presenter.loadReplies(contentType, obviLinId, parentId) { replies ->
            discussions.forEach {
                if (it.id == parentId) {
                    // The loaded replies replace everything the parent held, including replies
                    // that replyComment appended locally.
                    it.reply_list = replies
                    it.seeReply = true
                }
            }
            adapter?.updateDiscussions(discussions)
        }
    }

    override fun likeReply(parentId: Int, replyId: Int) {
        presenter.likeComment(contentType, obviLinId, replyId) { count_likes ->
            discussions.forEach {
                if (it.id == parentId) {
                    it.reply_list.forEach { reply ->
                        if (reply.id == replyId) {
                            // is_liked is flipped locally while count_likes comes from the server.
                            // A liked reply at 5 likes for which the server returns 4 ends with
                            // is_liked false and 4 likes.
                            reply.is_liked = !reply.is_liked
                            reply.count_likes = count_likes
                        }
                    }
                }
            }
            adapter?.updateDiscussions(discussions)
        }
    }

    override fun showCommentOptions(commentId: Int) {
        // A comment's options clear any reply id left by reply options dismissed without a submit.
        pendingCommentId = commentId
        pendingReplyId = 0
        bottomSheetDialog.show()
    }

    override fun showOptions(commentId: Int, replyId: Int) {
        pendingCommentId = commentId
        // Keeping both ids makes onSubmitButtonClicked act on the reply rather than on its parent
        // comment.
        pendingReplyId = replyId
        bottomSheetDialog.show()
    }

    override fun likeComment(commentId: Int) {
        presenter.likeComment(contentType, obviLinId, commentId) { count_likes ->
            discussions.forEach {
                if (it.id == commentId) {
                    // Works like likeReply, but matches a top-level comment by its own id.
                    it.is_liked = !it.is_liked
                    it.count_likes = count_likes
                }
            }
            adapter?.updateDiscussions(discussions)
        }
    }
}
