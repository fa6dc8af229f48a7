/*
 * Shows one playlist's pending content requests, or its recommendations when the isRecommend
 * argument is set, as a paged list the user can approve or reject item by item or all at once.
 * onViewCreated reads the arguments and labels and calls loadRequests. The presenter answers in
 * onRequestsLoaded, which appends each page to requests. The first answer picks the empty or list
 * layout and binds the adapter; later answers drop the null loading row that onLoadMore added. Row
 * actions record the clicked item in removalTargets so onRequestRemoved can find it. Each count
 * change is reported to the host context as NotiUpdate.
 */
package com.talsazo.hrd.ui.main.content.minor.playlist.fragment.recommend

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.talsazo.bki.R
import com.talsazo.hrd.base.mvp.BaseFragment
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.base.BaseResponseList
import com.talsazo.hrd.data.model.response.success.learningplaylist.Playlist
import com.talsazo.hrd.data.model.response.success.learningplaylist.PlaylistRequest
import com.talsazo.hrd.data.remote.ServiceResult
import com.talsazo.hrd.ui.main.content.minor.playlist.fragment.management.NotiUpdate
import com.talsazo.hrd.util.ContentUtils
import com.talsazo.hrd.util.NetworkChecker
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import extensions.EndlessScrollHelper
import extensions.ViewStyler
import kotlinx.android.synthetic.main.view_learning_playlist_recommend.*
import org.json.JSONArray
import logging.Logger
import javax.inject.Inject

class RecommendPlaylistFragment : BaseFragment(), PlaylistItemViewHolder.ItemActionListener, RecommendView {

    @Inject lateinit var presenter: RecommendPresenter
    @Inject lateinit var adapter: PlaylistRecommendAdapter
    private lateinit var dataManager: DataManager
    private var playlist: Playlist? = null
    /**
     * Every page is appended here; a null entry is the loading row added while a next page is
     * fetched.
     */
    private var requests = ArrayList<PlaylistRequest?>()
    /**
     * Set during approve-all so the loading overlay still shows after the first load; cleared by
     * showEmptyState and by both failure paths.
     */
    private var refreshing = false
    private var page = 1
    /**
     * Comes from the response's next field; while it is null the scroll listener requests nothing.
     */
    private var nextPage: Int? = null
    private var loading = false
    private var totalCount = 0
    private var listener: NotiUpdate? = null
    /**
     * Holds the placeholder's index plus one, or -1 when there is none. With 20 rows, the
     * placeholder goes to index 20 and this becomes 21.
     */
    private var pendingPosition = -1
    private var isRecommend = false
    /**
     * Maps a clicked position to the item shown there, so removal can still find the row if
     * positions shift before the server answers.
     */
    private val removalTargets = HashMap<Int, PlaylistRequest?>()
    companion object {
        fun newInstance(playlist: Playlist, args: Boolean): RecommendPlaylistFragment {
            val fragment = RecommendPlaylistFragment()
            val bundle = Bundle()
            bundle.putParcelable("ARGS_LEARNING_PLAYLIST_DETAIL", playlist)
            bundle.putBoolean("ARGS_IS_RECOMMEND", args)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun getLayoutResId(): Int {
        return R.layout.view_learning_playlist_recommend
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        fragmentComponent.inject(this)
        dataManager = dataManagerUtils.getDataManager()
        // The host context must implement NotiUpdate, or this cast throws.
        listener = context as NotiUpdate
    }

    override fun onDestroy() {
        presenter.detachView()
        super.onDestroy()
    }
    override fun onDestroyView() {
        super.onDestroyView()
        presenter.detachView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (presenter).attachView(this)
        readArguments()
        bindTexts()
        // Loads only while visibleFlag is false; once the first response sets it, a recreated view
        // does not fetch again here.
        if (!visibleFlag) loadRequests()
    }

    override fun showProgress() {
        // After the first load, page fetches show the placeholder row instead of the full-screen
        // loader, unless approve-all is running.
        if (!visibleFlag || refreshing) {
            emptyView.showLoading()
        }
    }

    override fun hideProgress() {
        if (!visibleFlag || refreshing) {
            emptyView.showContent()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // On an OK result for request code 999, paging state is reset and page 1 is fetched again.
        if (requestCode == 999){
            if (resultCode == Activity.RESULT_OK){
                // Clearing visibleFlag makes the page-1 response go through the first-load branch
                // again, which rebinds the adapter.
                visibleFlag = false
                requests = ArrayList()
                page = 1
                loading = false
                pendingPosition = -1
                // This calls the presenter directly, so the network check in loadRequests is
                // skipped.
                playlist?.let { presenter.requestList(it.id, 1, isRecommend)  }
            }
        }
    }
    fun bindAdapter(){
        // The adapter gets this fragment's list, and 0 as the id if no playlist was passed.
        adapter.setup(dataManager,playlist?.id ?: 0, requests, isRecommend )
        adapter.setClickListener(this)
    }
    fun bindTexts() {
        tvTitle.text = dataManager.getDict(if (isRecommend) "recommend_contents_in_learning_playlist" else "updated_contents_in_learning_playlist")
        tvNoContent.text = dataManager.getDict(if (isRecommend) "no_content_recommend" else "no_content_request")
        tvApproveReject.let {
            it.text = dataManager.getDict(if (isRecommend) "accept_all" else "approve_all")
            ViewStyler.applyColor(tvApproveReject, dataManager.primaryColor)
            tvApproveReject.setOnClickListener {
                refreshing = true
                // Throws if the arguments held no playlist.
                presenter.approveAll(playlist!!.id, isRecommend)
            }
        }
    }
    fun readArguments(){
        arguments?.let { safeArgs ->
            playlist = safeArgs.getParcelable("ARGS_LEARNING_PLAYLIST_DETAIL")
            isRecommend = safeArgs.getBoolean("ARGS_IS_RECOMMEND")
        }
    }

    fun onLoadMore(nextPage: Int) {
        // The page comes from the nextPage field, not from the parameter.
        page = this.nextPage!!
        requests.add(null)
        // The adapter gets a copy of the list, and the change is posted so it runs after the
        // current scroll callback.
        rvItemRecommendItem.post { adapter.playlistRequests = ArrayList(requests) }

        // Set after the null was added, so the value is the placeholder index plus one.
        pendingPosition = requests.size

        loadRequests()
    }

    fun loadRequests() {
        if (NetworkChecker.instance.checkNetworkConnected(hostActivity, true, dataManager)){
            presenter.requestList(playlist?.id ?: 0, page, isRecommend)
        } else {
            // When offline, the placeholder is dropped and loading is reset, so a later scroll can
            // try again.
            rvItemRecommendItem.post { removePendingRequest() }
        }
    }

    fun setupRecyclerView(){
        // Set on a rebind after the 999 result; only the adapter is reattached, so the scroll
        // helper is not attached a second time.
        if (rvItemRecommendItem.layoutManager != null) {
            rvItemRecommendItem.adapter = this.adapter
            return
        }
        val linearLayoutManager = LinearLayoutManager(hostActivity)
        rvItemRecommendItem.layoutManager = linearLayoutManager
        rvItemRecommendItem.adapter = this.adapter
        EndlessScrollHelper.attach(rvItemRecommendItem, linearLayoutManager) { firstPosVisible, lastPosVisible ->
            if (!loading && firstPosVisible <= lastPosVisible + 1 && firstPosVisible != 0 && lastPosVisible != -1) {
                nextPage?.let {
                    onLoadMore(it)
                    // Set after onLoadMore, which blocks further triggers until
                    // removePendingRequest clears it.
                    loading = true
                }
            }
        }
    }

    fun removePendingRequest(){
        if (pendingPosition != -1){
            // New pages are appended after the placeholder, so it is still at pendingPosition - 1.
            // With pendingPosition 21, index 20 is removed.
            requests.removeAt(pendingPosition - 1)
            // Here the adapter gets the list itself, not a copy.
            adapter.playlistRequests = requests

            loading = false
            pendingPosition = -1
        }
    }

    override fun onUpdateStatus(playlistId: Int, contentId: Int, status: Int, position: Int) {
        // getOrNull stores null for an out-of-range position, and onRequestRemoved then falls back
        // to the raw position.
        removalTargets[position] = adapter.playlistRequests.getOrNull(position)
        presenter.approveRejectContent(playlistId, contentId, status, position)
    }

    override fun onShowDetail(playlistRequest: PlaylistRequest) {
        ContentUtils.openContentDetail(hostActivity, false,
            playlistRequest.content.contentType?.code ?: playlistRequest.content.eventProgram?.contentType?.code ?: "", playlistRequest.content.id)
    }

    override fun onRequestsLoaded(baseResponseList: BaseResponseList) {
        val gson = Gson()
        val listType = object : TypeToken<ArrayList<PlaylistRequest>>() {}.type
        // The raw results are turned back into JSON text so Gson can parse them into typed
        // PlaylistRequest objects.
        val json: String = JSONArray(baseResponseList.results).toString()
        val listItems: ArrayList<PlaylistRequest> = gson.fromJson(json, listType)
        this.requests.addAll(listItems)
        nextPage = baseResponseList.next
        totalCount = baseResponseList.count ?: 0

        // This branch runs only for the first response, or after the 999 reset clears the flag.
        if(!visibleFlag){
            visibleFlag = true
            if (totalCount == 0) {
                parentView.visibility = View.VISIBLE
                mainView.visibility = View.GONE
            } else {
                parentView.visibility = View.GONE
                mainView.visibility = View.VISIBLE
                bindAdapter()
                setupRecyclerView()
                listener?.onPlaylistSelected(totalCount)
                listener?.onPlaylistChanged()
            }

        } else {
            // Later pages only need the placeholder removed; that call also gives the adapter the
            // grown list.
            removePendingRequest()
        }
    }

    override fun onRequestRemoved(position: Int) {
        // The row is removed from the adapter's own list by looking up the item the click reported.
        val target = removalTargets.remove(position)
        // The item is matched by identity; if none was recorded, the reported position is used.
        val index = if (target != null) adapter.playlistRequests.indexOfFirst { it === target } else position
        // The item is already gone, so the count is not touched.
        if (index == -1) return
        adapter.playlistRequests.removeAt(index)
        adapter.notifyItemRemoved(index)
        // The host is told the new count after each single removal.
        totalCount -= 1
        listener?.onPlaylistSelected(totalCount)
        listener?.onPlaylistChanged()
    }

    override fun showEmptyState() {
        refreshing = false
        // Approve-all succeeded, so every row is cleared without fetching again.
        adapter.clear()
        parentView.visibility = View.VISIBLE
        mainView.visibility = View.GONE
        listener?.onPlaylistSelected(0)
        listener?.onPlaylistChanged()
    }

    override fun onLoadFailed(error: Throwable) {
        refreshing = false
        // The placeholder is dropped so a later scroll can retry that page.
        removePendingRequest()
        Logger.log(error.message.toString())
        showToast(error.message.toString())
        ServiceResult.onThrowableException(hostActivity, error)
    }
    override fun showErrorAlert(code: Int) {
        refreshing = false
        removePendingRequest()
        ServiceResult.onAlertError(hostActivity, code, dataManager)
    }
}
