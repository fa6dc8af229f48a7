/*
 * Lets the user edit who collaborates on one learning playlist and with which role, then send the
 * changes. onCreate reads the playlist id, builds the views, asks the presenter for the playlist
 * and wires the listeners. The presenter answers through the view callbacks further down. The
 * working lists live in the view model: suggestions holds searched accounts, loaded page by page,
 * with a null placeholder at the end while the next page loads. pendingAdds holds accounts picked
 * but not yet added, collaborators is what will be saved, and deletedCollaborateIds collects
 * removals of already-saved entries. Clicks move accounts between these lists, and confirm posts
 * collaborators together with the deletions.
 */
package com.talsazo.hrd.ui.main.content.minor.playlist.share

import android.app.Activity
import android.content.Intent
import android.graphics.Rect
import android.os.Bundle
import android.text.Editable
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.talsazo.bki.R
import com.talsazo.hrd.base.mvp.BaseMvpActivity
import com.talsazo.hrd.custom.dialog.custom.ProgressDialog
import com.talsazo.hrd.custom.view.EditTextCustom
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.learningplaylist.Collaborate
import com.talsazo.hrd.data.model.response.success.learningplaylist.DeleteCollaborateAccount
import com.talsazo.hrd.data.model.response.success.learningplaylist.Playlist
import com.talsazo.hrd.data.model.response.success.learningplaylist.PlaylistAccount
import com.talsazo.hrd.data.model.response.success.learningplaylist.PostAccount
import com.talsazo.hrd.data.model.response.success.learningplaylist.PostCollaborateList
import com.talsazo.hrd.data.remote.ServiceResult
import com.talsazo.hrd.ui.main.content.minor.playlist.share.adapter.AccountFilterAdapter
import com.talsazo.hrd.ui.main.content.minor.playlist.share.adapter.CollaborateAdapter
import com.talsazo.hrd.ui.main.content.minor.playlist.share.adapter.SelectingAdapter
import com.talsazo.hrd.util.KeyboardUtil
import com.talsazo.hrd.util.NetworkChecker
import com.talsazo.hrd.util.PlaylistPermissionUtil
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexWrap
import com.google.android.flexbox.FlexboxLayoutManager
import com.google.android.flexbox.JustifyContent
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.santalu.emptyview.EmptyView
import app.binding.LearningPlaylistShareBinding
import extensions.attach
import extensions.bind
import extensions.hide
import extensions.setBackgroundColor
import extensions.setOnThrottledClick
import extensions.setStroke
import extensions.setTextColorRes
import extensions.setTint
import extensions.show
import app.decoration.PluralFormatter
import org.koin.androidx.viewmodel.ext.android.viewModel
import java.util.Locale
import java.util.Timer
import java.util.TimerTask
import javax.inject.Inject
import timber.log.Timber

/**
 * Share learning playlist with collaborators.
 */
class LearningPlaylistShareActivity : BaseMvpActivity(), LearningPlaylistShareView {

    /**
     * Holds the lists and selections shared by all handlers below. The layout binding also reads
     * it through setViewModel.
     */
    private val viewModel: LearningPlaylistShareViewModel by viewModel()

    /**
     * Injected in onCreate by activityComponent.inject, so it must not be touched before that
     * call.
     */
    @Inject
    lateinit var presenter: LearningPlaylistSharePresenter
    /**
     * Assigned in onCreate from dataManagerUtils; it supplies the dictionary texts and theme
     * colors used throughout.
     */
    private lateinit var dataManager: DataManager
    private lateinit var dialogProgressCustom: ProgressDialog
    private lateinit var binding: LearningPlaylistShareBinding

    /**
     * Shows pendingAdds, the accounts picked from suggestions that are still waiting for the add
     * button.
     */
    private val selectedAccountAdapter: SelectingAdapter by lazy { SelectingAdapter() }

    /**
     * Shows viewModel.collaborators, the list sent on confirm.
     */
    private val collaborateAdapter: CollaborateAdapter by lazy { CollaborateAdapter() }

    /**
     * Role keys, looked up through dataManager.getDict for display and mapped back with
     * roleDictToCode.
     */
    private val allRoles = arrayListOf("playlist_admin", "content_manager", "recommender")
    /**
     * Omits "recommender"; this is the list offered when the clicked collaborator is the playlist
     * owner.
     */
    private val adminRoles = arrayListOf("playlist_admin", "content_manager")
    /**
     * Role picker for accounts about to be added. Like the two dialogs below it is lazy, so it is
     * only built on first show, after onCreate has set dataManager.
     */
    private val roleDialog: BottomSheetDialog by lazy { createRoleListDialog(allRoles) { role, dialog -> onRoleItemClick(role, dialog) } }
    /**
     * Changes the role of an existing collaborator.
     */
    private val allRoleDialog: BottomSheetDialog by lazy {     createRoleListDialog(allRoles) { role, dialog -> onGroupItemClick(role, dialog)  }  }
    /**
     * Changes the role of an existing collaborator who is the playlist owner.
     */
    private val adminRoleDialog: BottomSheetDialog by lazy {  createRoleListDialog(adminRoles) { role, dialog -> onAdminGroupItemClick(role, dialog) } }

    /**
     * Suggestion page to request. resetSuggestions sets it back to 1, and loadMoreSuggestions sets
     * it to nextPageId.
     */
    private var page: Int = 1
    /**
     * Next page reported by the last suggestion response; null means there are no more pages to
     * load.
     */
    private var nextPageId: Int? = null
    private var loadingMore = false//flag to make sure we don't have loading more actions in a short period of time
    /**
     * One past the index of the null loading placeholder in suggestions, or -1 when there is no
     * placeholder.
     */
    private var loadingItemPosition = -1
    /**
     * Debounce timer for search input; each keystroke replaces it.
     */
    private var searchTimer: Timer? = null
    private val suggestionAdapter: AccountFilterAdapter by lazy { AccountFilterAdapter() }
    /**
     * Text of the last search actually sent. It is null at start and after a suggestion is picked,
     * so the next text always triggers a search.
     */
    private var searchText: String? = null

    /**
     * Builds a bottom sheet with one row per role key, labelled with its dictionary text. A tap
     * passes the raw key and the dialog to the listener, which is responsible for dismissing it.
     */
    private fun createRoleListDialog(rolesList: List<String>, listener: (String, BottomSheetDialog) -> Unit): BottomSheetDialog {
        // Custom dialog to show dynamically generated list item
        val dialog = BottomSheetDialog(this, R.style.BottomSheetDialogCustom)
        // Inflated with a null parent; setContentView then attaches it inside the dialog's own
        // container.
        val contentView = LayoutInflater.from(dialog.context)
            .inflate(R.layout.view_dailog_bottom_sheet_item_list, null)
        dialog.setContentView(contentView)

        BottomSheetBehavior.from(contentView.parent as View)

        // generate one list item per role
        for (role in rolesList) {
            val layout: View = LayoutInflater.from(dialog.context)
                .inflate(R.layout.vh_item_list_minimal, null, false)
            // Rows show only text, so the icon slot is hidden.
            layout.findViewById<ImageView>(R.id.imgViewItemIcVh).visibility = View.GONE
            layout.findViewById<TextViewCustom>(R.id.tvViewItemTextVh).text =
                dataManager.getDict(role)
            layout.setOnClickListener {
                listener.invoke(role, dialog)
            }
            contentView.findViewById<LinearLayout>(R.id.llViewDialogBottomSheetItemListWrapper)
                .addView(layout)
        }

        return dialog
    }

    /**
     * Stores the display text, not the key, as the role for the next add; onAddClicked converts it
     * back to a code.
     */
    private fun onRoleItemClick(role: String, dialog: BottomSheetDialog) {
        viewModel.currentRole = dataManager.getDict(role)
        dialog.dismiss()
    }

    /**
     * Role change for an existing collaborator. The display text is turned back into a code on
     * selectedCollaborate, and updateCurrentGroup then copies it onto the matching entry in
     * collaborators.
     */
    private fun onGroupItemClick(role: String, dialog: BottomSheetDialog) {
        viewModel.currentGroup = dataManager.getDict(role)
        viewModel.selectedCollaborate?.groupString = PlaylistPermissionUtil.roleDictToCode(viewModel.currentGroup, dataManager)
        updateCurrentGroup()
        dialog.dismiss()
    }

    private fun onAdminGroupItemClick(role: String, dialog: BottomSheetDialog) {
        onGroupItemClick(role, dialog)
    }

    /**
     * Default hint for the search field. For example, "please_select" plus the singular form of
     * the lowercased "collaborator" text, chosen by PluralFormatter with count 1, joined by a
     * space.
     */
    private fun collaboratorHint(): String {
        val action = dataManager.getDict("please_select")
        val rawCollaborator = dataManager.getDict("collaborator")
        val collaborator = PluralFormatter.pickChoice(rawCollaborator.lowercase(Locale.getDefault()), 1)
        return "$action $collaborator"
    }

    // ── Binding init ─────────────────────────────
    private fun initBinding() {
        // Must run before setupViews, which reads views through binding.
        binding = LearningPlaylistShareBinding.inflate(layoutInflater)
        binding.setViewModel(viewModel)
        setContentView(binding.root)
    }

    // ── Data loading ─────────────────────────────
    private fun fetchPlaylist() {
        // Loads only when the network check passes. The result comes back in onPlaylistLoaded or
        // onError.
        if (NetworkChecker.checkNetworkConnected(this, true, dataManager)) presenter.loadPlaylist(viewModel.playlistId)
    }

    // ── Listeners ────────────────────────────────
    private fun setupListeners() {
        // The role picker opens only while there are suggestions loaded.
        findViewById<TextViewCustom>(R.id.namePositionTextView).setOnThrottledClick { if (viewModel.suggestions.isNotEmpty()) roleDialog.show() }         // Show role picker
        findViewById<TextViewCustom>(R.id.btnBottom_cancel).setOnThrottledClick { finish() }         // Cancel (close current activity)
        findViewById<EditTextCustom>(R.id.edtSearchSuggestionAccount).setOnFocusChangeListener { v, hasFocus -> onSearchFocusChanged(v, hasFocus) }  // Show suggestions when focused
        // Every text change is pushed through scheduleSearch, so the search fires only after
        // typing pauses.
        findViewById<EditTextCustom>(R.id.edtSearchSuggestionAccount)?.let { etInput ->  // Debounce search on text change
            etInput.bind { editable ->
                runOnUiThread { scheduleSearch(editable) }
            }
        }
        findViewById<TextViewCustom>(R.id.btnBottom).setOnClickListener { onSaveClicked() }                                                 // Confirm
        findViewById<TextViewCustom>(R.id.addPositionButton).setOnClickListener { onAddClicked() }                                                   // Add

        // Picking a suggestion moves it from suggestions to pendingAdds, clears and unfocuses the
        // search field and enables the add button.
        suggestionAdapter.onAccountClick = { suggestion -> // On suggestion click
            findViewById<EditTextCustom>(R.id.edtSearchSuggestionAccount).text.clear()                          // Clear search input text and reset focus to hide keyboard
            findViewById<EditTextCustom>(R.id.edtSearchSuggestionAccount).clearFocus()
            searchText = null
            viewModel.suggestions.remove(suggestion)                              // Remove suggestion
            suggestionAdapter.submitList(viewModel.suggestions)
            suggestionAdapter.notifyDataSetChanged()

            viewModel.pendingAdds.add(suggestion)                                  // Add to selected account
            selectedAccountAdapter.submitList(viewModel.pendingAdds)
            selectedAccountAdapter.notifyDataSetChanged()

            if (viewModel.pendingAdds.isEmpty()) findViewById<EditTextCustom>(R.id.edtSearchSuggestionAccount).hint =
                collaboratorHint() else findViewById<EditTextCustom>(R.id.edtSearchSuggestionAccount).hint =
                null                         // Default hint only while nothing is selected
            binding.emptyView.show()
            KeyboardUtil.hideKeyboard(this, findViewById<EditTextCustom>(R.id.edtSearchSuggestionAccount)) // Make sure to hide keyboard
            findViewById<TextViewCustom>(R.id.addPositionButton).alpha = 1F           // Enable add button
            findViewById<TextViewCustom>(R.id.addPositionButton).isClickable = true
        }

        // Tapping an existing collaborator remembers it as selectedCollaborate. The playlist owner
        // gets the dialog without "recommender"; everyone else gets all roles.
        collaborateAdapter.onItemClick = { item ->
            viewModel.selectedCollaborate = item
            if (item.account?.id == viewModel.owner?.id) adminRoleDialog.show() else allRoleDialog.show() // Change role for existing items
        }
        // A collaborator with no collaborateId was never saved, so it simply goes back among the
        // suggestions. A saved one has its id queued in deletedCollaborateIds, which onSaveClicked
        // sends as a deletion.
        collaborateAdapter.onRemoveClick = { item ->
            if (item.collaborateId == null) viewModel.suggestions.add(item)  // Add to suggestion if not existing
            else viewModel.deletedCollaborateIds.add(item.collaborateId) // Add deleted account to delete if existing
            viewModel.collaborators.remove(item)                               // Remove selected item
            collaborateAdapter.submitList(viewModel.collaborators)
            collaborateAdapter.notifyDataSetChanged()
            resetSuggestions()                        // Reload suggestions
        }
        // Unpicking a chip moves the account from pendingAdds back to suggestions and reruns the
        // search with the current field text. The add button is disabled again once nothing is
        // pending.
        selectedAccountAdapter.onItemSelected = { item ->
            viewModel.pendingAdds.remove(item)                               // Remove from selected account
            viewModel.suggestions.add(item)                                  // Add to suggestion list
            selectedAccountAdapter.submitList(viewModel.pendingAdds)
            selectedAccountAdapter.notifyDataSetChanged()
            searchText = findViewById<EditTextCustom>(R.id.edtSearchSuggestionAccount).text.toString()
            resetSuggestions()                             // Reload suggestion
            if (viewModel.pendingAdds.isEmpty()) {                                             // Default hint only while nothing is selected
                findViewById<EditTextCustom>(R.id.edtSearchSuggestionAccount).hint = collaboratorHint()
                findViewById<TextViewCustom>(R.id.addPositionButton).alpha = .5f          // Disable add button
                findViewById<TextViewCustom>(R.id.addPositionButton).isClickable = false
            } else findViewById<EditTextCustom>(R.id.edtSearchSuggestionAccount).hint = null
        }
    }

    /**
     * Only opens the suggestion panel. Closing it is handled in dispatchTouchEvent when the user
     * taps elsewhere.
     */
    private fun onSearchFocusChanged(v: View, hasFocus: Boolean) {
        if (hasFocus) findViewById<EmptyView>(R.id.emptyView).visibility = View.VISIBLE
    }

    /**
     * Maps every collaborator to a post entry with its collaborateId, account id and groupString.
     * The request is sent only if at least one entry's groupList equals "admin"; otherwise a toast
     * explains that a playlist admin is required.
     */
    private fun onSaveClicked() {
        val list: ArrayList<PostCollaborateList> =
            viewModel.collaborators.mapTo(ArrayList()) { item -> PostCollaborateList(item.collaborateId, item.account.id, item.groupString) }
        if (list.any { item -> item.groupList == "admin" }) presenter.updateAccounts(
            viewModel.playlistId,
            PostAccount(list),
            DeleteCollaborateAccount(viewModel.deletedCollaborateIds)
        )
        else showToast2(dataManager.getDict("must_have_at_least_one_playlist_admin"))
    }

    /**
     * Refuses to add when the pending accounts include the playlist owner and the chosen role text
     * is the recommender's. In that case the warning names the owner and nothing is added.
     * Otherwise every pending account becomes a collaborator with the current role code, and
     * pendingAdds is emptied.
     */
    private fun onAddClicked() {
        val containsRecommender = viewModel.pendingAdds.any { it.account.id == viewModel.owner?.id }
        if (containsRecommender && viewModel.currentRole == dataManager.getDict("recommender")) {
            // For example, the message comes out as "<dictionary text> (First Last)"; a missing
            // owner prints null for both names.
            findViewById<TextViewCustom>(R.id.tvWaring).text = String.format("%s (%s)", dataManager.getDict("cannot_add_recommender_to_playlist_owner"), String.format("%s %s", viewModel.owner?.firstName, viewModel.owner?.lastName))
            findViewById<TextViewCustom>(R.id.tvWaring).setTextColorRes(R.color.color_error_100)
            findViewById<TextViewCustom>(R.id.tvWaring).visibility = View.VISIBLE
        } else {
            findViewById<TextViewCustom>(R.id.tvWaring).visibility = View.GONE
            for (item in viewModel.pendingAdds)  // Add selected accounts as collaborators with the chosen role
                viewModel.collaborators.add(
                    Collaborate(
                        item.collaborateId,
                        PlaylistAccount(
                            item.account.id,
                            item.account.firstName,
                            item.account.middleName,
                            item.account.lastName,
                            item.account.image
                        ),
                        PlaylistPermissionUtil.roleDictToCode( viewModel.currentRole, dataManager)
                    )
                )
            collaborateAdapter.submitList(viewModel.collaborators)
            collaborateAdapter.notifyDataSetChanged()
            viewModel.pendingAdds.clear()
            selectedAccountAdapter.notifyDataSetChanged()
        }
        findViewById<EditTextCustom>(R.id.edtSearchSuggestionAccount).hint =
            collaboratorHint()       // Reset input text hint to default value
        // The add button is only disabled when the selected-accounts adapter shows nothing.
        if (selectedAccountAdapter.currentList.isEmpty()) {                                                                          // Reset add button state
            findViewById<TextViewCustom>(R.id.addPositionButton).alpha = .5f
            findViewById<TextViewCustom>(R.id.addPositionButton).isClickable = false
        }
    }

    // ── Arg extraction ───────────────────────────
    private fun readIntentExtras() {
        // Without extras, playlistId keeps its view-model value. With extras but no "EXTRAS_ID",
        // Bundle.getInt yields 0.
        intent?.extras?.let {
            viewModel.playlistId = it.getInt("EXTRAS_ID")
        }
    }

    // ── View setup ───────────────────────────────
    private fun setupViews() {
        // Selected account chips sit in one row, left-aligned, without wrapping.
        binding.accountRecyclerView.layoutManager = FlexboxLayoutManager(this).apply {
            flexDirection = FlexDirection.ROW
            flexWrap = FlexWrap.NOWRAP
            justifyContent = JustifyContent.FLEX_START
        }
        binding.accountRecyclerView.adapter = selectedAccountAdapter

        binding.collaborateRecyclerView.adapter = collaborateAdapter

        val linearLayoutManager = LinearLayoutManager(this)
        binding.suggestionRecyclerView.layoutManager = linearLayoutManager
        // Fires at the end of the list. For example, with itemCount 20 and last visible position
        // 19, 20 <= 19 + 1 triggers a load. It only does so when no load is already running and
        // nextPageId is set. loadingMore blocks repeat triggers until removeLoadingItem clears it.
        binding.suggestionRecyclerView.attach(linearLayoutManager) { itemCount, lastVisiblePosition ->
            if (!loadingMore && itemCount <= lastVisiblePosition + 1 && itemCount != 0 && lastVisiblePosition != -1) {
                nextPageId?.let {
                    loadMoreSuggestions()
                    loadingMore = true
                }
            }
        }
        binding.suggestionRecyclerView.adapter = suggestionAdapter

        findViewById<LinearLayout>(R.id.llViewActiveTabs).visibility = View.VISIBLE                                                                    // Show cancel button tab
        findViewById<TextViewCustom>(R.id.btnBottom_cancel).visibility = View.VISIBLE
        findViewById<TextViewCustom>(R.id.btnBottom_cancel).setBackgroundResource(0)
        findViewById<TextViewCustom>(R.id.btnBottom_cancel).text = dataManager.getDict("cancel")
        // Stored as display text, matching what onRoleItemClick stores.
        viewModel.currentRole = dataManager.getDict("playlist_admin")                                          // Default value for selected role dialog
        findViewById<TextViewCustom>(R.id.btnBottom).text = dataManager.getDict("confirm")  // Confirmation button text
        findViewById<TextViewCustom>(R.id.addPositionButton).text = dataManager.getDict("add")        // Add button text


        // Apply theme colors
        val toolbar: Toolbar = findViewById(R.id.toolBarShareToCollab) // Background color for top app toolbar
        setupToolbar(toolbar, dataManager.getDict("share_to_collaborate"), dataManager)
        toolbar.setBackgroundColor(dataManager.getHeaderBackgroundColor())

        findViewById<TextViewCustom>(R.id.addPositionButton).setTint(dataManager.getPrimaryColor()) // Primary color for "Add" button
        findViewById<TextViewCustom>(R.id.btnBottom).setBackgroundResource(R.drawable.bg_black_rad_4)      // Background color for "Confirm" button
        findViewById<TextViewCustom>(R.id.btnBottom).setTint(dataManager.getPrimaryColor())
        findViewById<TextViewCustom>(R.id.btnBottom).setTextColorRes(R.color.white)                      // Text color for "Confirm" button

        findViewById<EditTextCustom>(R.id.edtSearchSuggestionAccount).hint = collaboratorHint()                              // Default hint for input text
        // Draws the role selector's border with a width of 2 and the two color resources.
        findViewById<ConstraintLayout>(R.id.selectPositionLayout).setStroke(
            2,
            R.color.gray_medium,
            R.color.white
        )
    }

    // ── Scrolling / pagination ───────────────────
    private fun loadMoreSuggestions() {
        // Only reached from the scroll callback inside nextPageId?.let, so nextPageId is non-null
        // here.
        page = nextPageId!!
        (viewModel.suggestions as ArrayList<Collaborate?>).add(null) // Insert null item as the loading placeholder
        findViewById<RecyclerView>(R.id.rvViewList).post { refreshSuggestions() }
        // Recorded after the null was appended, so the placeholder sits at loadingItemPosition -
        // 1. For example, 20 items plus the null gives size 21, with the null at index 20. New
        // results are appended after it, so that index stays valid until removeLoadingItem.
        loadingItemPosition = viewModel.suggestions.size
        requestSuggestions()
    }

    private fun refreshSuggestions() {
        // A fresh copy is submitted so the adapter sees a different list instance from the one it
        // already holds.
        suggestionAdapter.submitList(viewModel.suggestions.toList())                   // Create new list to make sure list update if diff result return true
    }

    /**
     * Does nothing unless a placeholder was inserted. Otherwise it removes the placeholder,
     * redraws, and re-enables pagination by clearing loadingMore and the position.
     */
    private fun removeLoadingItem() {
        if (loadingItemPosition != -1) {
            viewModel.suggestions.removeAt(loadingItemPosition - 1)  // Remove the loading placeholder
            suggestionAdapter.submitList(viewModel.suggestions)
            suggestionAdapter.notifyDataSetChanged()
            binding.emptyView.hide()
            loadingMore = false
            loadingItemPosition = -1
        }
    }

    /**
     * Copies the selected collaborator's groupString onto the first collaborator with the same
     * account id. It does nothing when there is no selection or no match.
     */
    private fun updateCurrentGroup() {
        val selected = viewModel.selectedCollaborate
        val id = selected?.account?.id ?: return
        val index = viewModel.collaborators.indexOfFirst { it.account.id == id }
        if (index != -1) {
            viewModel.collaborators[index].groupString = viewModel.selectedCollaborate?.groupString
            collaborateAdapter.submitList(viewModel.collaborators)
            collaborateAdapter.notifyDataSetChanged()
        }
    }

    /**
     * Only the first page drives the empty view; later pages use the placeholder row instead.
     */
    private fun showEmptyViewLoading() {
        if (page == 1) findViewById<EmptyView>(R.id.emptyView)?.showContent()
    }

    private fun hideEmptyViewLoading() {
        if (page == 1) findViewById<EmptyView>(R.id.emptyView)?.showLoading()
    }

    /**
     * Debounces input by cancelling the previous timer and scheduling a new one 500 ms out. Only
     * the last change in a burst survives, and it triggers a fresh search only if the text differs
     * from searchText.
     */
    private fun scheduleSearch(editable: Editable?) {
        searchTimer?.cancel()
        searchTimer = Timer()
        // The TimerTask runs on the Timer's own thread; the work is posted to the main thread.
        searchTimer?.schedule(object : TimerTask() {
            override fun run() = runOnUiThread {
                // reduce force on API for changing text every character by suggesting only when text change 500ms after last text change
                val currentSearchText = editable.toString()
                if (currentSearchText != searchText) {
                    searchText = currentSearchText
                    resetSuggestions()
                }
            }
        }, 500)
    }

    /**
     * Sends the current collaborators and pending adds along with the page and search text. The
     * reply arrives in onSuggestionsLoaded.
     */
    private fun requestSuggestions() {
        if (NetworkChecker.checkNetworkConnected(this, true, dataManager)) presenter.loadSuggestions(
            viewModel.playlistId,
            viewModel.collaborators,
            viewModel.pendingAdds,
            page,
            searchText
        )
    }

    /**
     * Starts a new search from page 1 with an empty suggestion list, so the first response
     * replaces what was shown.
     */
    private fun resetSuggestions() {
        page = 1
        viewModel.suggestions.clear()
        requestSuggestions()
    }

    /**
     * Maps a service error code to an alert through ServiceResult.
     */
    override fun onServiceError(errorCode: Int) {
        ServiceResult.onAlertError(this@LearningPlaylistShareActivity, errorCode, dataManager)
    }

    override fun hideLoading() {
        // Posted to the main thread because the presenter may call from elsewhere.
        runOnUiThread { hideEmptyViewLoading() }
    }

    override fun hideProgress() {
        dialogProgressCustom.show()
    }

    /**
     * RESULT_OK tells the caller of start() that collaborators changed.
     */
    override fun onSaveSuccess() {
        setResult(RESULT_OK)
        finish()
    }

    override fun showProgress() {
        dialogProgressCustom.dismissIfShowing()
    }

    override fun showLoading() {
        runOnUiThread { showEmptyViewLoading() }
    }

    /**
     * While the suggestion panel is visible, a finger lift outside both the panel and the search
     * field closes it. It also drops focus and hides the keyboard. The event is always passed on
     * to super, so the tap still reaches its target.
     */
    override fun dispatchTouchEvent(event: MotionEvent): Boolean {
        if (event.action == MotionEvent.ACTION_UP && findViewById<EmptyView>(R.id.emptyView).visibility == View.VISIBLE) {
            val r = Rect()
            val f = Rect()
            findViewById<EmptyView>(R.id.emptyView).getGlobalVisibleRect(r)
            findViewById<EditTextCustom>(R.id.edtSearchSuggestionAccount).getGlobalVisibleRect(f)
            if (!r.contains(event.rawX.toInt(), event.rawY.toInt()) && !f.contains(event.rawX.toInt(), event.rawY.toInt())) { // Touch outside the suggestions and the search field closes the suggestions
                findViewById<EditTextCustom>(R.id.edtSearchSuggestionAccount).clearFocus()
                KeyboardUtil.hideKeyboard(this, findViewById<EditTextCustom>(R.id.edtSearchSuggestionAccount))
                findViewById<EmptyView>(R.id.emptyView).visibility = View.GONE
            }
        }
        return super.dispatchTouchEvent(event)
    }

    /**
     * Appends the page to suggestions. The first page is shown directly; later pages go through
     * removeLoadingItem to drop the placeholder and allow the next load.
     */
    override fun onSuggestionsLoaded(accountSuggestionList: List<Collaborate>, newNextPageId: Int?) {
        nextPageId = newNextPageId
        viewModel.suggestions.addAll(accountSuggestionList)
        if (page == 1) {
            suggestionAdapter.submitList(viewModel.suggestions)
            suggestionAdapter.notifyDataSetChanged()
        } else removeLoadingItem()
    }

    /**
     * Order matters here. Injection comes before attachView, and dataManager is set before the
     * views read dictionary texts. The playlist id is read before fetchPlaylist, and the binding
     * exists before setupViews.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        activityComponent.inject(this)
        presenter.attachView(this)
        dataManager = dataManagerUtils.getDataManager()
        dialogProgressCustom = ProgressDialog(this)

        readIntentExtras()
        initBinding()
        setupViews()
        fetchPlaylist()
        setupListeners()
    }

    /**
     * Cancels any pending search so the timer cannot post work after the activity is gone.
     */
    override fun onDestroy() {
        searchTimer?.cancel()
        presenter.detachView()
        super.onDestroy()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // Toolbar up arrow behaves like the back button; super still receives the item
            // afterwards.
            android.R.id.home -> onBackPressed()
        }

        return super.onOptionsItemSelected(item)
    }

    override fun getLayoutId(): Int = R.layout.activity_learning_playlist_share

    /**
     * Takes the owner and, if the response has one, the collaborator list. The adapter gets the
     * owner id, or 0 when there is no owner, so it can tell the owner's row apart.
     */
    override fun onPlaylistLoaded(playlistDetail: Playlist) {
        viewModel.owner = playlistDetail.owner
        playlistDetail.collaborateList?.let { viewModel.collaborators = it }
        collaborateAdapter.dataManager = dataManager
        collaborateAdapter.ownerId = viewModel.owner?.id ?: 0
        collaborateAdapter.submitList(viewModel.collaborators)
    }

    override fun onUpdateSuccess() {
        setResult(RESULT_OK)
        finish()
    }

    /**
     * Logs the message, shows it as a toast, then hands the throwable to ServiceResult.
     */
    override fun onError(error: Throwable) {
        Timber.e(error.message.toString())
        showToast2(error.message.toString())
        ServiceResult.onThrowableException(this, error)
    }

    companion object {
        /**
         * Opens the screen for the given playlist id with request code 999. The caller sees
         * RESULT_OK after a successful save or update.
         */
        fun start(activity: Activity, id: Int) {
            val intent = Intent(activity, LearningPlaylistShareActivity::class.java).apply { putExtra("EXTRAS_ID", id) }
            activity.startActivityForResult(intent, 999)
        }

    }
}
