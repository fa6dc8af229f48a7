/*
 * Shows the pending ask-to-add requests for one playlist in a paged list, and lets the user remove
 * a request after confirming it in a dialog. The fragment reads the playlist from its arguments
 * and asks AskToAddPresenter for page 1. The presenter calls back showPlaylists, which builds the
 * adapter and list the first time and afterwards only appends pages. Paging shares the fields
 * requests, page, nextPage, pendingIndex and loading, where a null entry in requests marks the
 * loading row at pendingIndex - 1. An activity result with request code 999 and RESULT_OK clears
 * this state through resetList and reloads from page 1.
 */
package com.talsazo.hrd.ui.main.content.minor.playlist.fragment.asktoadd

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.talsazo.bki.R
import com.talsazo.hrd.base.mvp.BaseFragment
import com.talsazo.hrd.custom.dialog.custom.ConfirmDialog
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.base.BaseResponseList
import com.talsazo.hrd.data.model.response.success.learningplaylist.Playlist
import com.talsazo.hrd.data.model.response.success.learningplaylist.PlaylistRequest
import com.talsazo.hrd.data.remote.ServiceResult
import com.talsazo.hrd.ui.main.content.minor.playlist.fragment.management.NotiUpdate
import com.talsazo.hrd.util.NetworkChecker
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import app.decoration.PluralFormatter
import kotlinx.android.synthetic.main.view_learning_playlist_ask_to_add.*
import logging.Logger
import org.json.JSONArray
import extensions.EndlessScrollHelper
import javax.inject.Inject

class AskToAddFragment : BaseFragment(), AskToAddView, AskToAddAdapter.AskToAddListener,
    ConfirmDialog.ConfirmListener {

    @Inject
    lateinit var presenter: AskToAddPresenter

    @Inject
    lateinit var adapter: AskToAddAdapter

    private lateinit var dataManager: DataManager

    /**
     * True while a next page is being fetched; the scroll callback sets it and only
     * removeLoadingItem clears it, so a second page is never started meanwhile.
     */
    private var loading: Boolean = false

    private var playlist: Playlist? = null

    /**
     * Backing list handed to the adapter; a null element is the loading row added by loadMore.
     */
    private var requests = ArrayList<PlaylistRequest?>()

    /**
     * Request and adapter position chosen in onAskResponse, kept because the dialog answers later
     * through onConfirm.
     */
    private var selectedRequest: PlaylistRequest? = null

    private var selectedPosition = 0

    private var totalCount = 0

    private var notiUpdate: NotiUpdate? = null

    private var page: Int = 1

    /**
     * One past the index of the loading row, or -1 when none is shown. Example: with 10 rows,
     * loadMore adds null at index 10, so pendingIndex becomes 11.
     */
    private var pendingIndex: Int = -1

    /**
     * The next value from the last response; null means there is no further page, which stops the
     * scroll callback from calling loadMore.
     */
    private var nextPage: Int? = null

    override fun getLayoutResId(): Int {
        return R.layout.view_learning_playlist_ask_to_add
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        presenter.attachView(this)
        readArguments()
        bindStrings()
        // The inherited visibleFlag is set once the first page is shown, so a recreated view does
        // not fetch again.
        if (!visibleFlag)
            loadPlaylistRequests()
    }

    private fun resetList() {
        // Clearing visibleFlag makes the next showPlaylists act as a first load, setting the total
        // label and adapter instead of removing a loading row.
        visibleFlag = false
        requests = ArrayList()
        page = 1
        nextPage = null
        pendingIndex = -1
        loading = false
    }

    override fun onDestroyView() {
        super.onDestroyView()
        presenter.detachView()
    }

    fun readArguments() {
        arguments?.let {
            // The playlist is required: the !! throws if arguments exist without it; newInstance
            // stores it under this key.
            playlist = it.getParcelable<Playlist>("ARGS_PLAYLIST_DETAIL")!!
        }
    }

    fun bindStrings() {
        tv_ask_to_add_content.text = dataManager.getDict("ask_to_add_content")
        tv_no_content_added.text = dataManager.getDict("no_content_added")
    }

    fun loadPlaylistRequests() {
        if (NetworkChecker.checkNetworkConnected(hostActivity, true, dataManager)) {
            playlist?.let {
                presenter.loadRequests(it.id, page)
            }
        } else {
            // When offline, the loading row added by loadMore is dropped after the current frame;
            // with pendingIndex -1 this does nothing.
            rvItemAskToAddItem.post { removeLoadingItem() }
        }
    }

    fun loadMore(position: Int) {
        // nextPage is non-null here because the scroll callback only calls loadMore inside
        // nextPage?.let.
        page = nextPage!!
        // Placeholder item shown while the next page loads
        requests.add(null)
        // A copy of requests that includes the null row is handed to the adapter after the current
        // frame.
        rvItemAskToAddItem.post {
            adapter.setPlaylistRequests(ArrayList(requests))
        }
        pendingIndex = requests.size
        loadPlaylistRequests()
    }

    fun removeLoadingItem() {
        if (pendingIndex != -1) {
            // pendingIndex - 1 still points at the loading row after showPlaylists appended the
            // new page behind it: with 10 rows, row 10 is null, the next 10 results land at 11 to
            // 20, and removeAt(10) takes out only the null.
            requests.removeAt(pendingIndex - 1)
            adapter.setPlaylistRequests(requests)
            loading = false
            pendingIndex = -1
        }
    }

    fun setupRecyclerView() {
        // The list and scroll helper are set up once per view; a reload only redraws the rows.
        if (rvItemAskToAddItem.adapter != null) {
            adapter.notifyDataSetChanged()
            return
        }
        val layoutManager = LinearLayoutManager(hostActivity)

        rvItemAskToAddItem.layoutManager = layoutManager
        rvItemAskToAddItem.adapter = adapter

        EndlessScrollHelper.attach(rvItemAskToAddItem, layoutManager) { item, total ->
            if (!loading && item <= total + 1 && item != 0 && total != -1) {
                nextPage?.let {
                    loadMore(it)
                    loading = true
                }
            }
        }
    }

    override fun showLoading() {
        if (!visibleFlag)
            empty_view.showLoading()
    }

    override fun hideLoading() {
        if (!visibleFlag)
            empty_view.showContent()
    }

    override fun showPlaylists(baseResponseList: BaseResponseList) {
        // The results are serialized back to JSON and parsed with Gson into PlaylistRequest
        // objects, which are appended to requests.
        val data = JSONArray(baseResponseList.results).toString()
        val gson = Gson()
        val finalData = gson.fromJson<ArrayList<PlaylistRequest?>>(
            data,
            object : TypeToken<ArrayList<PlaylistRequest>>() {}.type
        )
        requests.addAll(finalData)
        nextPage = baseResponseList.next
        totalCount = baseResponseList.count ?: 0
        // First response after creation or reset: show the empty wrapper when there are no
        // requests, otherwise set the total label and build the adapter and list. Later responses
        // only remove the loading row.
        if (!visibleFlag) {
            visibleFlag = true
            if (requests.isEmpty()) {
                ll_detail_wrapper.visibility = View.VISIBLE
            } else {
                // The label is the "total" word followed by totalCount formatted with the
                // content_unit pattern through PluralFormatter.
                tv_total.text = String.format(
                    "%s %s",
                    dataManager.getDict("total"),
                    PluralFormatter.formatChoice(
                        dataManager.getDict("content_unit"),
                        totalCount
                    )
                )
                ll_detail_wrapper.visibility = View.GONE
                setupAdapter()
                setupRecyclerView()
            }
        } else {
            removeLoadingItem()
        }
    }

    override fun showAddResult(position: Int) {
        // Runs after the presenter's delete succeeded: the row leaves the adapter's list, the
        // total drops by one and the host is told the playlist changed.
        adapter.getPlaylistRequests().removeAt(position)
        adapter.notifyItemRemoved(position)
        totalCount -= 1
        tv_total.text = String.format(
            "%s %s",
            dataManager.getDict("total"),
            PluralFormatter.formatChoice(
                dataManager.getDict("content_unit"),
                totalCount
            )
        )
        if (notiUpdate != null)
            notiUpdate?.onPlaylistChanged()
    }

    fun setupAdapter() {
        adapter.setData(hostActivity, dataManager, requests)
        adapter.setListener(this)
    }

    override fun showServiceError(errorCode: Int) {
        ServiceResult.onAlertError(hostActivity, errorCode, dataManager)
    }

    override fun onLoadError(throwable: Throwable) {
        Logger.error(throwable.message.toString())
        showToast(throwable.message.toString())
        ServiceResult.onThrowableException(hostActivity, throwable)
        // Also drops a pending loading row and clears loading, so a later scroll can try the page
        // again.
        removeLoadingItem()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        fragmentComponent.inject(this)
        dataManager = dataManagerUtils.getDataManager()
        // The hosting context must implement NotiUpdate; the cast throws otherwise.
        notiUpdate = context as NotiUpdate
    }

    override fun onAskResponse(playlistRequest: PlaylistRequest, position: Int) {
        selectedRequest = playlistRequest
        selectedPosition = position
        val confirmDialog = ConfirmDialog(hostActivity, dataManager)
        confirmDialog.showDialog(
            String.format(dataManager.getDict("remove_request")),
            dataManager.getDict("confirm_remove_request") + "?",
            dataManager.getDict("confirm"),
            dataManager.getDict("cancel"),
            this
        )
    }

    override fun onConfirm(textHeader: String) {
        // Deletes selectedRequest, sending 0 as the id if none is set, and passes selectedPosition
        // on so showAddResult removes that row.
        playlist?.let {
            presenter.deleteRequestContent(
                it.id,
                selectedRequest?.id ?: 0, selectedPosition
            )
        }
    }

    override fun onCancel2() {
        selectedRequest = null
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a 999 result with RESULT_OK reloads; it clears the paging state first and then
        // fetches page 1.
        if (requestCode == 999) {
            if (resultCode == Activity.RESULT_OK) {
                resetList()
                playlist?.let {
                    presenter.loadRequests(it.id, 1)
                }
            }
        }
    }

    companion object {
        fun newInstance(playlist: Playlist): AskToAddFragment {
            val fragment = AskToAddFragment()
            val args = Bundle()
            args.putParcelable("ARGS_PLAYLIST_DETAIL", playlist)
            fragment.arguments = args
            return fragment
        }
    }
}
