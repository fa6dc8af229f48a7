/*
 * Lets the user set how a playlist is shared (unpublished, published to everyone, or published to
 * chosen viewers) across two pages inside one activity. On start it reads the playlist id and asks
 * the presenter for the current status, and onPublishStatusLoaded then sets the menu text and the
 * radios. publishType holds the user's choice, and btnNext routes it either to a confirm dialog
 * or, for chosen viewers, to the add-viewer page. That page loads team accounts and a paged,
 * searchable suggestion list, and moves accounts between accountsToAdd and the selected adapter.
 * submitPublishStatus sends the result, and presenter callbacks arrive through ShareToLearnView.
 */
package com.talsazo.hrd.ui.main.content.minor.playlist.sharetolearn

import android.app.Activity
import android.content.Intent
import android.graphics.Rect
import android.os.Bundle
import android.view.MenuItem
import android.view.MotionEvent
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.talsazo.bki.R
import com.talsazo.hrd.base.mvp.BaseMvpActivity
import com.talsazo.hrd.custom.dialog.custom.ConfirmDialog
import com.talsazo.hrd.custom.dialog.custom.CustomProgressDialog
import com.talsazo.hrd.custom.dialog.custom.PlaylistMenuDialog
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.learningplaylist.ContentPeriodPublish
import com.talsazo.hrd.data.model.response.success.learningplaylist.PlaylistAccount
import com.talsazo.hrd.data.model.response.success.learningplaylist.PlaylistContentSetting
import com.talsazo.hrd.data.model.response.success.learningplaylist.PlaylistPublishStatus
import com.talsazo.hrd.data.model.response.success.learningplaylist.PostPlaylistPublishStatus
import com.talsazo.hrd.data.remote.ServiceResult
import com.talsazo.hrd.ui.main.content.minor.playlist.createplaylist.PlaylistAccountAdapter
import com.talsazo.hrd.util.KeyboardUtil
import com.talsazo.hrd.util.NetworkChecker
import extensions.clicks
import extensions.endlessScroll
import extensions.setColor
import extensions.textChangeBinder
import extensions.tintBackground
import extensions.tintText
import kotlinx.android.synthetic.main.activity_share_to_learn.*
import logging.Logger
import java.util.Timer
import java.util.TimerTask
import javax.inject.Inject

/**
 * Serves as the presenter's view and as the listener for the confirm dialog, the publish menu
 * dialog and the suggestion adapter, so all their callbacks land in the methods below.
 */
class ShareToLearnActivity : BaseMvpActivity(), ShareToLearnView, ConfirmDialog.ConfirmListener, PlaylistMenuDialog.PlaylistMenuListener, PlaylistAccountAdapter.OnAccountSelectedListener {

    @Inject
    lateinit var presenter: ShareToLearnPresenter

    @Inject
    lateinit var playlistSelectAccountToShareAdapter: PlaylistAccountAdapter

    @Inject
    lateinit var selectedAccountToShareAdapter: ShareAccountAdapter

    private lateinit var dataManager: DataManager
    private lateinit var dialogProgressCustom: CustomProgressDialog

    /**
     * One of "PUBLISH_TYPE_UNPUBLISH", "PUBLISH_TYPE_PUBLISH_TO_EVERYONE" or
     * "PUBLISH_TYPE_PUBLISH_TO_SELECTED_USER". It stays empty until a status loads or the menu is
     * used, and while it is empty btnNext does nothing.
     */
    private var publishType: String = ""
    /**
     * Either "PAGE_TYPE_SHARE_TO_LEARN" or "PAGE_TYPE_ADD_VIEWER", and only switchPage sets it; it
     * decides what btnNext does, the button's label and the toolbar home action.
     */
    private var pageType: String = ""

    /**
     * Stays 0 when the intent has no extras, and Bundle.getInt also gives 0 for a missing key.
     */
    private var playlistId: Int = 0
    /**
     * Kept so that setupPublishRadios can preselect a radio from isPermission whenever "publish"
     * is chosen from the menu.
     */
    private var publishStatus: PlaylistPublishStatus? = null
    /**
     * The current viewers, which is the same list object that onAccountsLoaded receives and its
     * remove handler edits; its ids are sent in submitPublishStatus.
     */
    private var selectedAccounts: ArrayList<PlaylistAccount?> = ArrayList()
    /**
     * Shared with the suggestion adapter. Pages are appended to it, and a null entry marks the
     * load-more row.
     */
    private var suggestionAccounts: ArrayList<PlaylistAccount?> = ArrayList()

    /**
     * All team accounts from the last load. This list and the two beside it are cleared whenever
     * the user returns to the share page.
     */
    private var teamAccounts: ArrayList<PlaylistAccount?> = ArrayList()
    /**
     * The team accounts not yet selected; this is the set that "select all" (id -1) adds, and its
     * size is the adapter's member count.
     */
    private var accountsToAdd: ArrayList<PlaylistAccount?> = ArrayList()

    /**
     * Null means no filter. It is set only from non-blank search text and is reset to null after
     * an account is picked.
     */
    private var searchText: String? = null

    private var searchTimer: Timer? = null

    /**
     * The page to request next, as reported by the last response; null stops the endless scroll
     * from loading more.
     */
    private var nextPage: Int? = null
    /**
     * The page to request. A value of 1 means a fresh list, which turns on the full-view loader
     * and the rebinding in onSuggestionsLoaded.
     */
    private var page: Int = 1

    /**
     * True from the moment a next page is requested until its marker is removed or the list is
     * reloaded; while true, no further load-more is triggered.
     */
    private var isLoadingMore = false
    /**
     * The list size right after the null marker was appended, so the marker sits at
     * loadingMarkerIndex - 1; it is -1 when there is no marker.
     */
    private var loadingMarkerIndex = -1

    override fun getLayoutId(): Int {
        return R.layout.activity_share_to_learn
    }

    /**
     * Order matters here: injection and attachView must come before any presenter call, and
     * playlistId must be read before fetchPublishStatus sends it.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        activityComponent.inject(this)
        presenter.attachView(this)

        dataManager = dataManagerUtils.provideDataManager()
        dialogProgressCustom = CustomProgressDialog(this)

        readPlaylistId()

        setupViews()
        fetchPublishStatus()
    }

    override fun onDestroy() {
        // Cancelled so that a pending search does not run after the activity is gone.
        searchTimer?.cancel()
        presenter.detachView()
        super.onDestroy()
    }

    fun setupViews() {
        toolBar.tintBackground(dataManager.headerBackgroundColor)
        btnNext.tintText(dataManager.primaryColor)
        setupToolbar(toolBar, dataManager.getDict("share_to_learn"), dataManager)

        bindTexts()
        setupClickListeners()

        // Starting on the share page also clears the account lists and sets the button text.
        switchPage("PAGE_TYPE_SHARE_TO_LEARN")
    }

    private fun bindTexts() {
        publishDescriptionTextView.text = dataManager.getDict("share_to_learn_desc")
        publishToEveryoneTextView.text = dataManager.getDict("publish_to_everyone")
        publishToEveryoneDescTextView.text = dataManager.getDict("publish_to_everyone_desc")
        viewerTextView.text = dataManager.getDict("add_viewer")
        viewerDescTextView.text = dataManager.getDict("add_viewer_desc")
        viewerAddedDescTextView.text = dataManager.getDict("add_viewer_desc")
        edtSelectAccountToShare.hint = dataManager.getDict("select_user")
        btnBottom_cancel.text = dataManager.getDict("cancel")
        btnNext.text = dataManager.getDict("next")
    }

    /**
     * The button reads "confirm" only when publishing to selected users on the add-viewer page,
     * where the next tap submits; in every other case it reads "next".
     */
    private fun updateConfirmButtonText() {
        layoutBottomButton.visibility = View.VISIBLE
        if (publishType == "PUBLISH_TYPE_PUBLISH_TO_SELECTED_USER") {
            if (this.pageType == "PAGE_TYPE_SHARE_TO_LEARN") {
                btnNext.text = dataManager.getDict("next")
            }
            else {
                btnNext.text = dataManager.getDict("confirm")
            }

        }
        else {
            btnNext.text = dataManager.getDict("next")
        }
    }

    private fun setupClickListeners() {

        layoutSelectPlaylistPublicType.clicks {
            // These two names are exactly what onMenuItemSelected checks for.
            val menuList: ArrayList<String> = arrayListOf("unpublish", "publish")
            PlaylistMenuDialog(this, dataManager, this, menuList).show()
        }

        btnBottom_cancel.clicks {
            onBackPressed()
        }

        btnNext.clicks {
            // Unpublish and publish-to-everyone go through a confirm dialog first. While
            // publishType is still empty no branch matches, so the tap does nothing.
            when (publishType) {
                "PUBLISH_TYPE_PUBLISH_TO_SELECTED_USER" -> {
                    if (this.pageType == "PAGE_TYPE_SHARE_TO_LEARN") {
                        // Choosing viewers takes two steps: the first tap loads team accounts, and
                        // only a tap on the add-viewer page submits.
                        switchPage("PAGE_TYPE_ADD_VIEWER")
                    }
                    else {
                        submitPublishStatus()
                    }
                }
                "PUBLISH_TYPE_UNPUBLISH", "PUBLISH_TYPE_PUBLISH_TO_EVERYONE" -> showConfirmDialog()
            }
        }

        // Debounce the search: only the last text typed within 500 ms triggers a reload
        edtSelectAccountToShare.textChangeBinder {
            runOnUiThread {
                searchTimer?.cancel()
                searchTimer = Timer()
                searchTimer?.schedule(object: TimerTask() {
                    override fun run() {
                        // The Timer's thread only waits out the delay; the work is posted to the
                        // UI thread. Null or blank text leaves searchText and the list as they were.
                        runOnUiThread {
                            if (it != null) {
                                if (!it.isBlank()) {
                                    searchText = it.toString()
                                    reloadSuggestions()
                                }
                            }
                        }
                    }
                }, 500)
            }
        }

        // Focusing the search field shows the suggestion area, and dispatchTouchEvent hides it
        // again when the user taps outside.
        edtSelectAccountToShare.setOnFocusChangeListener { _, hasFocus ->
            if (hasFocus) {
                loadingEmptyView.visibility = View.VISIBLE
            }
        }
    }

    override fun onPublishStatusLoaded(playlistPublishStatus: PlaylistPublishStatus) {
        this.publishStatus = playlistPublishStatus

        // typePublish -1 means unpublished and 0 means published; any other value leaves
        // publishType and the views unchanged. For 0, publishType is set by setupPublishRadios.
        when (playlistPublishStatus.contentPeriodPublish.typePublish) {
            -1 -> {
                publishType = "PUBLISH_TYPE_UNPUBLISH"
                menuTextView.text = dataManager.getDict("unpublish")
                publishLayout.visibility = View.GONE
            }

            0 -> {
                menuTextView.text = dataManager.getDict("publish")
                publishLayout.visibility = View.VISIBLE
                setupPublishRadios()
            }
        }
    }

    /**
     * The listeners are attached before the initial check, so checking one radio also unchecks the
     * other through them. The preselection follows publishStatus.isPermission: true picks selected
     * users, while false or no status picks everyone, matching the flag that submitPublishStatus
     * sends.
     */
    private fun setupPublishRadios() {
        everyoneRadioButton.apply {
            setColor(dataManager.primaryColor)
            setOnCheckedChangeListener { _, isChecked ->
                if (isChecked) {
                    publishType = "PUBLISH_TYPE_PUBLISH_TO_EVERYONE"
                    userRadioButton.setChecked(false)
                }
            }
        }

        userRadioButton.apply {
            setColor(dataManager.primaryColor)
            setOnCheckedChangeListener { _, isChecked ->
                if (isChecked) {
                    publishType = "PUBLISH_TYPE_PUBLISH_TO_SELECTED_USER"
                    everyoneRadioButton.setChecked(false)
                }
            }
        }

        publishToEveryoneLayout.setOnClickListener {
            everyoneRadioButton.setChecked(true)
            userRadioButton.setChecked(false)
            publishType = "PUBLISH_TYPE_PUBLISH_TO_EVERYONE"
        }

        viewerLayout.setOnClickListener {
            everyoneRadioButton.setChecked(false)
            userRadioButton.setChecked(true)
            publishType = "PUBLISH_TYPE_PUBLISH_TO_SELECTED_USER"
        }

        if (publishStatus != null) {
            if (publishStatus!!.isPermission) {
                publishType = "PUBLISH_TYPE_PUBLISH_TO_SELECTED_USER"
                userRadioButton.setChecked(true)
            }
            else {
                publishType = "PUBLISH_TYPE_PUBLISH_TO_EVERYONE"
                everyoneRadioButton.setChecked(true)
            }
        }
        else {
            publishType = "PUBLISH_TYPE_PUBLISH_TO_EVERYONE"
            everyoneRadioButton.setChecked(true)
        }
    }

    /**
     * "publish" does not set publishType itself. setupPublishRadios restores it from the loaded
     * status, so choosing publish again resets any change the user made to the radios.
     */
    override fun onMenuItemSelected(itemClickedName: String, setting: PlaylistContentSetting?, index: Int) {
        if (itemClickedName == "unpublish") {
            publishType = "PUBLISH_TYPE_UNPUBLISH"
            menuTextView.text = dataManager.getDict("unpublish")
            publishLayout.visibility = View.GONE
        }
        else if (itemClickedName == "publish") {
            menuTextView.text = dataManager.getDict("publish")
            publishLayout.visibility = View.VISIBLE
            setupPublishRadios()
        }

        updateConfirmButtonText()
    }

    private fun showConfirmDialog() {
        val dialogMessage: String
        // Each message joins two dictionary texts with two <br> tags. Any type other than
        // unpublish gets the everyone text, though from btnNext only these two types reach this
        // point.
        if (publishType == "PUBLISH_TYPE_UNPUBLISH") {
            dialogMessage = String.format("%s <br><br>%s", dataManager.getDict("confirm_unpublish_playlist"), dataManager.getDict("selected_viewer_remove"))
        }
        else {
            dialogMessage = String.format("%s <br><br>%s", dataManager.getDict("confirm_publish_to_everyone"), dataManager.getDict("all_user_follow_duplicate"))
        }

        ConfirmDialog(this, dataManager).showDialog(
            dataManager.getDict("share_to_learn"),
            dialogMessage,
            dataManager.getDict("confirm"),
            dataManager.getDict("back"),
            this)
    }

    /**
     * Both confirm paths end here, and the submit reads whatever publishType is current.
     */
    override fun onConfirm(textHeader: String) {
        submitPublishStatus()
    }

    /**
     * Cancelling leaves all state as it was.
     */
    override fun onCancel2() {

    }

    override fun showProgress() {
        dialogProgressCustom.show()
    }

    override fun hideProgress() {
        dialogProgressCustom.dismissIfShowing()
    }

    /**
     * Only the first page uses the full-view loader; later pages show the null marker row instead.
     */
    override fun showEmptyLoading() {
        // Posted to the UI thread so it is safe whichever thread starts a load.
        runOnUiThread {
            if (page == 1) loadingEmptyView?.showLoading()
        }
    }

    override fun hideEmptyLoading() {
        runOnUiThread {
            if (page == 1) loadingEmptyView?.showContent()
        }
    }

    /**
     * accountsToAdd receives each team account whose id is not among the selected ones; for
     * example, team ids 1, 2, 3 with 2 selected gives 1 and 3. The list is appended to, not
     * replaced, and it is empty here because the add-viewer page is reached only from the share
     * page, whose switchPage clears it.
     */
    override fun onAccountsLoaded(teamAccountList: ArrayList<PlaylistAccount?>, selectedAccountList: ArrayList<PlaylistAccount?>) {
        selectedAccounts = selectedAccountList
        teamAccounts = teamAccountList

        for (account in teamAccountList) {
            if (selectedAccountList.none { it?.id == account?.id }) {
                accountsToAdd.add(account)
            }
        }

        if (accountsToAdd.isNotEmpty()) {
            playlistSelectAccountToShareAdapter.setMemberCount(accountsToAdd.size)
        }
        
        reloadSuggestions()

        selectedAccountToShareAdapter.setAccounts(dataManager, selectedAccountList)
        // A removed viewer goes back into accountsToAdd only if teamAccounts contains it by
        // equality; otherwise it simply leaves the selection.
        selectedAccountToShareAdapter.onItemClick = {
            removeAccount: PlaylistAccount ->

            selectedAccountList.remove(removeAccount)

            if (teamAccounts.contains(removeAccount)) {
                accountsToAdd.add(removeAccount)
                playlistSelectAccountToShareAdapter.setMemberCount(accountsToAdd.size)
            }
        }

        recyclerViewSelectedMembers.layoutManager = LinearLayoutManager(this)
        recyclerViewSelectedMembers.adapter = selectedAccountToShareAdapter

        // The page switch happens only once the accounts arrive, although pageType already says
        // add-viewer.
        setupToolbar(toolBar, dataManager.getDict("add_viewer"), dataManager)
        pageShareToLearnScroll.visibility = View.GONE
        pageAddViewerScroll.visibility = View.VISIBLE
    }

    /**
     * The new page is appended before the marker is removed. Because the new rows come after the
     * marker, its position at loadingMarkerIndex - 1 is still correct.
     */
    override fun onSuggestionsLoaded(nextPage: Int?, suggestionList: ArrayList<PlaylistAccount?>) {
        this.nextPage = nextPage
        suggestionAccounts.addAll(suggestionList)

        if (page == 1) {
            bindSuggestions()
            setupSuggestionList()
        }
        else {
            removeLoadingMarker()
        }
    }

    /**
     * Picking an account clears the search and reloads the unfiltered first page, then closes the
     * suggestion area and the keyboard.
     */
    override fun onAccountSelected(selectedAccount: PlaylistAccount) {
        edtSelectAccountToShare.clearFocus()
        edtSelectAccountToShare.setText(null)

        searchText = null
        reloadSuggestions()

        loadingEmptyView.visibility = View.GONE
        KeyboardUtil.hideKeyboard(this@ShareToLearnActivity, edtSelectAccountToShare)

        // An id of -1 stands for "select all remaining accounts"
        if (selectedAccount.id == -1) {
            // All remaining team accounts move to the selected adapter at once, which leaves the
            // member count at 0.
            selectedAccountToShareAdapter.prependAccounts(accountsToAdd)
            accountsToAdd.clear()
        }
        else {
            var accountIndex = -1

            val accountIterator = accountsToAdd.iterator()
            // Matched by id. An account missing from accountsToAdd is still prepended; it just
            // removes nothing from accountsToAdd.
            for ((index, account) in accountIterator.withIndex()) {
                if (account?.id == selectedAccount.id) {
                    accountIndex = index
                    break
                }
            }

            if (accountIndex != -1) {
                accountsToAdd.removeAt(accountIndex)
            }

            selectedAccountToShareAdapter.prependAccounts(arrayListOf(selectedAccount))
        }

        playlistSelectAccountToShareAdapter.setMemberCount(accountsToAdd.size)
    }

    /**
     * On a finger lift while the suggestion area is visible, a tap outside both that area and the
     * search field clears focus, hides the keyboard and hides the area. The event is always passed
     * on.
     */
    override fun dispatchTouchEvent(event: MotionEvent): Boolean {
        if (event.action == MotionEvent.ACTION_UP) {
            if (loadingEmptyView.visibility == View.VISIBLE) {
                val outRectEmptyView = Rect()
                val outRectUserEditText = Rect()

                loadingEmptyView.getGlobalVisibleRect(outRectEmptyView)
                edtSelectAccountToShare.getGlobalVisibleRect(outRectUserEditText)
                if (!outRectEmptyView.contains(event.rawX.toInt(), event.rawY.toInt()) && !outRectUserEditText.contains(event.rawX.toInt(), event.rawY.toInt())) {
                    edtSelectAccountToShare.clearFocus()
                    KeyboardUtil.hideKeyboard(this@ShareToLearnActivity, edtSelectAccountToShare)
                    loadingEmptyView.visibility = View.GONE
                }
            }
        }

        return super.dispatchTouchEvent(event)
    }

    /**
     * Launcher starts this activity with request code 999, so the caller receives RESULT_OK for
     * that code.
     */
    override fun finishWithResult() {
        setResult(RESULT_OK)
        finish()
    }

    /**
     * Home leaves from the share page, but from the add-viewer page it returns to the share page,
     * which clears the account lists. The super result is returned in both cases.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            if (pageType == "PAGE_TYPE_SHARE_TO_LEARN") {
                onBackPressed()
            }
            else {
                switchPage("PAGE_TYPE_SHARE_TO_LEARN")
            }
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * The message is logged and shown as a toast, and ServiceResult then handles the throwable.
     */
    override fun onError(error: Throwable) {
        Logger.debug(error.message.toString())
        showToast2(error.message.toString())
        ServiceResult.onThrowableException(this, error)
    }

    override fun onServiceError(code: Int) {
        ServiceResult.onAlertError(this, code, dataManager)
    }

    /**
     * Sends the current page and searchText together with selectedAccounts; when offline, no
     * request is made.
     */
    private fun loadSuggestions() {
        if (NetworkChecker.checkNetworkConnected(this@ShareToLearnActivity, true, dataManager)) {
            presenter.callPublishAccountList(playlistId, selectedAccounts, page, searchText)
        }
    }

    private fun loadMoreSuggestions() {
        // The unwrap cannot fail here, because the only caller runs inside nextPage?.let.
        page = nextPage!!
        // A null entry shows the loading row at the end of the list
        suggestionAccounts.add(null)
        // The adapter receives a copy that includes the marker, applied on a later pass of the
        // RecyclerView's queue rather than inside the scroll callback.
        rvItemAccountSuggestion.post {
            playlistSelectAccountToShareAdapter.setPlaylistAccounts(ArrayList(suggestionAccounts))
        }
        // Example: 20 suggestions plus the marker give a size of 21, so the marker is at index 20.
        loadingMarkerIndex = suggestionAccounts.size

        loadSuggestions()
    }

    private fun reloadSuggestions() {
        // A next page still in flight is dropped, so it is not taken for this first page.
        if (isLoadingMore) presenter.clearDisposables()
        page = 1
        isLoadingMore = false
        loadingMarkerIndex = -1
        // The adapter shares this list, so it is cleared and told so together on the UI thread.
        runOnUiThread {
            suggestionAccounts.clear()
            playlistSelectAccountToShareAdapter.notifyDataSetChanged()
        }
        loadSuggestions()
    }

    private fun removeLoadingMarker() {
        if (loadingMarkerIndex != -1) {
            // Example: a loadingMarkerIndex of 21 removes position 20, which is still the null
            // even after the next page was appended from 21 onward.
            suggestionAccounts.removeAt(loadingMarkerIndex - 1)
            // Here the adapter receives suggestionAccounts itself, not a copy.
            playlistSelectAccountToShareAdapter.setPlaylistAccounts(suggestionAccounts)
            isLoadingMore = false
            loadingMarkerIndex = -1
        }
    }

    /**
     * Everyone sends typePublish 0 with the flag false; selected users send 0, true and the ids of
     * selectedAccounts with duplicates removed by equality; any other type sends -1 alone. These
     * values mirror what onPublishStatusLoaded and setupPublishRadios read.
     */
    private fun submitPublishStatus() {
        val publishStatus: PostPlaylistPublishStatus

        if (publishType == "PUBLISH_TYPE_PUBLISH_TO_EVERYONE") {
            publishStatus = PostPlaylistPublishStatus(ContentPeriodPublish(0), false)
        }
        else if (publishType == "PUBLISH_TYPE_PUBLISH_TO_SELECTED_USER") {
            publishStatus = PostPlaylistPublishStatus(ContentPeriodPublish(0), true, ArrayList(selectedAccounts.distinct().map { it?.id }))
        }
        else {
            publishStatus = PostPlaylistPublishStatus(ContentPeriodPublish(-1))
        }

        // When offline, nothing is sent.
        if (!NetworkChecker.checkNetworkConnected(this@ShareToLearnActivity, true, dataManager)) {

        }
        else {
            presenter.updatePublishStatus(playlistId, publishStatus)
        }
    }

    /**
     * Returning to the share page drops all loaded account lists, so the add-viewer page always
     * starts from a fresh load. The add-viewer views appear only once onAccountsLoaded runs.
     */
    private fun switchPage(pageType: String) {
        this.pageType = pageType

        if (pageType == "PAGE_TYPE_SHARE_TO_LEARN") {
            selectedAccounts.clear()
            teamAccounts.clear()
            accountsToAdd.clear()

            setupToolbar(toolBar, dataManager.getDict("share_to_learn"), dataManager)
            pageShareToLearnScroll.visibility = View.VISIBLE
            pageAddViewerScroll.visibility = View.GONE
        }
        else if (pageType == "PAGE_TYPE_ADD_VIEWER") {
            fetchTeamAccounts()
        }

        updateConfirmButtonText()
    }

    fun fetchPublishStatus() {
        if (!NetworkChecker.checkNetworkConnected(this@ShareToLearnActivity, true, dataManager)) {

        }
        else {
            presenter.callPublishStatus(playlistId)
        }
    }

    private fun readPlaylistId() {
        intent.extras?.let {
            playlistId = it.getInt("EXTRAS_PLAYLIST_ID")
        }
    }

    private fun fetchTeamAccounts() {
        if (!NetworkChecker.checkNetworkConnected(this@ShareToLearnActivity, true, dataManager)) {

        }
        else {
            presenter.loadTeamAccounts(playlistId)
        }
    }

    /**
     * setData receives the shared suggestionAccounts, so later appends and clears act on the
     * adapter's list.
     */
    private fun bindSuggestions() {
        playlistSelectAccountToShareAdapter.setData(dataManager, suggestionAccounts)
        playlistSelectAccountToShareAdapter.setAccountSelectListener(this)

        if (accountsToAdd.isNotEmpty()) {
            playlistSelectAccountToShareAdapter.setMemberCount(accountsToAdd.size)
        }
    }

    private fun setupSuggestionList() {
        val layoutManager = LinearLayoutManager(this)

        rvItemAccountSuggestion.setLayoutManager(layoutManager)
        rvItemAccountSuggestion.setAdapter(playlistSelectAccountToShareAdapter)

        rvItemAccountSuggestion.endlessScroll(layoutManager) { totalItemCount, lastVisibleItem ->
            if (!isLoadingMore && totalItemCount <= lastVisibleItem + 1 && totalItemCount != 0 && lastVisibleItem != -1) {
                nextPage?.let {
                    loadMoreSuggestions()
                    isLoadingMore = true
                }
            }
        }
    }

    companion object Launcher {
        fun launch(activity: Activity, playlistId: Int) {
            val intent = Intent(activity, ShareToLearnActivity::class.java)
            intent.putExtra("EXTRAS_PLAYLIST_ID", playlistId)
            activity.startActivityForResult(intent, 999)
        }
    }
}
