/*
 * Lets the user choose a class for one class program inside a learning playlist, then confirm it.
 * The launcher passes ids through intent extras, and onCreate reads them and asks the presenter
 * for the first page of classes. Presenter callbacks fill classList page by page, with a null
 * placeholder row while each later page loads. Loading a class's detail enables the bottom button.
 * In SELECT mode that button loads the playlist for a confirmation step; in CONFIRM mode it calls
 * changeClass or addClass. A successful change ends the screen with RESULT_CLASS_CHANGED.
 */
package com.talsazo.hrd.ui.main.content.minor.playlist.selectclass

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.talsazo.bki.R
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.base.mvp.BaseMvpActivity
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.base.BaseResponseList
import com.talsazo.hrd.data.model.response.success.classes.Classes
import com.talsazo.hrd.data.model.response.success.learningplaylist.Playlist
import com.talsazo.hrd.data.remote.ServiceResult
import com.talsazo.hrd.util.DateTimeHelper
import com.talsazo.hrd.util.NetworkChecker
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.santalu.emptyview.EmptyView
import logging.Logger
import org.json.JSONArray
import extensions.EndlessScrollHelper
import extensions.ViewStyler
import javax.inject.Inject

/** Activity for selecting or changing class within a learning playlist.
 * Features pagination of the class list.
 * Modes: SELECT (0) = Browse classes, CONFIRM (1) = Review selected class before applying.
 */
class SelectClassInClassProgramPlaylistActivity : BaseMvpActivity(), ProgramPlaylistView, ClassSelectionAdapter.Listener {

    // ─── Companion & Static ──────────────────────────────────────────────────

    companion object Launcher {
        /**
         * Request code given to startActivityForResult, so the launching activity can match the
         * result in its onActivityResult.
         */
        private const val REQUEST_CHANGE_CLASS = 999
        /**
         * Custom result code set in onClassChanged; 15 differs from both RESULT_OK (-1) and
         * RESULT_CANCELED (0).
         */
        private const val RESULT_CLASS_CHANGED = 15

        // Mode constants
        private const val MODE_SELECT = 0
        /**
         * These two values are the only ones setMode acts on and the only ones the bottom button's
         * click handler checks.
         */
        private const val MODE_CONFIRM = 1

        /** Launches the activity to select or change a class for a playlist/program */
        fun start(
            activity: Activity,
            playlistId: Int,
            classProgramId: Int,
            classProgramName: String,
            isSelectNewClass: Boolean
        ) {
            // These extra keys must match the ones read in readIntentExtras exactly, or the
            // activity silently falls back to its field defaults.
            val intent = Intent(activity, SelectClassInClassProgramPlaylistActivity::class.java)
            intent.putExtra("EXTRAS_PLAYLIST_ID", playlistId)
            intent.putExtra("EXTRAS_CLASS_PROGRAM_ID", classProgramId)
            intent.putExtra("EXTRAS_CLASS_PROGRAM_STRING", classProgramName)
            intent.putExtra("EXTRAS_IS_SELECT_NEW_CLASS", isSelectNewClass)
            activity.startActivityForResult(intent, REQUEST_CHANGE_CLASS)
        }
    }

    // ─── Injected Dependencies ──────────────────────────────────────────────

    @Inject
    lateinit var programPlaylistPresenter: ProgramPlaylistPresenter

    /**
     * Receives classList and the selected id in initAdapter and reports row events back through
     * ClassSelectionAdapter.Listener.
     */
    @Inject
    lateinit var adapter: ClassSelectionAdapter

    // ─── State Variables ─────────────────────────────────────────────────────

    private lateinit var dataManager: DataManager

    // Activity arguments
    private var playlistId = 0
    /**
     * Sent with playlistId on every class-list, change and add request.
     */
    private var classProgramId = 0

    // UI state
    private var mode = 0 // 0 = SELECT, 1 = CONFIRM
    /**
     * Stays true only when there are no extras at all; if extras exist but lack the key,
     * getBoolean returns false.
     */
    private var isSelectNewClass = true

    // Pagination & selection
    private var pendingSelection = false
    /**
     * Holds classList.size taken right after the null placeholder is appended, so the placeholder
     * sits at pendingIndex - 1; -1 means no placeholder exists. pendingSelection blocks new page
     * loads while one is in flight.
     */
    private var pendingIndex = -1
    /**
     * Copied from each response's next value; null stops the endless-scroll handler from asking
     * for more.
     */
    private var nextPage: Int? = null
    /**
     * Page sent with the next request; a value above 1 means a placeholder row may be waiting for
     * removal.
     */
    private var page = 1

    // Data
    private var classProgramName = ""
    /**
     * Nullable because a null entry is the loading placeholder added by loadNextPage.
     */
    private val classList = ArrayList<Classes?>()
    private var selectedClass: Classes? = null
    /**
     * A value of 0 together with a null selectedClass keeps the bottom button disabled.
     */
    private var selectedClassId = 0
    /**
     * Set by the first class-list response. It decides between building the list and removing a
     * placeholder, and it gates the empty-view changes.
     */
    private var isDataLoaded = false

    // ─── Lifecycle ──────────────────────────────────────────────────────────

    override fun getLayoutId(): Int
         = R.layout.activity_change_class_playlist

    /** Initializes the activity with DI, data setup, and UI bindings */
    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection must come before attachView, because the presenter field is only set by
        // inject.
        super.onCreate(savedInstanceState)
        activityComponent.inject(this)
        programPlaylistPresenter.attachView(this)
        // dataManager must be set before requestClassList and initViews, since both read
        // dictionary text or colours from it.
        dataManager = dataManagerUtils.dataManager

        // Extras are read before the request so the first request uses the real playlistId and
        // classProgramId, and before initViews so classProgramName is shown.
        readIntentExtras()
        requestClassList()
        initViews()
    }

    /**
     * Detaching first stops presenter callbacks from touching views while the activity is being
     * destroyed.
     */
    override fun onDestroy() {
        programPlaylistPresenter.detachView()
        super.onDestroy()
    }

    // ─── Initialization ───────────────────────────────────────────────────────

    /** Initializes UI elements with dictionary text, colors, and buttons */
    override fun initViews() {
        val toolbar = findViewById<Toolbar>(ViewIds.toolBar)
        setupToolbar(
            toolbar,
            dataManager.getDict("change_class_for_this_learning_playlist"),
            dataManager
        )
        ViewStyler.setBackgroundColor(findViewById<Toolbar>(ViewIds.toolBar), dataManager.headerBackgroundColor)

        // ── Module Details
        findViewById<TextViewCustom>(ViewIds.tv_playlist_module_class_v2).text = classProgramName
        findViewById<TextViewCustom>(ViewIds.title_select_class).text = dataManager.getDict("please_select_class_in_playlist")
        // Joins two dictionary messages with a comma and a line break.
        findViewById<TextViewCustom>(ViewIds.desc_select_class).text = "${dataManager.getDict("class_date_conflict_in_learning_playlist_message")}, \n${dataManager.getDict("class_date_conflict_in_learning_playlist_sub_msg")}"

        // ── Initial mode
        setMode(MODE_SELECT)
        // ── Buttons
        findViewById<LinearLayout>(ViewIds.ll_bottom_buttons).visibility = View.VISIBLE
        // setMode has already bound this button; it is rebound here with the same action and shown
        // with no background.
        val backButton = findViewById<TextViewCustom>(ViewIds.btn_cancel)
        backButton.visibility = View.VISIBLE
        backButton.setBackgroundResource(0)
        backButton.setOnClickListener { onBackPressed() }
        // No class is chosen yet, so this leaves the bottom button disabled with no click action.
        updateBottomButton()
    }

    /** Reads intent extras: playlistId, classProgramId, classProgramName, isSelectNewClass */
    private fun readIntentExtras() {
        // With no extras, every field keeps its declared default.
        if (intent.extras != null) {
            playlistId = intent.extras!!.getInt("EXTRAS_PLAYLIST_ID")
            classProgramId = intent.extras!!.getInt("EXTRAS_CLASS_PROGRAM_ID")
            // A missing name becomes an empty string, so the header text is never null.
            classProgramName = intent.extras!!.getString("EXTRAS_CLASS_PROGRAM_STRING") ?: ""
            isSelectNewClass = intent.extras!!.getBoolean("EXTRAS_IS_SELECT_NEW_CLASS")
        }
    }

    // ─── Class & Playlist Data Handlers ──────────────────────────────────────

    /** Handles class list loaded from server. Appends to list and initializes adapter on first page. */
    override fun onClassListLoaded(baseResponseList: BaseResponseList) {
        // Read before parsing, so the scroll handler sees whether another page exists.
        nextPage = baseResponseList.next
        val count = baseResponseList.count
        val total = count?.toInt() ?: 0

        // A TypeToken keeps the generic element type that Gson needs to build a List of Classes.
        val mTypes = object : TypeToken<List<Classes?>?>() {}.type
        // Results go through JSONArray into a JSON string and are then parsed back into Classes
        // objects.
        val mList: List<Classes> = Gson().fromJson(JSONArray(baseResponseList.results).toString(), mTypes)
        // New items go after the placeholder. With 10 loaded items the placeholder sits at index
        // 10 and pendingIndex is 11. After 10 more are appended, removeAt(10) still removes the
        // null.
        classList.addAll(mList)

        // The first response builds the adapter and RecyclerView once; later pages only drop the
        // placeholder and refresh the adapter.
        if (!isDataLoaded) {
            isDataLoaded = true
            initAdapter()
            initRecyclerView()
        } else {
            removePendingItem()
        }
    }

    /**
     * Handles playlist loaded. Updates title and shows confirmation before applying class change.
     * Switches to CONFIRM mode for user review.
     */
    override fun onPlaylistSelected(playlist: Playlist) {
        // Update confirmation message with selected playlist name
        findViewById<TextViewCustom>(ViewIds.tv_message).text =
            String.format(dataManager.getDict("confirm_adding_class_to_xx"), playlist.name)
        // Entering CONFIRM hides the class list and shows the message set above. Cancel becomes
        // Back, which returns to SELECT instead of leaving.
        setMode(MODE_CONFIRM)
    }

    /** Handles class detail loaded from server. Updates UI to show selected class info and enables confirmation. */
    override fun onClassDetailLoaded(classDetail: Classes) {
        // The selection is stored before updateBottomButton so the button turns enabled with a
        // click action.
        selectedClass = classDetail
        selectedClassId = classDetail.id

        updateBottomButton()

        // Looked up on the activity layout, so this is a single summary view of the chosen class,
        // not a RecyclerView row.
        val itemView = findViewById<View>(ViewIds.item_class_selection)
        val containerSelection = itemView.findViewById<LinearLayout>(ViewIds.ll_container_selection)
        containerSelection.setBackgroundResource(R.drawable.bg_selection_black)

        // Display class date range
        if (classDetail.datetime_end != null && classDetail.datetime_start != null) {
            // Both ends are normalized before formatDateRange combines them.
            val start = DateTimeHelper.normalizeDateTime(classDetail.datetime_start)
            val end = DateTimeHelper.normalizeDateTime(classDetail.datetime_end)
            itemView.findViewById<TextViewCustom>(ViewIds.tv_class_schedule).text =
                DateTimeHelper.formatDateRange(start, end)
        } else {
            // Used when either date is missing.
            itemView.findViewById<TextViewCustom>(ViewIds.tv_class_schedule).setText(
                dataManager.getDict("no_expiry")
            )
        }
        itemView.findViewById<TextViewCustom>(ViewIds.tv_class_name).text = classDetail.name
        itemView.findViewById<TextViewCustom>(ViewIds.tvIdClassChild).text = classDetail.code
        ViewStyler.setBorder(
            itemView.findViewById<TextViewCustom>(ViewIds.tvIdClassChild),
            2,
            R.color.black,
            R.color.white
        )
        itemView.findViewById<ImageView>(ViewIds.iv_check).visibility = View.GONE

        val llCapacityCheck = itemView.findViewById<LinearLayout>(ViewIds.ll_capacity_check)
        // A capacity of 0 shows only the enrolled count with a trailing slash plus the heart icon.
        // Otherwise 7 enrolled of 20 shows "7 / 20" and hides the heart.
        if (classDetail.capacity == 0) {
            val count = classDetail.count_transaction ?: 0
            llCapacityCheck.findViewById<TextViewCustom>(ViewIds.tv_class_capacity).text =
                String.format("%d /", count)
            llCapacityCheck.findViewById<ImageView>(ViewIds.iv_heart).visibility = View.VISIBLE
        } else {
            val count = classDetail.count_transaction ?: 0
            llCapacityCheck.findViewById<TextViewCustom>(ViewIds.tv_class_capacity).text =
                String.format("%d / %d", count, classDetail.capacity)
            llCapacityCheck.findViewById<ImageView>(ViewIds.iv_heart).visibility = View.GONE
        }
        itemView.findViewById<TextViewCustom>(ViewIds.tv_title_filled).text =
            dataManager.getDict("enrolled")

        // Passes the chosen id to the adapter along with the detail view update.
        adapter.setSelectedClassId(selectedClassId)
    }

    /** Handles successful class change. Returns to calling activity with success result. */
    override fun onClassChanged() {
        // The caller receives 15 as resultCode for its REQUEST_CHANGE_CLASS request.
        setResult(RESULT_CLASS_CHANGED)
        finish()
    }

    /**
     * Handles loading errors: logs the message, shows it and passes the error on to ServiceResult.
     */
    override fun onLoadFailed(error: Throwable) {
        // A null message becomes the text "null" through toString.
        Logger.log(error.message.toString())
        // Drops any placeholder and clears pendingSelection, so scrolling can request the failed
        // page again.
        removePendingItem()
        showToast2(error.message.toString())
        ServiceResult.onThrowableException(this, error)
    }

    // ─── UI Mode & Adapter Management ────────────────────────────────────────

    /** Switches between SELECT and CONFIRM modes */
    private fun setMode(newMode: Int) {
        // The stored mode is read when the bottom button is clicked, not when the handler is
        // bound.
        mode = newMode
        when (mode) {
            MODE_SELECT -> {
                findViewById<LinearLayout>(ViewIds.ll_playlist_class).visibility = View.VISIBLE
                findViewById<LinearLayout>(ViewIds.ll_confirm).visibility = View.GONE
                val btnCancel = findViewById<TextViewCustom>(ViewIds.btn_cancel)
                btnCancel.text = dataManager.getDict("cancel")
                // Back in SELECT mode leaves the screen; in CONFIRM it only returns to SELECT.
                btnCancel.setOnClickListener(null)
                btnCancel.setOnClickListener { onBackPressed() }
                val btnOk = findViewById<TextViewCustom>(ViewIds.btnBottom)
                btnOk.text = dataManager.getDict("next")
                ViewStyler.setTextColorRes(btnOk, R.color.white)
            }
            MODE_CONFIRM -> {
                findViewById<LinearLayout>(ViewIds.ll_playlist_class).visibility = View.GONE
                findViewById<LinearLayout>(ViewIds.ll_confirm).visibility = View.VISIBLE
                val btnBack = findViewById<TextViewCustom>(ViewIds.btn_cancel)
                btnBack.text = dataManager.getDict("back")
                btnBack.setOnClickListener(null)
                btnBack.setOnClickListener { setMode(MODE_SELECT) }
                val btnConfirm = findViewById<TextViewCustom>(ViewIds.btnBottom)
                btnConfirm.text = dataManager.getDict("confirm")
            }
        }
        // Re-applies the enabled or disabled colour and click binding for the current selection.
        updateBottomButton()
    }

    /** Hands the class list and the current selection to the adapter and registers this activity as its listener */
    private fun initAdapter() {
        // Receives classList and the current selectedClassId, which is 0 unless a detail was
        // already loaded.
        adapter.setup(this, dataManager, classList, selectedClassId)
        adapter.setListener(this)
    }

    /** Sets up RecyclerView with endless scroll listener for pagination */
    private fun initRecyclerView() {
        val mLayoutManager = LinearLayoutManager(this)
        val recyclerView = findViewById<RecyclerView>(ViewIds.rvItemSelectionGroup)
        recyclerView.layoutManager = mLayoutManager
        recyclerView.adapter = adapter
        // Loads more only when the last visible position reaches the end of a non-empty list and
        // no load is pending. With 20 items and last visible index 19, 20 <= 20 triggers the next
        // page.
        EndlessScrollHelper.setOnEndlessScroll(recyclerView, mLayoutManager) { totalItemCount, lastVisibleItemPosition ->
            if (!pendingSelection
                && totalItemCount <= lastVisibleItemPosition + 1
                && totalItemCount != 0
                && lastVisibleItemPosition != -1) {
                run {
                    if (nextPage != null) {
                        loadNextPage(nextPage!!)
                        // Stays true until removePendingItem runs, so further scroll events cannot
                        // queue duplicate pages.
                        pendingSelection = true
                    }
                }
            }
        }
    }

    // ─── Pagination ──────────────────────────────────────────────────────────

    /** Requests class list from server with pagination support */
    override fun requestClassList() {
        // Offline on page 1 sends nothing. Offline on a later page removes the placeholder that
        // loadNextPage just added.
        if (NetworkChecker.checkNetworkConnected(this, true, dataManager)) {
            programPlaylistPresenter.loadClassList(playlistId, classProgramId, page)
        } else if (page > 1) {
            // Posted to the RecyclerView queue, so it runs after the posted insert notification
            // from loadNextPage.
            findViewById<RecyclerView>(ViewIds.rvItemSelectionGroup).post { removePendingItem() }
        }
    }

    /** Loads next page of classes. Adds null placeholder and triggers request. */
    private fun loadNextPage(page: Int) {
        // Stored before the request, because requestClassList sends this field and uses it to tell
        // a later page from page 1.
        this.page = page

        classList.add(null)
        findViewById<RecyclerView>(ViewIds.rvItemSelectionGroup).post {
            // Posted instead of called directly, because loadNextPage runs from inside a scroll
            // callback.
            adapter.notifyItemInserted(classList.lastIndex)
        }
        // Equals the placeholder's index plus one; removePendingItem subtracts that one back.
        pendingIndex = classList.size

        requestClassList()
    }

    /** Removes the loading placeholder once the next page has arrived */
    private fun removePendingItem() {
        // With no placeholder (first page, or already removed) this does nothing.
        if (pendingIndex != -1) {
            classList.removeAt(pendingIndex - 1)
            // The adapter is refreshed with the whole list, not only the removed position.
            adapter.updateItems(classList)
            pendingSelection = false
            pendingIndex = -1
        }
    }

    // ─── View Callbacks ──────────────────────────────────────────────────────

    /** Updates the empty view while no data has been loaded yet */
    override fun showEmptyView() {
        // Only takes effect before the first page arrives; afterwards the list manages its own
        // display.
        if (!isDataLoaded) {
            findViewById<EmptyView>(ViewIds.emptyView)?.showContent()
        }
    }

    /** Updates the empty view while no data has been loaded yet */
    override fun hideEmptyView() {
        // Before the first page, this switches the empty view to its loading state.
        if (!isDataLoaded) {
            findViewById<EmptyView>(ViewIds.emptyView)?.showLoading()
        }
    }

    /**
     * Error codes go to ServiceResult along with dataManager.
     */
    override fun showAlertError(erroCode: Int) {
        ServiceResult.onAlertError(this, erroCode, dataManager)
    }

    // ─── UI State Management ────────────────────────────────────────────────────

    /** Updates bottom OK button state and styling based on whether a class is selected */
    private fun updateBottomButton() {
        // With nothing chosen, the button is grey and its click listener is removed, so taps do
        // nothing.
        if (selectedClassId == 0 && selectedClass == null) {
            val btnOk = findViewById<TextViewCustom>(ViewIds.btnBottom)
            ViewStyler.setButtonColor(btnOk, dataManager.buttonDisableColor)
            btnOk.setOnClickListener(null)
        } else {
            val btnOk = findViewById<TextViewCustom>(ViewIds.btnBottom)
            ViewStyler.setButtonColor(btnOk, dataManager.primaryColor)
            btnOk.setOnClickListener(null)
            // mode is checked at click time. SELECT loads the playlist for confirmation, and
            // CONFIRM sends the class change.
            btnOk.setOnClickListener {
                when (mode) {
                    MODE_SELECT -> programPlaylistPresenter.loadPlaylist(playlistId)
                    MODE_CONFIRM -> {
                        // The loading view stays up and the confirm panel stays hidden until
                        // onClassChanged finishes the activity or an error is reported.
                        findViewById<EmptyView>(ViewIds.emptyView)?.showLoading()
                        findViewById<LinearLayout>(ViewIds.ll_confirm).visibility = View.GONE
                        // True replaces the class in the program with changeClass; false adds it
                        // with addClass.
                        if (isSelectNewClass) {
                            programPlaylistPresenter.changeClass(playlistId, classProgramId, selectedClassId)
                        } else {
                            programPlaylistPresenter.addClass(playlistId, classProgramId, selectedClassId)
                        }
                    }
                }
            }
        }
    }

    // ─── Menu ────────────────────────────────────────────────────────────────

    /** Handles back button press in the action bar */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The toolbar's home arrow behaves like the system back button, and the superclass result
        // is still returned.
        if (item.itemId == android.R.id.home) {
            onBackPressed()
        }
        return super.onOptionsItemSelected(item)
    }
}
