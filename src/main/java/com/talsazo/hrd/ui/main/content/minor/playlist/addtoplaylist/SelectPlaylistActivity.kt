/*
 * Lets the user pick one or more learning playlists to add a single content item to, where the
 * item comes from the content type id and content id in the launch extras. The presenter fetches
 * playlists a page at a time and reports back through showPlaylists, showError or showAlertError.
 * The first page binds the adapter and sets up the endless-scroll list. Each later page is
 * requested from the scroll listener and shown under a null placeholder row that removeLoadingItem
 * takes out. The adapter reports selection changes through onPlaylistsSelected, which turns the
 * submit button on. A successful add arrives as showContentSetting and closes the screen.
 */
package com.talsazo.hrd.ui.main.content.minor.playlist.addtoplaylist

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.talsazo.bki.R
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.base.mvp.BaseMvpActivity
import com.talsazo.hrd.custom.dialog.custom.ProgressDialog
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.base.BaseResponseList
import com.talsazo.hrd.data.model.response.success.learningplaylist.Playlist
import com.talsazo.hrd.data.model.response.success.learningplaylist.PlaylistContentSetting
import com.talsazo.hrd.data.remote.ServiceResult
import com.talsazo.hrd.ui.main.content.minor.playlist.createplaylist.CreatePlaylistActivity
import com.talsazo.hrd.util.NetworkChecker
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.santalu.emptyview.EmptyView
import extensions.EndlessScrollHelper
import extensions.ViewStyler
import logging.Logger
import org.json.JSONArray
import java.lang.reflect.Type
import javax.inject.Inject

class SelectPlaylistActivity : BaseMvpActivity(), SelectPlaylistView,
    PlaylistAdapter.SelectPlaylistListener {

    /**
     * Both ids stay 0 unless the launching intent carries the extras written by start.
     */
    private var contentTypeId = 0
    private var contentId = 0
    private var pageNumber = 1
    /**
     * Page number sent by the server for the next page; null means there are no more pages, so the
     * scroll listener stops requesting.
     */
    private var nextPage : Int? = null
    private var playlists = arrayListOf<Playlist?>()
    private var loadingMore = false
    /**
     * One past the index of the placeholder row while a page is loading, and -1 when no
     * placeholder is present.
     */
    private var pendingIndex = -1
    @Inject
    lateinit var presenter: AddToPlaylistPresenter
    @Inject
    lateinit var adapter: PlaylistAdapter
    private lateinit var dataManager: DataManager
    private lateinit var progressDialog: ProgressDialog

    companion object {
        fun start(activity: Activity, contentTypeId: Int, contentId: Int) {
            val intent = Intent(activity, SelectPlaylistActivity::class.java)
            intent.putExtra("EXTRAS_CONTENT_TYPE_ID", contentTypeId)
            intent.putExtra("EXTRAS_CONTENT_ID", contentId)
            activity.startActivity(intent)
        }
    }

    override fun getLayoutId(): Int
         = R.layout.activity_select_playlist_add_content

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Injection must come first, because presenter and adapter are lateinit and are used right
        // after.
        activityComponent.inject(this)
        presenter.attachView(this)
        // Must be set before setupViews and loadPlaylists, which both read colors, strings and the
        // connection check through it.
        dataManager = dataManagerUtils.dataManager
        progressDialog = ProgressDialog(this@SelectPlaylistActivity)

        readExtras()
        setupViews()

        loadPlaylists()
    }

    private fun readExtras() {
        intent.extras?.run {
            contentTypeId = this.getInt("EXTRAS_CONTENT_TYPE_ID")
            contentId = this.getInt("EXTRAS_CONTENT_ID")
        }
    }

    override fun onDestroy() {
        presenter.detachView()
        super.onDestroy()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            onBackPressed()
        }
        return super.onOptionsItemSelected(item)
    }

    override fun showLoading() {
        progressDialog.show()
    }

    /**
     * The button starts with the disabled color and no click listener, so nothing can be submitted
     * until onPlaylistsSelected gets a non-empty selection.
     */
    fun setupViews() {
        // Toolbar
        val toolbar = findViewById<Toolbar>(ViewIds.toolBarLearningPlaylist)
        ViewStyler.applyBackgroundColor(toolbar, dataManager.headerBackgroundColor)
        setupToolbar(toolbar, dataManager.getDict("add_to_learning_playlist"), dataManager)
        // Button
        findViewById<TextViewCustom>(ViewIds.btnAddToPlaylist).text = dataManager.getDict("add_to_playlist")
        ViewStyler.applyButtonColor(findViewById<TextViewCustom>(ViewIds.btnAddToPlaylist), dataManager.buttonDisableColor)
        findViewById<TextViewCustom>(ViewIds.btnAddToPlaylist).setOnClickListener(null)

    }

    fun loadPlaylists() {
        if (NetworkChecker.checkNetworkConnected(this, true, dataManager)) {
            presenter.fetchPlaylists(0, contentTypeId, contentId, pageNumber)
        } else if (pageNumber > 1) {
            findViewById<RecyclerView>(ViewIds.rvItemAddToPlaylist).post { removeLoadingItem() }
        }
    }

    /**
     * Only reached through nextPage?.run, so the !! does not see null there.
     */
    fun loadNextPage() {
        pageNumber = nextPage!!
        // Placeholder entry while the next page loads
        playlists.add(null)
        // For example, with 10 playlists the null goes to index 10 and pendingIndex becomes 11.
        // The next page is appended after it at 11 to 20, so removeAt(pendingIndex - 1) still
        // removes index 10, the placeholder.
        pendingIndex = playlists.size
        findViewById<RecyclerView>(ViewIds.rvItemAddToPlaylist).post {
            adapter.setPlaylistList(playlists)
        }
        loadPlaylists()
    }

    override fun hideLoading() {
        progressDialog.dismissIfShowing()
    }

    fun removeLoadingItem() {
        if (pendingIndex != -1) {
            playlists.removeAt(pendingIndex - 1)
            adapter.setPlaylistList(playlists)
            loadingMore = false
            pendingIndex = -1
        }
    }

    /**
     * With three playlists selected, the button reads the add_to_playlist text followed by " (3)".
     * The click listener captures this list, and each call replaces the listener.
     */
    override fun onPlaylistsSelected(playlistSelectedList: ArrayList<Playlist>) {
        if (playlistSelectedList.isNotEmpty()) {
            findViewById<TextViewCustom>(ViewIds.btnAddToPlaylist).text =
                String.format("%s (%d)", dataManager.getDict("add_to_playlist"), playlistSelectedList.size)
            ViewStyler.applyButtonColor(findViewById<TextViewCustom>(ViewIds.btnAddToPlaylist), dataManager.primaryColor)
            findViewById<TextViewCustom>(ViewIds.btnAddToPlaylist).setOnClickListener {
                if (NetworkChecker.checkNetworkConnected(
                        this,
                        true,
                        dataManager
                    )
                ) {
                    presenter.addContentToPlaylists(playlistSelectedList, contentId, contentTypeId)
                }
            }
        } else {
            findViewById<TextViewCustom>(ViewIds.btnAddToPlaylist).text = dataManager.getDict("add_to_playlist")
            ViewStyler.applyButtonColor(findViewById<TextViewCustom>(ViewIds.btnAddToPlaylist), dataManager.buttonDisableColor)
            findViewById<TextViewCustom>(ViewIds.btnAddToPlaylist).isClickable = false
            findViewById<TextViewCustom>(ViewIds.btnAddToPlaylist).setOnClickListener(null)
        }
    }

    /**
     * Called once, from the first showPlaylists, because the adapter must already hold its data.
     */
    fun setupRecyclerView() {
        val mLayoutManager = LinearLayoutManager(this@SelectPlaylistActivity)
        findViewById<RecyclerView>(ViewIds.rvItemAddToPlaylist).layoutManager = mLayoutManager
        findViewById<RecyclerView>(ViewIds.rvItemAddToPlaylist).adapter = adapter
        EndlessScrollHelper.setOnLoadMoreListener(
            findViewById<RecyclerView>(ViewIds.rvItemAddToPlaylist),
            mLayoutManager
        ) { firstVisibleItemPosition: Int, visibleItemCount: Int ->
            if (!loadingMore && firstVisibleItemPosition <= visibleItemCount + 1 && firstVisibleItemPosition != 0 && visibleItemCount != -1
            ) {
                nextPage?.run {
                    // Stays true until removeLoadingItem runs after the next page arrives or
                    // fails, so further scrolling cannot request the same page twice.
                    loadingMore = true
                    loadNextPage()
                }
            }
        }
    }

    /**
     * results is turned into JSON text and parsed with Gson. The TypeToken keeps the element type
     * Playlist, which would otherwise be lost to erasure.
     */
    override fun showPlaylists(baseResponseList: BaseResponseList) {
        nextPage = baseResponseList.next
        val type: Type = object : TypeToken<ArrayList<Playlist>>() {}.type
        playlists.addAll(
            Gson().fromJson<ArrayList<Playlist>>(
                JSONArray(baseResponseList.results).toString(),
                type
            )
        )
        // checkInAllowed marks that the first page has been bound. Later pages only need the
        // placeholder row removed and the list refreshed.
        if (!checkInAllowed) {
            checkInAllowed = true
            bindAdapter()
            setupRecyclerView()
        } else {
            removeLoadingItem()
        }
    }

    override fun showContentSetting(playlistContentSetting: PlaylistContentSetting) {
        finish()
    }

    fun bindAdapter() {
        adapter.setData(dataManager, playlists)
        adapter.setSelectPlaylistListener(this)
    }

    /**
     * Each failure also removes any placeholder row and resets loadingMore, so scrolling can
     * request the page again.
     */
    override fun showError(error : Throwable) {
        Logger.log(error.message.toString())
        showToast2(error.message.toString())
        removeLoadingItem()
        ServiceResult.onThrowableException(this, error)
    }

    override fun showAlertError(code : Int) {
        removeLoadingItem()
        ServiceResult.onAlertError(this, code, dataManager)
    }

    /**
     * The full-screen loading state is used only before the first page. Later pages show the
     * placeholder row instead.
     */
    override fun showEmptyView() {
        if (!checkInAllowed) {
            findViewById<EmptyView?>(ViewIds.emptyView)?.showLoading()
        }
    }

    override fun hideEmptyView() {
        if (!checkInAllowed) {
            findViewById<EmptyView?>(ViewIds.emptyView)?.showContent()
        }
    }

    override fun onCreatePlaylistRequested() {
        CreatePlaylistActivity.start(this@SelectPlaylistActivity, ownerPlaylistId = dataManager.userId, playlistType = 0, isDuplicate = false, isFromAddContent = true)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // recreate builds a new instance, so pageNumber, playlists and the flags reset, and
        // onCreate fetches again from page 1.
        if (requestCode == 999 && resultCode == Activity.RESULT_OK) {
            recreate()
        }
    }
}
