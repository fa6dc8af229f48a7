/*
 * Shows a paged list of learning playlists in one of three modes chosen by the fragment arguments:
 * a team dashboard list for an owner, an explore list with its own toolbar and filter menu when
 * the owner id is -1, or the user's own list with two tabs, search and a filter button.
 * onViewCreated attaches the presenter, reads the arguments and requests the first page. Results
 * come back through onPlaylistsLoaded or onNextPageLoaded, which append to the shared playlists
 * list and, on a first page, set up the adapter and recycler view. Scrolling near the end calls
 * loadMore, which appends a null loading row, records it in pendingIndex and fetches again;
 * removePendingItem drops that row when the page arrives or fails. Tab switches, search submits
 * and every resume after the first reset paging through reloadPlaylists.
 */
package com.talsazo.hrd.ui.main.content.minor.playlist.list

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.Typeface
import android.os.Bundle
import android.util.TypedValue
import android.view.KeyEvent
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import com.talsazo.bki.R
import com.talsazo.hrd.base.mvp.BaseFragment
import com.talsazo.hrd.custom.dialog.custom.PlaylistMenuDialog
import com.talsazo.hrd.custom.dialog.custom.PlaylistRoleDialog
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.base.BaseResponseList
import com.talsazo.hrd.data.model.response.success.filter.Filter
import com.talsazo.hrd.data.model.response.success.learningplaylist.Playlist
import com.talsazo.hrd.data.model.response.success.learningplaylist.PlaylistContentSetting
import com.talsazo.hrd.data.remote.ServiceResult
import com.talsazo.hrd.ui.main.content.minor.playlist.LearningPlaylistActivity
import com.talsazo.hrd.ui.main.content.minor.playlist.createplaylist.CreatePlaylistActivity
import com.talsazo.hrd.ui.main.filter.FilterActivity
import com.talsazo.hrd.ui.main.filter.NewFilterActivity
import com.talsazo.hrd.util.KeyboardUtil
import com.talsazo.hrd.util.NetworkChecker
import com.talsazo.hrd.util.ViewDimens
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import extensions.applyBackgroundColor
import extensions.applyStrokeColor
import extensions.applyTextBorder
import extensions.applyTextColor
import extensions.applyTint
import extensions.applyViewBorder
import extensions.attach
import extensions.setOnSingleClickListener
import app.decoration.PluralFormatter
import kotlinx.android.synthetic.main.view_recylerview_learning_playlist.*
import logging.Logger
import org.json.JSONArray
import java.util.Locale
import javax.inject.Inject

/**
 * Acts as the presenter's view, as the click listener for adapter rows and as the receiver of the
 * add-playlist menu dialog's choice.
 */
class PlaylistListFragment :
    BaseFragment(),
    PlaylistListView,
    PlaylistViewHolder.PlaylistListener,
    PlaylistMenuDialog.PlaylistMenuListener {

    /**
     * Page number sent with the next fetch; reloadPlaylists resets it to 1 and loadMore sets it
     * from nextPage.
     */
    private var page: Int = 1
    /**
     * Server count from the last response, 0 when absent; shown in the header text and handed to
     * the adapter.
     */
    private var totalCount: Int = 0
    /**
     * Stops the scroll callback from starting a second page load; set right after loadMore and
     * cleared only in removePendingItem.
     */
    private var isLoading: Boolean = false
    /**
     * Next page number from the last response; null means there is no further page, so scrolling
     * loads nothing more.
     */
    private var nextPage: Int? = null
    /**
     * List size just after the null loading row was appended, so the row sits at pendingIndex - 1;
     * -1 means no row is pending.
     */
    private var pendingIndex: Int = -1
    private var ownerId: Int = 0
    /**
     * Set from the arguments; when true it takes precedence over ownerId in choosing which
     * presenter call fetches data.
     */
    private var isTeamDashboard: Boolean = false
    /**
     * Lets the first onResume pass without reloading, because onViewCreated has already requested
     * page 1; every later resume reloads.
     */
    private var skipFirstResume: Boolean = true
    /**
     * Either MY_PLAYLIST or PLAYLIST_FOR_OTHER; picks the tab styling, empty hint, role filter and
     * the flag passed to loadPlaylists.
     */
    private var playlistType: String = "MY_PLAYLIST"
    /**
     * Trimmed search text, or null when blank, so both the request and the empty-result check
     * treat it as no search.
     */
    private var searchKeyword: String? = null
    private var title: String = ""
    /**
     * Backing list for the adapter; null entries are the loading rows added by loadMore.
     */
    private var playlists = ArrayList<Playlist?>()
    /**
     * Filter selections sent with each fetch; seeded from ARGS_FILTER, replaced by the filter
     * screen result and cleared on a tab switch.
     */
    private var filterMap = HashMap<String, Any?>()
    /**
     * Filter definitions built in readArguments from dictionary strings and handed to the filter
     * screens along with filterMap.
     */
    private var typeFilter = Filter()
    private var learnerRoleFilter = Filter()
    private var adminRoleFilter = Filter()
    private var createdByFilter = Filter()

    private lateinit var dataManager: DataManager
    /**
     * Optional host callback, set only through newOwnerInstance; when present it hears tab changes
     * and empty-state visibility, and the list gets an 80 bottom margin.
     */
    private var listener: PlaylistListListener? = null
    @Inject lateinit var presenter: PlaylistListPresenter
    @Inject lateinit var adapter: PlaylistAdapter

    override fun getLayoutResId(): Int
         = R.layout.view_recylerview_learning_playlist

    /**
     * Restarts paging from page 1. Clearing visibleFlag makes the next response count as a first
     * page, so the empty states and adapter are set up again; clearing pendingIndex and isLoading
     * drops loading-row state before the list is emptied.
     */
    private fun reloadPlaylists() {
        visibleFlag = false
        page = 1
        isLoading = false
        pendingIndex = -1
        nextPage = null
        playlists.clear()
        fetchPlaylists()
    }

    /**
     * Injection must happen here, before onViewCreated uses presenter and adapter.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        fragmentComponent.inject(this)
        dataManager = dataManagerUtils.dataManager
    }

    /**
     * Hands server error codes to the shared handler together with the host activity and
     * dataManager.
     */
    override fun onAlertError(errorCode: Int) {
        ServiceResult.onAlertError(hostActivity, errorCode, dataManager)
    }

    /**
     * Request code 1 is the one the options menu passes to FilterActivity; on OK the returned
     * filter_data map replaces filterMap, and the reload in the onResume that follows sends it.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            @Suppress("UNCHECKED_CAST")
            filterMap = data?.getSerializableExtra("filter_data") as HashMap<String, Any?>
        }
    }

    /**
     * Only explore mode (owner id -1) gets a filter menu; each icon is mutated first so tinting it
     * with the header text colour does not alter the drawable shared with other users of that
     * resource.
     */
    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        if (ownerId == -1) {
            inflater.inflate(R.menu.menu_filter, menu)
            for (i in 0 until menu.size()) {
                val buyIcon = menu.getItem(i).icon
                buyIcon.mutate()
                buyIcon.setColorFilter(Color.parseColor(dataManager.headerTextColor), PorterDuff.Mode.SRC_ATOP)
            }
        }
    }

    /**
     * Pairs with attachView in onViewCreated, so the presenter is attached while this fragment's
     * views exist.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        presenter.detachView()
    }

    /**
     * The filter item opens FilterActivity with only the created-by filter and request code 1,
     * matching onActivityResult. Home goes back through the host activity.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.menu_filter -> {
                val typeFilters = arrayListOf(createdByFilter)
                FilterActivity.start(hostActivity, this, typeFilters, filterMap, 1, 3)
            }
            android.R.id.home -> {
                hostActivity.onBackPressed()
            }
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * The first resume follows onViewCreated's own fetch, so only later resumes, such as returning
     * from a filter or playlist screen, reload from page 1.
     */
    override fun onResume() {
        super.onResume()
        if (skipFirstResume) {
            skipFirstResume = false
        } else {
            reloadPlaylists()
        }
    }

    /**
     * While visibleFlag is already true, as after a first page has been shown, neither the views
     * nor the data are set up again here.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        presenter.attachView(this)
        readArguments()
        if (!visibleFlag) {
            initViews()
            fetchPlaylists()
        }
    }

    /**
     * Explore mode shows its own header and toolbar titled by ARGS_TITLE or the dictionary
     * fallback; the other modes show the two tabs instead.
     */
    override fun initViews() {
        styleButtons()
        bindTexts()
        bindButtons()
        if (ownerId == -1) {
            layout_header.visibility = View.VISIBLE
            val toolbarTitle = if (title != "") title else dataManager.getDict("learning_playlist")
            setupBackToolbar(toolBar, toolbarTitle, dataManager)
            toolBar.applyBackgroundColor(dataManager.headerBackgroundColor)
        } else {
            updateTabs()
        }
        if (listener != null) {
            val rvLp = rvItemPlaylistList.layoutParams as ConstraintLayout.LayoutParams
            ViewDimens.setMargins2(requireContext(), rvLp, 0, 0, 0, 80, rvItemPlaylistList)
        }
    }

    /**
     * Copies the arguments into fields, then builds the four filter definitions from dictionary
     * text. Both role filters share the playlist_role category; learner options use 0 and 1 and
     * admin options use 2 to 4, so their values do not overlap.
     */
    fun readArguments() {
        if (arguments != null) {
            ownerId = requireArguments().getInt("ARGS_OWNER_ID")
            isTeamDashboard = requireArguments().getBoolean("ARGS_IS_TEAM_DASHBOARD")
            val titleArgs = requireArguments().getString("ARGS_TITLE", "")
            title = titleArgs
            // ARGS_FILTER is set only by newFilteredInstance, so other modes start with an empty
            // filterMap.
            if (requireArguments().getSerializable("ARGS_FILTER") != null) {
                @Suppress("UNCHECKED_CAST")
                filterMap = requireArguments().getSerializable("ARGS_FILTER") as HashMap<String, Any?>
            }
        }
        val actionList = listOf(
            Filter.Option(0, 0, dataManager.getDict("personal")),
            Filter.Option(1, 1, dataManager.getDict("public")))
        typeFilter = Filter(actionList = actionList, categoryName = "playlist_type", description = dataManager.getDict("playlist_type"))
        val roleActionList = listOf(
            Filter.Option(0, 0, dataManager.getDict("learner")),
            Filter.Option(1, 1, dataManager.getDict("playlist_owner")))
        learnerRoleFilter = Filter(actionList = roleActionList, categoryName = "playlist_role", description = dataManager.getDict("role"))
        val adminActionList = listOf(
            Filter.Option(2, 2, dataManager.getDict("playlist_admin")),
            Filter.Option(3, 3, dataManager.getDict("content_manager")),
            Filter.Option(4, 4, dataManager.getDict("recommender")))
        adminRoleFilter = Filter(actionList = adminActionList, categoryName = "playlist_role", description = dataManager.getDict("role"))
        val createdByActionList = listOf(
            Filter.Option(0, 0, dataManager.getDict("by_admin")),
            Filter.Option(1, 1, dataManager.getDict("by_user")))
        createdByFilter = Filter(actionList = createdByActionList, categoryName = "is_create_from", description = dataManager.getDict("create_by"))
    }

    /**
     * The uppercase assignment later in this method is the text that stays on
     * tv_create_first_playlist. The bold font is loaded from the asset path held in a string
     * resource.
     */
    private fun bindTexts() {
        tv_my_playlist.text = dataManager.getDict("my_playlist")
        tv_playlist_for_others.text = dataManager.getDict("playlist_for_others")
        editTextSearch.hint = dataManager.getDict("search")
        tv_filter.text = dataManager.getDict("filter")
        tv_no_results_suggest.text = dataManager.getDict("no_results_suggest")
        tv_new_playlist_2.text = dataManager.getDict("new_playlist")
        tv_create_first_playlist.text = dataManager.getDict("new_playlist")
        val preCreateContainer = llo_pre_create_container
        tv_create_player.typeface = Typeface.createFromAsset(preCreateContainer.context.assets, preCreateContainer.context.getString(R.string.custom_font_bold))
        tv_create_player.setTextSize(TypedValue.COMPLEX_UNIT_PX, preCreateContainer.resources.getDimension(R.dimen.text_22))
        tv_create_first_playlist.text = dataManager.getDict("new_playlist").uppercase(Locale.getDefault())
        updateEmptyHint()
    }

    /**
     * Both add buttons open the same playlist menu dialog, whose choice comes back through
     * onMenuItemSelected.
     */
    fun bindButtons() {
        BtnAddNewPlaylistBottom.setOnSingleClickListener {
            PlaylistMenuDialog(hostActivity, dataManager, this, PlaylistMenuDialog.getPlaylistMenuItems()).show()
        }
        BtnAddNewPlaylist.setOnSingleClickListener {
            PlaylistMenuDialog(hostActivity, dataManager, this, PlaylistMenuDialog.getPlaylistMenuItems()).show()
        }
        // Search runs only on the IME search action; see onSearchSubmit.
        editTextSearch.setOnEditorActionListener { view: TextView, i: Int, keyEvent: KeyEvent? -> onSearchSubmit(view, i, keyEvent) }
        btnFilter.setOnClickListener { openFilterDialog(it) }
    }

    private fun styleButtons() {
        BtnAddNewPlaylist.applyTint(dataManager.primaryColor)
        BtnAddNewPlaylistBottom.applyTint(dataManager.primaryColor)

        layoutEditTextSearch.applyViewBorder(2, R.color.gray68)
        btnFilter.applyViewBorder(2, R.color.gray68)
        llo_search_filter_box.setBackgroundResource(R.color.white)
    }

    /**
     * The selected tab becomes a filled primary-colour button with no click listener, the other an
     * outlined button that switches tabs, and the info icon is rebound to the matching
     * explanation. Any other playlistType value leaves the tabs as they are.
     */
    private fun updateTabs() {
        if (playlistType == "MY_PLAYLIST") {
            img_information.setOnClickListener(null)
            img_information.setOnClickListener { view -> showMyPlaylistInfo(view) }
            tv_my_playlist.setBackgroundResource(R.drawable.bg_black_rad_4)
            tv_my_playlist.applyTextColor(R.color.white)
            tv_my_playlist.applyTint(dataManager.primaryColor)
            tv_my_playlist.setOnClickListener(null)
            tv_playlist_for_others.setBackgroundResource(R.drawable.stroke_gray_rad_4)
            tv_playlist_for_others.applyStrokeColor(dataManager.primaryColor)
            tv_playlist_for_others.backgroundTintList = null
            tv_playlist_for_others.applyTextBorder(3, dataManager.primaryColor)
            tv_playlist_for_others.setOnClickListener { view -> switchToOthersTab(view) }
        } else if (playlistType == "PLAYLIST_FOR_OTHER") {
            img_information.setOnClickListener(null)
            img_information.setOnClickListener { view -> showOthersPlaylistInfo(view) }
            tv_my_playlist.setBackgroundResource(R.drawable.stroke_gray_rad_4)
            tv_my_playlist.applyStrokeColor(dataManager.primaryColor)
            tv_my_playlist.backgroundTintList = null
            tv_my_playlist.applyTextBorder(3, dataManager.primaryColor)
            tv_my_playlist.setOnClickListener { view -> switchToMyTab(view) }
            tv_playlist_for_others.setBackgroundResource(R.drawable.bg_black_rad_4)
            tv_playlist_for_others.applyTextColor(R.color.white)
            tv_playlist_for_others.applyTint(dataManager.primaryColor)
            tv_playlist_for_others.setOnClickListener(null)
        }
    }

    /**
     * Team dashboard text takes priority over the tab; otherwise the text follows playlistType.
     */
    private fun updateEmptyHint() {
        tv_create_player.text = if (isTeamDashboard) {
            String.format(dataManager.getDict("let_create_xx"), dataManager.getDict("playlist"))
        } else if (playlistType == "PLAYLIST_FOR_OTHER") {
            dataManager.getDict("start_create_playlist_for_other")
        } else {
            dataManager.getDict("start_create_playlist")
        }
        tv_create_player.text = if (isTeamDashboard) {
            String.format(dataManager.getDict("let_create_xx"), dataManager.getDict("playlist"))
        } else if (playlistType == "PLAYLIST_FOR_OTHER") {
            dataManager.getDict("start_create_playlist_for_other")
        } else {
            dataManager.getDict("start_create_playlist")
        }
    }

    /**
     * Returns false even after handling a search, so the action is not reported as consumed.
     * Example: typing only spaces trims to an empty string, so searchKeyword becomes null and the
     * reload sends no keyword.
     */
    private fun onSearchSubmit(view: TextView, i: Int, keyEvent: KeyEvent?): Boolean {
        if (i == EditorInfo.IME_ACTION_SEARCH) {
            val keyword = editTextSearch.text.toString().trim()
            searchKeyword = keyword
            if (searchKeyword == "") {
                searchKeyword = null
            }
            reloadPlaylists()
            editTextSearch.clearFocus()
            KeyboardUtil.hideKeyboard(hostActivity, editTextSearch)
        }
        return false
    }


    /**
     * The listener hears the new type first; search text, keyword and filters are then cleared
     * before reloading, so choices made on one tab are not carried into the other.
     */
    private fun switchToMyTab(it: View) {
        playlistType = "MY_PLAYLIST"
        listener?.onPlaylistTypeChanged(playlistType)
        updateTabs()
        updateEmptyHint()
        editTextSearch.text.clear()
        searchKeyword = null
        filterMap.clear()
        reloadPlaylists()
        editTextSearch.clearFocus()
        KeyboardUtil.hideKeyboard(hostActivity, editTextSearch)
    }

    /**
     * Mirrors switchToMyTab for the PLAYLIST_FOR_OTHER tab.
     */
    private fun switchToOthersTab(it: View) {
        playlistType = "PLAYLIST_FOR_OTHER"
        listener?.onPlaylistTypeChanged(playlistType)

        updateTabs()
        updateEmptyHint()
        editTextSearch.text.clear()
        searchKeyword = null
        filterMap.clear()
        reloadPlaylists()
        editTextSearch.clearFocus()
        KeyboardUtil.hideKeyboard(hostActivity, editTextSearch)
    }

    /**
     * Title is fixed English text while the body comes from the dictionary.
     */
    private fun showMyPlaylistInfo(it: View) {
        PlaylistRoleDialog(requireContext()).show("What is My Playlist", dataManager.getDict("close"), contentFallback = dataManager.getDict("my_playlist_desc"))
    }

    private fun showOthersPlaylistInfo(it: View) {
        PlaylistRoleDialog(requireContext()).show("What is Playlist created for others", dataManager.getDict("close"), contentFallback = dataManager.getDict("playlist_for_others_desc"))
    }

    /**
     * Offers the type filter plus the role filter for the current tab: learner roles on
     * MY_PLAYLIST, admin roles otherwise. Starts NewFilterActivity with request code 6.
     */
    private fun openFilterDialog(view: View) {
        val filters = arrayListOf(typeFilter,
            if (playlistType == "MY_PLAYLIST") learnerRoleFilter else adminRoleFilter)
        NewFilterActivity.startForResult(6, hostActivity, this, filters, filterMap)
    }

    /**
     * Hands the shared playlists list to the adapter; the last flag is true in explore mode or on
     * the team dashboard.
     */
    fun setupAdapter() {
        adapter.configure(hostActivity, dataManager, playlists, totalCount, ownerId == -1 || isTeamDashboard)
        adapter.setOnPlaylistClickListener(this)
    }

    fun setupRecyclerView() {
        val manager = LinearLayoutManager(hostActivity)
        rvItemPlaylistList.layoutManager = manager
        rvItemPlaylistList.adapter = adapter
        // A load starts only when nothing is loading, a nextPage exists and the reported counts
        // pass the checks. Example: currentItems 19 with totalItemCount 20 passes since 19 <= 21;
        // currentItems 0 or totalItemCount -1 never loads. isLoading is set after loadMore so the
        // callback waits for removePendingItem.
        rvItemPlaylistList.attach(manager) { currentItems, totalItemCount ->
            if (!isLoading && currentItems <= totalItemCount + 1 && currentItems != 0 && totalItemCount != -1) {
                val nextPageVal = nextPage
                if (nextPageVal != null) {
                    loadMore(nextPageVal)
                    isLoading = true
                }
            }
        }
    }

    /**
     * Team dashboard takes precedence over explore mode, which takes precedence over the tab list;
     * only the tab list sends searchKeyword. Offline, the loading row is removed through post, so
     * it runs after the refresh that loadMore posted just before.
     */
    override fun fetchPlaylists() {
        if (NetworkChecker.checkNetworkConnected(hostActivity, true, dataManager)) {
            if (isTeamDashboard) {
                presenter.loadTeamDashboardPlaylists(ownerId, page)
            } else if (ownerId == -1) {
                presenter.loadExplorePlaylists(page, filterMap)
            } else {
                presenter.loadPlaylists(playlistType == "PLAYLIST_FOR_OTHER", page, searchKeyword, filterMap)
            }
        } else {
            rvItemPlaylistList.post { removePendingItem() }
        }
    }

    /**
     * On a first page (visibleFlag false) the response picks one of three states: empty with no
     * search shows the create prompt, empty with a search shows the no-result message, and
     * non-empty sets up the adapter and recycler view. Later pages only drop the loading row.
     */
    override fun onPlaylistsLoaded(baseResponseList: BaseResponseList) {
        nextPage = baseResponseList.next
        totalCount = baseResponseList.count ?: 0

        // The count text is picked by PluralFormatter from the dictionary pattern for totalCount,
        // lowercased, after the dictionary word for total.
        tv_number_of_playlist.text = "${dataManager.getDict("total")} ${PluralFormatter.formatChoice(dataManager.getDict("learning_playlist_unit"), totalCount).lowercase(Locale.getDefault())}"

        // Results are wrapped in a JSONArray, turned into a string and parsed back with Gson into
        // Playlist objects.
        val type = object : TypeToken<List<Playlist>>() {}.type
        val jsonString = JSONArray(baseResponseList.results).toString()
        val json: List<Playlist> = Gson().fromJson(jsonString, type)

        playlists.addAll(json)
        if (!visibleFlag) {
            if (!isTeamDashboard) {
                llo_filter_container.visibility = View.VISIBLE
            }
            visibleFlag = true
            if (playlists.isEmpty()) {
                if (searchKeyword.isNullOrEmpty()) {
                    llo_pre_create_container.visibility = View.VISIBLE
                    rl_empty_container_outside.visibility = View.GONE
                    // With a listener the host decides its empty container; with none the fragment
                    // hides its own rl_empty_container.
                    listener?.setEmptyStateVisible(false) ?: run { rl_empty_container.visibility = View.GONE }
                } else {
                    rl_empty_container_outside.visibility = View.VISIBLE
                    llo_pre_create_container.visibility = View.GONE
                    llo_search_no_result_container.visibility = View.VISIBLE
                    // Example: searchKeyword abc shows for "abc".
                    tv_no_result_for.text = "for" + " " + "\"" + searchKeyword + "\""
                }
            } else {
                llo_search_no_result_container.visibility = View.GONE
                llo_pre_create_container.visibility = View.GONE
                rl_empty_container_outside.visibility = View.VISIBLE
                listener?.setEmptyStateVisible(true) ?: run { rl_empty_container.visibility = View.VISIBLE }
                setupAdapter()
                setupRecyclerView()
            }
        } else {
            removePendingItem()
        }
    }

    /**
     * Parses and appends exactly as onPlaylistsLoaded does, but always hides the filter bar, and
     * on a first page toggles the recycler view instead of the create prompt.
     */
    override fun onNextPageLoaded(baseResponseList: BaseResponseList) {
        nextPage = baseResponseList.next
        totalCount = baseResponseList.count ?: 0
        val type = object : TypeToken<List<Playlist>>() {}.type
        val jsonString = JSONArray(baseResponseList.results).toString()
        val json: List<Playlist> = Gson().fromJson(jsonString, type)
        playlists.addAll(json)
        llo_filter_container.visibility = View.GONE
        if (!visibleFlag) {
            visibleFlag = true
            if (playlists.isEmpty()) {
                llo_search_no_result_container.visibility = View.VISIBLE
                rvItemPlaylistList.visibility = View.GONE
            } else {
                llo_search_no_result_container.visibility = View.GONE
                rvItemPlaylistList.visibility = View.VISIBLE
                rl_empty_container.visibility = View.GONE
                setupAdapter()
                setupRecyclerView()
            }
        } else {
            removePendingItem()
        }
    }

    /**
     * page comes from nextPage, which the scroll callback has checked is non-null. The refresh is
     * posted with a copy of the list so the adapter shows the loading row. Example: 20 playlists
     * become 21 entries and pendingIndex 21, so removal later targets index 20.
     */
    override fun loadMore(next: Int) {
        page = nextPage!!
        // A null entry is the loading row shown while the next page is fetched
        playlists.add(null)
        rvItemPlaylistList.post { refreshAdapter() }
        pendingIndex = playlists.size
        fetchPlaylists()
    }

    /**
     * Does nothing when no row is pending; otherwise removes the row at pendingIndex - 1, hands
     * the list to the adapter and lets scrolling load again.
     */
    override fun removePendingItem() {
        if (pendingIndex != -1) {
            playlists.removeAt(pendingIndex - 1)
            adapter.setPlaylists(playlists)
            isLoading = false
            pendingIndex = -1
        }
    }

    /**
     * Shows the container's loading view only for a first page; later pages show the null row
     * instead.
     */
    override fun showEmptyState() {
        if (!visibleFlag) {
            rl_empty_container_outside.showLoading()
        }
    }

    /**
     * Restores the container's content only for a first page, matching showEmptyState.
     */
    override fun hideEmptyState() {
        if (!visibleFlag) {
            rl_empty_container_outside.showContent()
        }
    }

    /**
     * Logs the message, shows it as a toast, passes the throwable to the shared handler, then
     * drops any loading row so scrolling can request the page again.
     */
    override fun onFailure(throwable: Throwable) {
        Logger.error(throwable.message.toString())
        showToast(throwable.message.toString())
        ServiceResult.onThrowableException(hostActivity, throwable)
        removePendingItem()
    }

    /**
     * On the others tab, playlists of type 1 open only when user-generated public playlists are
     * enabled, and any other type always opens; both open with fromCreateForOther. On my tab the
     * owner id is passed only on the team dashboard, otherwise 0.
     */
    override fun onPlaylistSelected(playlist: Playlist) {
        if (playlistType == "PLAYLIST_FOR_OTHER") {
            if (playlist.playlistType == 1) {
                if (dataManager.userGeneratedPublicPlaylistIsEnabled) {
                    LearningPlaylistActivity.start(hostActivity, playlist.id, true, ownerId = ownerId, fromCreateForOther = true)
                }
            } else {
                LearningPlaylistActivity.start(hostActivity, playlist.id, true, ownerId = ownerId, fromCreateForOther = true)
            }
        } else {
            LearningPlaylistActivity.start(hostActivity, playlist.id, false, ownerId = if (isTeamDashboard) ownerId else 0)
        }
    }

    /**
     * Passes a copy, so later changes to playlists reach the adapter only through the next
     * setPlaylists.
     */
    private fun refreshAdapter() = adapter.setPlaylists(ArrayList(playlists))

    /**
     * duplicate_playlist marks the new playlist as a duplicate; the playlist type sent is 0 on
     * MY_PLAYLIST and 99 otherwise.
     */
    override fun onMenuItemSelected(itemClickedName: String, setting: PlaylistContentSetting?, id: Int) {
        val isDuplicate = itemClickedName == "duplicate_playlist"
        val playlistTypeInt = if (playlistType == "MY_PLAYLIST") 0 else 99
        CreatePlaylistActivity.start(hostActivity, ownerId, playlistTypeInt, isDuplicate, isTeamDashboard, false)
    }

    companion object {
        /**
         * For the tab and team dashboard modes; the listener is set directly on the instance, not
         * stored in the arguments.
         */
        fun newOwnerInstance(ownerId: Int, isTeamDashboard: Boolean, listener: PlaylistListListener?): PlaylistListFragment {
            return PlaylistListFragment().apply {
                arguments = Bundle().apply {
                    putInt("ARGS_OWNER_ID", ownerId)
                    putBoolean("ARGS_IS_TEAM_DASHBOARD", isTeamDashboard)
                }
                this.listener = listener
            }
        }

        /**
         * Explore mode: owner id -1 selects the toolbar, filter menu and loadExplorePlaylists
         * path, and the given filter map becomes the starting filterMap.
         */
        fun newFilteredInstance(title: String = "", filter: HashMap<String, String>? = null): PlaylistListFragment {
            return PlaylistListFragment().apply { arguments = Bundle().apply { putInt("ARGS_OWNER_ID", -1); putBoolean("ARGS_IS_TEAM_DASHBOARD", false); putString("ARGS_TITLE", title); putSerializable("ARGS_FILTER", filter) } }
        }
    }
}
