/*
 * Shows one paged list of search results and drives its loading through an injected presenter,
 * implementing the callbacks that the presenter and the adapter call back into. Arguments from
 * newInstance fix the keyword, search kind, content id, playlist and filters. onViewCreated reads
 * them, fills the no-results layout and asks for the first page. Each response reaches
 * onResultsLoaded, which builds the list from the first page and appends later pages. The shared
 * items list, page, isLoadingMore and loadingIndex track paging and the null placeholder row shown
 * at the bottom. Row taps add content to a playlist or open it, and an OK result for request code
 * 1 reloads from page 1.
 */
package com.talsazo.hrd.ui.main.search.viewpager

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.talsazo.bki.R
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.base.mvp.BaseFragment
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.base.BaseContentType
import com.talsazo.hrd.data.model.response.base.BaseResponseList
import com.talsazo.hrd.data.model.response.base.ContentTypeLite
import com.talsazo.hrd.data.model.response.success.filter.Filter
import com.talsazo.hrd.data.model.response.success.learningplaylist.Playlist
import com.talsazo.hrd.data.model.response.success.learningplaylist.PlaylistContentSetting
import com.talsazo.hrd.data.remote.ServiceResult
import com.talsazo.hrd.ui.main.filter.NewFilterActivity
import com.talsazo.hrd.util.ContentUtils
import com.talsazo.hrd.util.MultiContentListener
import com.talsazo.hrd.util.NetworkChecker
import com.talsazo.hrd.util.PlaylistPermissionUtil
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.santalu.emptyview.EmptyView
import extensions.EndlessScrollHelper
import extensions.IconBinder
import extensions.ViewStyler
import javax.inject.Inject
import logging.Logger
import org.json.JSONArray
import viewholder.SearchTotalViewHolder

class SearchResultFragment : BaseFragment(), SearchMvpView,
    MultiContentListener, SearchTotalViewHolder.FilterClickListener,
    PlaylistPermissionUtil.OnAddToPlaylistListener {

    companion object {
        /**
         * Builds the fragment with its search inputs in the arguments bundle; readArguments reads
         * them back under the same keys, so both places must change together.
         */
        fun newInstance(
            keyword: String,
            searchType: Int,
            contentId: Int,
            playlist: Playlist?,
            playlistRequestType: Int?,
            filterData: HashMap<String, Any>
        ): SearchResultFragment {
            val fragment = SearchResultFragment()
            val args = Bundle()
            args.putString("ARGS_KEY_WORD", keyword)
            args.putInt("ARGS_SEARCH_TYPE", searchType)
            args.putInt("ARGS_CONTENT_ID", contentId)
            args.putSerializable("ARGS_FILTER_DATA", filterData)
            args.putParcelable("ARGS_PLAYLIST", playlist)
            // The key is left out when the value is null, so readArguments gets getInt's default
            // of 0, which matches none of the request types 1, 2 or 99 handled in
            // onAddToPlaylistClicked.
            if (playlistRequestType != null) {
                args.putInt("ARGS_PLAYLIST_REQUEST_TYPE", playlistRequestType)
            }
            fragment.arguments = args
            return fragment
        }
    }

    override fun getLayoutResId(): Int
         = R.layout.view_recyclerview_toolbar

    private var playlist: Playlist? = null
    /**
     * Selects how a row is added to the playlist: 1 or 2 go through requestContentForPlaylist, 99
     * adds it directly, and any other value sends nothing.
     */
    private var playlistRequestType = 0
    private lateinit var layoutManager: LinearLayoutManager
    /**
     * True from the moment a next page is requested until removeLoadingItem runs; it keeps the
     * scroll callback from requesting the same page twice.
     */
    private var isLoadingMore = false

    @Inject
    lateinit var presenter: SearchPresenter

    @Inject
    lateinit var adapter: SearchResultAdapter
    private var contentId = 0

    private lateinit var mDataManager: DataManager

    private lateinit var mBaseResponseList: BaseResponseList
    private var keyword = ""
    /**
     * In loadData, 1, 2 and 3 pick searchNewContent, searchCategoryContent and
     * searchPlaylistContent; any other value sends no request. readArguments overwrites this
     * default.
     */
    private var searchType = 99
    private var filterList: ArrayList<Filter> = ArrayList()
    private var contentTypeList: ArrayList<BaseContentType> = ArrayList()
    private var filterData: HashMap<String, Any?> = HashMap()
    /**
     * Rows shown by the adapter: the parsed result entries, plus a null placeholder at the end
     * while a next page is loading.
     */
    private val items = ArrayList<Any?>()
    /**
     * Page number that loadData requests; it is set from the response's next value and reset to 1
     * when new filters arrive.
     */
    private var page = 1
    /**
     * One past the placeholder's index, or -1 when there is none. Example: with 20 rows the null
     * goes to index 20, this becomes 21, and removeLoadingItem removes index 20.
     */
    private var loadingIndex = -1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        fragmentComponent.inject(this)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        presenter.detachView()
    }

    /**
     * The presenter is attached before readArguments and showNoResults use it, and it is detached
     * again in onDestroyView.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        presenter.attachView(this)
        readArguments()
        // The search screen has its own bar: this list's toolbar takes no room, as in the other result tabs.
        view.findViewById<View>(ViewIds.includeToolBar).visibility = View.GONE
        showNoResults()
        // A first load runs only while visibleFlag is false; onResultsLoaded sets it once the
        // first page has been bound.
        if (!visibleFlag)
            loadData()
        // If the view is recreated while a next page was loading, that same page is requested
        // again.
        if (isLoadingMore)
            loadData()
    }

    override fun onAddToPlaylistClicked(position: Int, contentType: Int, contentId: Int) {
        // The id is marked as selected before the network check, so it stays marked even when the
        // device is offline and nothing is sent.
        adapter.addSelectedId(contentId)
        if (NetworkChecker.checkNetworkConnected(hostActivity, true, mDataManager)) {
            // For both handled request types, playlist must be non-null here or the !! throws.
            if (playlistRequestType == 1 || playlistRequestType == 2) {
                presenter.requestContentForPlaylist(
                    playlist!!.id,
                    position,
                    contentType,
                    playlistRequestType
                )
            } else if (playlistRequestType == 99) {
                presenter.addContentToPlaylist(playlist!!.id, contentType, position)
            }
        }
    }

    override fun onAddContentSuccess(playlistContentSetting: PlaylistContentSetting) {
        Logger.log("Add " + playlistContentSetting.content?.name + " to " + playlist?.name + " success")
    }

    override fun onResultsLoaded(mBaseResponseList: BaseResponseList) {
        // visibleFlag false means the list is not built yet: the first response replaces items,
        // hands them to the adapter and sets up the RecyclerView, while later responses append
        // rows and drop the placeholder.
        if (!visibleFlag) {
            visibleFlag = true
            bindResponse(mBaseResponseList)
            populateAdapter()
            setupRecyclerView()
        } else {
            // Appending before removing keeps the placeholder at loadingIndex - 1, since the new
            // rows go after it.
            appendResults(mBaseResponseList)
            removeLoadingItem()
        }
        // Only this response's results are checked, whether it is the first page or a later one.
        if (mBaseResponseList.results == null || mBaseResponseList.results!!.isEmpty()) {
            requireView().findViewById<LinearLayout>(ViewIds.layoutNoResult).visibility =
                View.VISIBLE
        } else
            requireView().findViewById<LinearLayout>(ViewIds.layoutNoResult).visibility =
                View.GONE
    }

    override fun onError(error: Throwable) {
        Logger.logError("" + error.message)
        showToast("" + error.message)
        ServiceResult.onThrowableException(hostActivity, error)
    }

    override fun setDataManager(mDataManager: DataManager) {
        this.mDataManager = mDataManager
    }

    override fun onAlertError(code: Int) {
        ServiceResult.onAlertError(hostActivity, code, mDataManager)
    }

    /**
     * Only the first load uses the EmptyView loading state; later pages show the null placeholder
     * row instead.
     */
    override fun showEmpty() {
        if (!visibleFlag) requireView().findViewById<EmptyView>(
            ViewIds.emptyView
        ).showLoading()
    }

    override fun hideEmpty() {
        if (!visibleFlag) requireView().findViewById<EmptyView>(
            ViewIds.emptyView
        ).showContent()
    }

    /**
     * Opens the filter screen with request code 2, passing the filter list, the chosen values and
     * the content types taken from the latest bound response.
     */
    override fun onFilterClick() {
        Logger.log("CheckFieldForFilter:FilterData:" + filterData + "mFilterList:" + filterList + "mFilterContentTypeList:" + contentTypeList)
        NewFilterActivity.startForResult(
            2,
            hostActivity,
            this,
            filterList,
            filterData,
            contentTypeList
        )
    }

    fun readArguments() {
        var bundle = arguments
        if (bundle != null) {
            keyword = bundle.getString("ARGS_KEY_WORD") ?: ""
            searchType = bundle.getInt("ARGS_SEARCH_TYPE")
            contentId = bundle.getInt("ARGS_CONTENT_ID")
            var data = bundle.getSerializable("ARGS_FILTER_DATA")
            // The stored map is cast without checking its type; when the entry is missing, the
            // empty map is kept.
            if (data != null) filterData = data as HashMap<String, Any?>
            playlist = bundle.getParcelable("ARGS_PLAYLIST")
            // Reads 0 when newInstance left the key out.
            playlistRequestType = bundle.getInt("ARGS_PLAYLIST_REQUEST_TYPE")
        }
    }

    fun showNoResults() {
        // mDataManager is lateinit and is read a few lines below, so it must have been supplied
        // through setDataManager by this point.
        presenter.bindDataManager()
        requireView().findViewById<View>(ViewIds.headerView)
            .setVisibility(View.GONE)
        requireView().findViewById<TextViewCustom>(ViewIds.tvNoResultsSuggest)
            .setText(mDataManager.getDict("no_results_suggest"))
        requireView().findViewById<TextViewCustom>(ViewIds.tvKeyword).setText(
            String.format(
                "\"%s\"",
                keyword
            )
        )
        IconBinder.setIcon(requireView().findViewById<ImageView>(ViewIds.imgSearch),
            R.drawable.ic_v2_unable_file_result)
        ViewStyler.tint(requireView().findViewById<ImageView>(ViewIds.imgSearch),
            R.color.gray_medium
        )
    }

    /**
     * The network check comes first. When offline on page 1 nothing happens; when offline on a
     * later page, the placeholder is taken off again.
     */
    fun loadData() {
        if (NetworkChecker.checkNetworkConnected(
                hostActivity,
                true,
                mDataManager
            )
        ) {
            if (searchType == 1) {
                presenter.searchNewContent(
                    page,
                    keyword,
                    filterData
                )
            } else if (searchType == 2) {
                presenter.searchCategoryContent(
                    contentId, page,
                    keyword,
                    filterData
                )
            } else if (searchType == 3) {
                presenter.searchPlaylistContent(
                    playlist!!.id, page,
                    keyword,
                    filterData
                )
            }
        } else if (page > 1) {
            // The removal is posted so it runs after the scroll callback has set isLoadingMore to
            // true. Run at once, that later assignment would leave the flag set and block further
            // pages.
            requireView().findViewById<RecyclerView>(ViewIds.rvItem).post { removeLoadingItem() }
        }
    }

    fun setupRecyclerView() {
        layoutManager = LinearLayoutManager(hostActivity)
        requireView().findViewById<RecyclerView>(ViewIds.rvItem)
            .setLayoutManager(layoutManager)
        requireView().findViewById<RecyclerView>(ViewIds.rvItem).setAdapter(
            adapter
        )
        requireView().findViewById<RecyclerView>(ViewIds.rvItem)
            .setItemAnimator(null)
        // Requests the next page once the last item has been reached
        EndlessScrollHelper.setup(
            requireView().findViewById(ViewIds.rvItem),
            layoutManager
        ) { totalItemsCount, lastVisibleItem ->
            if (!isLoadingMore && totalItemsCount <= lastVisibleItem + 1 &&
                totalItemsCount != 0 &&
                lastVisibleItem != RecyclerView.NO_POSITION
            ) {
                // next comes from the latest stored response; when it is null, no further page is
                // requested.
                val next = mBaseResponseList.next
                if (next != null) {
                    loadNextPage(next)
                    // This is set after loadNextPage, which has already added the placeholder and
                    // sent the request.
                    isLoadingMore = true
                }
            }
        }
    }

    /**
     * Hands the adapter the items list, the total count from the response (0 when absent) and this
     * fragment as all three listeners.
     */
    fun populateAdapter() {
        adapter.setData(
            mDataManager,
            items, mBaseResponseList.count ?: 0, searchType, playlistRequestType
        )
        adapter.setListeners(this, this, this)
    }

    fun loadNextPage(page: Int) {
        this.page = page
        // A null entry is the loading row; its insertion is reported to the adapter in a post to
        // the RecyclerView.
        items.add(null)
        requireView().findViewById<RecyclerView>(ViewIds.rvItem)
            .post { scrollToLastItem() }
        // items.size is read after the add, so this equals the placeholder's index plus one.
        loadingIndex = items.size
        loadData()
    }

    private fun scrollToLastItem() {
        adapter.notifyItemInserted(items.size - 1)
    }

    /**
     * With loadingIndex at -1 there is no placeholder, so only the flags are reset. Otherwise the
     * null at loadingIndex - 1 is removed and the list is handed to the adapter again.
     */
    fun removeLoadingItem() {
        if (loadingIndex == -1) {
            isLoadingMore = false
            loadingIndex = -1
        } else {
            items.removeAt(loadingIndex - 1)
            adapter.setSearchList(items)
            isLoadingMore = false
            loadingIndex = -1
        }
    }

    /**
     * Replaces the state with the first page: items is cleared before the parsed results are
     * added, and the filter and content-type lists come from this response.
     */
    fun bindResponse(mBaseResponseList: BaseResponseList) {
        this.mBaseResponseList = mBaseResponseList
        contentTypeList = mBaseResponseList.content_type_results ?: ArrayList()
        items.clear()
        // The results go through a JSONArray and back through Gson as untyped values, so rows hold
        // Gson's generic maps, lists, strings and numbers rather than model classes.
        val results: List<Any?> = Gson().fromJson(
            JSONArray(mBaseResponseList.results).toString(),
            object : TypeToken<List<Any?>?>() {}.type
        )
        items.addAll(results)
        // A missing filter_list becomes an empty JSON array, which gives an empty filterList.
        filterList = Gson().fromJson(
            JSONArray(mBaseResponseList.filter_list ?: ArrayList<Any>()).toString(),
            object :
                TypeToken<ArrayList<Filter?>?>() {}.type
        )
    }

    /**
     * Unlike bindResponse, this keeps the existing items and filterList. It still replaces the
     * stored response, so the next page number follows the latest one.
     */
    fun appendResults(mBaseResponseList: BaseResponseList) {
        this.mBaseResponseList = mBaseResponseList
        contentTypeList = mBaseResponseList.content_type_results ?: ArrayList()
        val results: List<Any?> = Gson().fromJson(
            JSONArray(mBaseResponseList.results).toString(),
            object : TypeToken<List<Any?>?>() {}.type
        )
        items.addAll(results)
    }

    override fun onContentTypeClick(
        position: Int,
        contentType: ContentTypeLite,
        isMultiSelect: Boolean,
        sourceId: Int
    ) {
        ContentUtils
            .openContentDetail(
            hostActivity,
            false,
            contentType.code,
                position,
            isMultiSelect,
            sourceId
        )
    }

    /**
     * An OK result for request code 1 starts over: the selection is cleared, page goes back to 1,
     * and visibleFlag false makes the next response rebuild the list through bindResponse.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            adapter.selectedIds.clear()
            visibleFlag = false
            page = 1
            items.clear()
            // The new filters replace filterData before page 1 is fetched with them.
            filterData = data?.getSerializableExtra("filter_data") as HashMap<String, Any?>
            loadData()
        }
    }

}
