/*
 * Runs one screen that creates, duplicates or edits a learning playlist through a presenter, in up
 * to two steps. When started with playlistType 99 it first shows a type chooser. Personal needs an
 * owner picked from a paged, searchable account list, and public needs a confirm dialog. Either
 * choice moves the same activity on to the detail form, which collects a name, a description and
 * either tags or, when duplicating, a source playlist from a paged, searchable template list. The
 * presenter calls back into the show* methods with data pages or the saved playlist, and nearly
 * every state change re-runs updateConfirmButton.
 */
package com.talsazo.hrd.ui.main.content.minor.playlist.createplaylist

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.graphics.Rect
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioButton
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.talsazo.bki.R
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.base.mvp.BaseMvpActivity
import com.talsazo.hrd.custom.dialog.custom.ConfirmDialog
import com.talsazo.hrd.custom.dialog.custom.CustomProgressDialog
import com.talsazo.hrd.custom.view.EditTextCustom
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.base.BaseResponseList
import com.talsazo.hrd.data.model.response.base.BaseTagType
import com.talsazo.hrd.data.model.response.success.learningplaylist.CreatePlaylistRequest
import com.talsazo.hrd.data.model.response.success.learningplaylist.DuplicatePlaylistRequest
import com.talsazo.hrd.data.model.response.success.learningplaylist.Playlist
import com.talsazo.hrd.data.model.response.success.learningplaylist.PlaylistAccount
import com.talsazo.hrd.data.model.response.success.learningplaylist.UpdatePlaylistRequest
import com.talsazo.hrd.data.remote.ServiceResult
import com.talsazo.hrd.ui.main.content.main.obvilin.detail.selecttag.SelectTagActivity
import com.talsazo.hrd.ui.main.content.minor.playlist.LearningPlaylistActivity
import com.talsazo.hrd.util.KeyboardUtil
import com.google.android.flexbox.FlexboxLayout
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.santalu.emptyview.EmptyView
import extensions.addEndlessScrollListener
import extensions.bindTextChanges
import extensions.setBackgroundColorHex
import extensions.setBackgroundTint
import extensions.setBorder
import extensions.setButtonTintHex
import extensions.setDrawableTintRes
import extensions.setTextColorHex
import extensions.setTextColorRes
import logging.Logger
import java.util.Locale
import java.util.Timer
import java.util.TimerTask
import javax.inject.Inject
import org.json.JSONArray

/**
 * Serves as the presenter's view and as the listener for both adapters and the confirm dialog.
 * Selections, the public-type confirmation and presenter results all arrive as calls to methods of
 * this class.
 */
class CreatePlaylistActivity : BaseMvpActivity(),
    CreatePlaylistView,
    PlaylistTemplateAdapter.PlaylistTemplateListener,
    PlaylistAccountAdapter.OnAccountSelectedListener,
    ConfirmDialog.ConfirmListener {

    /**
     * Filled by activityComponent.inject in onCreate, so it must not be used before that call.
     */
    @Inject
    lateinit var presenter: CreatePlaylistPresenter

    /**
     * Adapter for the template dropdown. It is handed the templates list on the first page and a
     * new list on each later page.
     */
    @Inject
    lateinit var playlistTemplateAdapter: PlaylistTemplateAdapter

    /**
     * Adapter for the owner dropdown on the chooser, fed from accounts in the same way the
     * template adapter is fed.
     */
    @Inject
    lateinit var playlistSelectAccountToShareAdapter: PlaylistAccountAdapter

    /**
     * Set in onCreate. It supplies every shown string through getDict, the theme colours, the
     * current userId and the flags that decide which sections and options appear.
     */
    private lateinit var dataManager: DataManager
    private lateinit var dialogProgressCustom: CustomProgressDialog

    /**
     * Owner id sent with create and duplicate requests. It comes from the intent, is replaced by
     * the chosen account on the personal path, and is set to null for public playlists just before
     * sending. It is also compared with dataManager.userId to pick the duplicate notice.
     */
    private var ownerPlaylistId: Int? = null
    /**
     * Set only by the edit launcher. It supplies the starting name, description and tags, plus the
     * id and isMixedImage sent with the update.
     */
    private var playlist: Playlist? = null
    // 99: type not chosen yet, 0: personal, 1: public
    private var playlistType: Int = 99
    /**
     * When true, back and a successful create both report RESULT_OK instead of opening the new
     * playlist.
     */
    private var isFromAddContent: Boolean = false
    /**
     * Holds ACTION_EDIT_PLAYLIST or ACTION_NEW_PLAYLIST from a launcher. Any other value,
     * including the empty default, makes the confirm click do nothing.
     */
    private var currentAction: String = ""
    /**
     * Makes the form show a source-playlist picker instead of tags, and makes confirm send a
     * duplicate request instead of a create.
     */
    private var isDuplicate: Boolean = false

    /**
     * Tags shown as chips and sent as ids. They are replaced by the tag picker's result or seeded
     * from the edited playlist.
     */
    private var selectedTags: ArrayList<BaseTagType.TagContent> = ArrayList()

    /**
     * Source playlist for a duplicate, which confirm needs while duplicating. It is set from the
     * intent or by tapping a template, and cleared when the search text no longer equals its name.
     */
    private var selectedPlaylist: Playlist? = null
    /**
     * Accumulated template pages in arrival order. A null entry is the loading row added while the
     * next page is requested.
     */
    private var templates = ArrayList<Playlist?>()
    /**
     * Filter sent with each template request; null means unfiltered.
     */
    private var playlistSearchText: String? = null
    /**
     * Page that the next template request asks for. A response while it is 1 binds the list; any
     * other value means the response is appended.
     */
    private var templatePage: Int = 1
    /**
     * True while a further template page is in flight, so scroll callbacks do not request it
     * again. It is cleared in removeTemplateLoading.
     */
    private var isTemplatesLoading: Boolean = false
    /**
     * Next page number from the last template response; null means no more pages.
     */
    private var nextTemplatePage: Int? = null
    /**
     * Size of templates right after the loading row was added, so the row sits at index
     * templateLoadingIndex - 1. A value of -1 means no row is pending.
     */
    private var templateLoadingIndex: Int = -1
    /**
     * True when the caller passed no template; only then is the template search attached.
     */
    private var templateMissing: Boolean = true

    /**
     * Owner chosen on the personal path. Confirm stays disabled there until it is set.
     */
    private var selectedAccount: PlaylistAccount? = null
    /**
     * Accumulated account pages, using the same null loading-row scheme as templates.
     */
    private var accounts = ArrayList<PlaylistAccount?>()
    /**
     * Filter sent with each account request; null means unfiltered.
     */
    private var accountSearchText: String? = null
    /**
     * Page that the next account request asks for; a response while it is 1 binds the account
     * list.
     */
    private var accountPage: Int = 1
    /**
     * True while a further account page is in flight, so scroll callbacks do not request it twice.
     */
    private var isAccountsLoading: Boolean = false
    /**
     * Next account page number from the last response; null stops further paging.
     */
    private var nextAccountPage: Int? = null
    /**
     * One past the index of the account loading row, or -1 when none is pending.
     */
    private var accountLoadingIndex: Int = -1

    // Radio selection on the type screen: 0 personal, 1 public
    private var playlistVisibility: Int = 99
    /**
     * True when the screen opened on the chooser, so the toolbar home button can return to it
     * instead of closing.
     */
    private var startedAsNew: Boolean = false
    /**
     * Debounce timer shared by the template and account search fields. A new keystroke in either
     * field cancels whatever search is still pending from both.
     */
    private var searchTimer: Timer? = null

    override fun getLayoutId(): Int
         = R.layout.activity_create_playlist

    /**
     * The order matters. Injection must come before attachView. dataManager must exist before any
     * view setup reads strings. readIntent must run before initViews and loadInitialData, because
     * both branch on the flags it sets.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        activityComponent.inject(this)
        presenter.attachView(mvpView = this)
        dataManager = dataManagerUtils.provideDataManager()
        dialogProgressCustom = CustomProgressDialog(context = this)
        readIntent()
        initViews()
        loadInitialData()
    }

    override fun onDestroy() {
        // Cancels any pending debounced search before the presenter is detached, so no queued task
        // reloads a list afterwards.
        searchTimer?.cancel()
        presenter.detachView()
        super.onDestroy()
    }

    /**
     * Home on the form of a screen that began on the chooser goes back to the chooser. It does
     * this by resetting playlistType to 99 and refreshing the sections, toolbar, button label and
     * button state. In every other case home leaves through onBackPressed.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            if (startedAsNew && playlistType != 99) {
                playlistType = 99
                updateVisibilitySections()
                updateToolbar()
                setupActionButton()
                updateConfirmButton()
            } else {
                onBackPressed()
            }
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Callers that came from adding content receive RESULT_OK on any back navigation, even when
     * nothing was saved.
     */
    override fun onBackPressed() {
        if (isFromAddContent) {
            setResult(Activity.RESULT_OK)
        }
        super.onBackPressed()
    }

    /**
     * Stores the tapped template, drops the filter, reloads the first page unfiltered and copies
     * the template's name and description into the form. The later setText reaches the debounced
     * watcher, which sees text equal to selectedPlaylist's name and keeps the selection.
     */
    override fun onTemplateSelected(template: Playlist) {
        findViewById<EditTextCustom>(ViewIds.edtSelectPlaylist).clearFocus()
        playlistSearchText = null
        selectedPlaylist = template
        resetTemplatePaging()
        findViewById<EmptyView>(ViewIds.emptyViewPlaylist).visibility = View.GONE
        findViewById<EditTextCustom>(ViewIds.edtSelectPlaylist).setText(template.name)
        findViewById<EditTextCustom>(ViewIds.edtName).setText(template.name)
        findViewById<EditTextCustom>(ViewIds.edtDesc).setText(template.desc)
        updateConfirmButton()
        KeyboardUtil.hideKeyboard(this, findViewById<EditTextCustom>(ViewIds.edtSelectPlaylist))
    }

    /**
     * Writes "first last" into the field, the same string the account watcher compares against.
     * The resulting text change therefore does not clear the new selection.
     */
    override fun onAccountSelected(account: PlaylistAccount) {
        findViewById<EditTextCustom>(ViewIds.edtSelectAccountToShare).clearFocus()
        accountSearchText = null
        selectedAccount = account
        resetAccountPaging()
        findViewById<EmptyView>(ViewIds.emptyViewAccount).visibility = View.GONE
        findViewById<EditTextCustom>(ViewIds.edtSelectAccountToShare).setText(
            String.format("%s %s", account.firstName, account.lastName)
        )
        updateConfirmButton()
        KeyboardUtil.hideKeyboard(this, findViewById<EditTextCustom>(ViewIds.edtSelectAccountToShare))
    }

    /**
     * Runs when the public-type dialog is confirmed and moves to the public form. The notice text
     * is built before the sections switch. The label reads duplicate or next, depending on
     * isDuplicate.
     */
    override fun onConfirm(textHeader: String) {
        playlistType = 1
        updateOwnerInfo()
        updateToolbar()
        updateVisibilitySections()
        findViewById<TextViewCustom>(ViewIds.btnConfirm).setText(
            if (isDuplicate) dataManager.getDict("duplicate") else dataManager.getDict("next")
        )
        updateConfirmButton()
    }

    override fun onCancel2() {}

    /**
     * On finger lift, closes the open dropdown if the touch landed outside it. The template
     * dropdown is checked first, so the account one is only considered while the template one is
     * hidden. The event is always passed on to super.
     */
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        if (ev.action == MotionEvent.ACTION_UP) {
            if (findViewById<EmptyView>(ViewIds.emptyViewPlaylist).visibility == View.VISIBLE) {
                hideTemplateDropdown(ev)
            } else if (findViewById<EmptyView>(ViewIds.emptyViewAccount).visibility == View.VISIBLE) {
                hideAccountDropdown(ev)
            }
        }
        return super.dispatchTouchEvent(ev)
    }

    /**
     * Compares screen coordinates on both sides, since getGlobalVisibleRect returns window-visible
     * bounds and rawX/rawY are screen positions. A touch on either the list or its header keeps it
     * open, so tapping the header to open it does not close it at once.
     */
    private fun hideTemplateDropdown(event: MotionEvent) {
        val emptyViewBounds = Rect()
        val dropdownHeaderBounds = Rect()

        findViewById<EmptyView>(ViewIds.emptyViewPlaylist).getGlobalVisibleRect(emptyViewBounds)
        findViewById<ConstraintLayout>(ViewIds.backgroundSelectPlaylist).getGlobalVisibleRect(dropdownHeaderBounds)

        if (!emptyViewBounds.contains(
                event.rawX.toInt(),
                event.rawY.toInt()
            ) && !dropdownHeaderBounds.contains(event.rawX.toInt(), event.rawY.toInt())
        ) {
            findViewById<EditTextCustom>(ViewIds.edtSelectPlaylist).clearFocus()
            KeyboardUtil.hideKeyboard(this, findViewById<EditTextCustom>(ViewIds.edtSelectPlaylist))
            findViewById<EmptyView>(ViewIds.emptyViewPlaylist).visibility = View.GONE
        }
    }

    override fun showLoading() {
        dialogProgressCustom.show()
    }

    override fun hideLoading() {
        dialogProgressCustom.dismissIfShowing()
    }

    /**
     * Logs and toasts the message, then hands the throwable to ServiceResult for its own handling.
     */
    override fun onError(error: Throwable) {
        Logger.error(error.message.toString())
        showToast2(error.message.toString())
        ServiceResult.onThrowableException(this, error)
    }

    /**
     * Error codes are turned into an alert by ServiceResult, using dataManager for its strings.
     */
    override fun showAlertError(errorCode: Int) {
        ServiceResult.onAlertError(this, errorCode, dataManager)
    }

    /**
     * Result code 12 tells the caller an edit was saved. The updated playlist is not put into the
     * result.
     */
    override fun showUpdatedPlaylist(playlist: Playlist) {
        setResult(12)
        finish()
    }

    /**
     * Acts only while accountPage is 1, switching the account dropdown's EmptyView to content.
     * Later pages rely on the null loading row instead. runOnUiThread allows calls from any
     * thread.
     */
    override fun showCreateLoading() {
        runOnUiThread {
            if (accountPage == 1) {
                findViewById<EmptyView>(ViewIds.emptyViewAccount)?.showContent()
            }
        }
    }

    /**
     * Callers from add-content just get RESULT_OK. Other callers get the new playlist's screen
     * opened before this one finishes.
     */
    override fun showCreatedPlaylist(playlist: Playlist) {
        if (isFromAddContent) {
            setResult(Activity.RESULT_OK)
        } else {
            LearningPlaylistActivity.start(this, playlist.id, true)
        }
        finish()
    }

    /**
     * Acts only while templatePage is 1, switching the template dropdown's EmptyView to content.
     */
    override fun showCreateError() {
        runOnUiThread {
            if (templatePage == 1) {
                findViewById<EmptyView>(ViewIds.emptyViewPlaylist)?.showContent()
            }
        }
    }

    /**
     * Acts only while accountPage is 1, putting the account dropdown's EmptyView into its loading
     * state.
     */
    override fun showEmptyForm() {
        runOnUiThread {
            if (accountPage == 1) {
                findViewById<EmptyView>(ViewIds.emptyViewAccount)?.showLoading()
            }
        }
    }

    /**
     * Acts only while templatePage is 1, putting the template dropdown's EmptyView into its
     * loading state.
     */
    override fun hideCreateLoading() {
        runOnUiThread {
            if (templatePage == 1) {
                findViewById<EmptyView>(ViewIds.emptyViewPlaylist)?.showLoading()
            }
        }
    }

    /**
     * Turns the raw results into Playlist objects by writing them as a JSON array string and
     * parsing that with Gson, then appends them. Page 1 binds the adapter and list. Later pages
     * remove the loading row, which also pushes the grown list. Example: 20 items plus a row at
     * index 20, then 20 more, gives 41 entries, and index 20 is dropped.
     */
    override fun showPlaylistGroups(paging: BaseResponseList) {
        nextTemplatePage = paging.next
        val gson = Gson()
        val type = object : TypeToken<ArrayList<Playlist>>() {}.type
        val json = JSONArray(paging.results).toString()
        templates.addAll(gson.fromJson<ArrayList<Playlist>>(json, type))
        if (templatePage == 1) {
            setupTemplateAdapterAndList()
        } else {
            removeTemplateLoading()
        }
    }

    /**
     * Same flow as showPlaylistGroups, for PlaylistAccount rows and the account dropdown.
     */
    override fun showContentList(paging: BaseResponseList) {
        nextAccountPage = paging.next
        val gson = Gson()
        val type = object : TypeToken<ArrayList<PlaylistAccount>>() {}.type
        val json = JSONArray(paging.results).toString()
        accounts.addAll(gson.fromJson<ArrayList<PlaylistAccount>>(json, type))
        if (accountPage == 1) {
            setupAccountAdapter()
            setupAccountList()
        } else {
            removeAccountLoading()
        }
    }

    /**
     * A result for request 18 that carries data supplies the chosen tags; a missing list becomes
     * empty. Confirm is re-checked because tags may be required. An empty list brings the hint
     * back before renderTags redraws the chip row.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 18 && resultCode == Activity.RESULT_OK && data != null) {
            selectedTags =
                data.getParcelableArrayListExtra<BaseTagType.TagContent>("KEY_SELECTED_TAG_LIST") ?: ArrayList()
            updateConfirmButton()
            if (selectedTags.isNullOrEmpty()) {
                findViewById<TextViewCustom>(ViewIds.tvTagHint).visibility = View.VISIBLE
                findViewById<FlexboxLayout>(ViewIds.flexboxTag).visibility = View.GONE
                findViewById<TextViewCustom>(ViewIds.tvTagHint)
                    .setHint(String.format(dataManager.getDict("input_xx"), dataManager.getDict("tag")))
            } else {
                findViewById<TextViewCustom>(ViewIds.tvTagHint).visibility = View.GONE
            }
            renderTags()
        }
    }

    /**
     * Missing extras fall back to the Bundle defaults of 0, false or null. Edit takes its type
     * from the playlist and sets no owner extra, so ownerPlaylistId becomes 0. With no extras at
     * all, nothing here runs and playlistType stays 99.
     */
    private fun readIntent() {
        intent.extras?.let {
            ownerPlaylistId = it.getInt("EXTRAS_OWNER_PLAYLIST_ID")
            playlist = it.getParcelable("EXTRAS_PLAYLIST")
            // Example: start with playlistType 99 opens on the chooser, and startedAsNew becomes
            // true. A value of 0 or 1 opens the form directly.
            playlistType = playlist?.playlistType ?: it.getInt("EXTRAS_PLAYLIST_TYPE")
            isFromAddContent = it.getBoolean("EXTRAS_IS_FROM_ADD_CONTENT")
            it.getBoolean("EXTRAS_IS_TEAM_DASHBOARD")
            currentAction = it.getString("EXTRAS_CURRENT_ACTION") ?: ""
            isDuplicate = it.getBoolean("EXTRAS_IS_DUPLICATE")
            selectedPlaylist = it.getParcelable("EXTRAS_PLAYLIST_TEMPLATE")
            // Records whether a template was supplied, which decides in setupTextWatchers whether
            // the template search is attached.
            templateMissing = selectedPlaylist == null
            startedAsNew = playlistType == 99
        }
    }

    /**
     * Applies the intent state to the views before any data arrives. The dropdown lists are bound
     * later, when their first page comes back.
     */
    fun initViews() {
        updateVisibilitySections()
        updateToolbar()
        setupFormHints()
        setupTextWatchers()
        setupActionButton()
        updateConfirmButton()
    }

    /**
     * Templates are only needed to duplicate, and accounts only on the chooser. Each request
     * starts at page 1 with no filter.
     */
    fun loadInitialData() {
        if (isDuplicate) {
            loadTemplates()
        }
        if (playlistType == 99) {
            loadAccounts()
        }
    }

    /**
     * Picks edit, duplicate or new, combined with public or personal. Type 99 outside edit shows
     * the chooser title. The chosen text goes through getDict once more inside the setupToolbar
     * call.
     */
    private fun updateToolbar() {
        findViewById<Toolbar>(ViewIds.toolBarLearningPlaylist).setBackgroundColorHex(dataManager.headerBackgroundColor)
        val title = if (currentAction == "ACTION_EDIT_PLAYLIST") {
            if (playlistType == 1) {
                String.format(
                    dataManager.getDict("edit_xx"),
                    dataManager.getDict("public_playlist")
                )
            } else {
                String.format(
                    dataManager.getDict("edit_xx"),
                    dataManager.getDict("personal_playlist")
                )
            }
        } else if (playlistType != 99) {
            if (isDuplicate) {
                if (playlistType == 1) {
                    String.format(
                        dataManager.getDict("duplicate_xx"),
                        dataManager.getDict("public_playlist")
                    )
                } else {
                    String.format(
                        dataManager.getDict("duplicate_xx"),
                        dataManager.getDict("personal_playlist")
                    )
                }
            } else {
                if (playlistType == 1) {
                    String.format(
                        dataManager.getDict("new_xx"),
                        dataManager.getDict("public_playlist")
                    )
                } else {
                    String.format(
                        dataManager.getDict("new_xx"),
                        dataManager.getDict("personal_playlist")
                    )
                }
            }
        } else {
            dataManager.getDict("playlist_type")
        }
        setupToolbar(findViewById(ViewIds.toolBarLearningPlaylist), dataManager.getDict(title), dataManager)
    }

    /**
     * Type 99 shows only the chooser. Any other type shows the form, with the source picker and
     * duplicate notice when duplicating, or the tag section otherwise.
     */
    private fun updateVisibilitySections() {
        if (playlistType == 99) {
            findViewById<View>(ViewIds.layoutSelectPlaylistType).visibility = View.VISIBLE
            findViewById<ConstraintLayout>(ViewIds.layoutPlaylistDetail).visibility = View.GONE
        } else {
            findViewById<View>(ViewIds.layoutSelectPlaylistType).visibility = View.GONE
            findViewById<ConstraintLayout>(ViewIds.layoutPlaylistDetail).visibility = View.VISIBLE
            if (isDuplicate) {
                findViewById<ConstraintLayout>(ViewIds.layoutSelectPlaylist).visibility = View.VISIBLE
                findViewById<ConstraintLayout>(ViewIds.layoutTagSection).visibility = View.GONE
                findViewById<TextViewCustom>(ViewIds.tvDuplicateInfo).visibility = View.VISIBLE
                updateOwnerInfo()
            } else {
                findViewById<ConstraintLayout>(ViewIds.layoutSelectPlaylist).visibility = View.GONE
                findViewById<ConstraintLayout>(ViewIds.layoutTagSection).visibility = View.VISIBLE
                findViewById<TextViewCustom>(ViewIds.tvDuplicateInfo).visibility = View.GONE
                updateTagSection()
            }
        }
    }

    /**
     * Public is checked first; otherwise the text depends on whether the owner is the current
     * user. Example: type 0 with ownerPlaylistId equal to userId joins three strings, while
     * another owner joins two.
     */
    private fun updateOwnerInfo() {
        val infoText = when {
            playlistType == 1 -> String.format(
                "%s %s",
                dataManager.getDict("warning_user_duplicate_public"),
                dataManager.getDict("duplicate_general_info")
            )

            ownerPlaylistId == dataManager.userId -> String.format(
                "%s %s %s",
                dataManager.getDict("warning_user_personal_duplicate"),
                dataManager.getDict("update_not_affect"),
                dataManager.getDict("duplicate_general_info")
            )

            else -> String.format(
                "%s %s",
                dataManager.getDict("warning_personal_duplicate_for_others"),
                dataManager.getDict("update_not_affect")
            )
        }
        findViewById<TextViewCustom>(ViewIds.tvDuplicateInfo).text = infoText
    }

    /**
     * Hides the whole tag section when tags are not displayed. Otherwise it seeds selectedTags
     * from the edited playlist, so those tags are sent again on save unless the picker replaces
     * them.
     */
    private fun updateTagSection() {
        if (dataManager.tagMaterialIsDisplay) {
            if (dataManager.tagMaterialIsRequired) {
                findViewById<TextViewCustom>(ViewIds.tvTagRequired).visibility = View.VISIBLE
            } else {
                findViewById<TextViewCustom>(ViewIds.tvTagRequired).visibility = View.GONE
            }

            if (playlist?.tagList.isNullOrEmpty()) {
                findViewById<TextViewCustom>(ViewIds.tvTagHint).visibility = View.VISIBLE
                findViewById<FlexboxLayout>(ViewIds.flexboxTag).visibility = View.GONE
                findViewById<TextViewCustom>(ViewIds.tvTagHint)
                    .setHint(String.format(dataManager.getDict("input_xx"), dataManager.getDict("tag")))
            } else {
                findViewById<TextViewCustom>(ViewIds.tvTagHint).visibility = View.GONE
                findViewById<FlexboxLayout>(ViewIds.flexboxTag).visibility = View.VISIBLE
                selectedTags = playlist?.tagList ?: ArrayList()
                renderTags()
            }
        } else {
            findViewById<ConstraintLayout>(ViewIds.layoutTagSection).visibility = View.GONE
        }
    }

    /**
     * Sets every label, hint and border from dataManager strings and fills the form from the
     * edited playlist. Counters read "count/limit" followed by the limit label; for example, a
     * 5-character name shows "5/200". The limits appear here only as text.
     */
    private fun setupFormHints() {
        findViewById<TextViewCustom>(ViewIds.tvTitleSelectPlaylist).text = dataManager.getDict("select_learning_playlist")

        findViewById<EditTextCustom>(ViewIds.edtSelectPlaylist).hint =
            String.format(dataManager.getDict("select_xx"), dataManager.getDict("learning_playlist"))
        findViewById<ConstraintLayout>(ViewIds.backgroundSelectPlaylist).setBorder(
            2,
            R.color.gray_medium
        )

        findViewById<TextViewCustom>(ViewIds.tvTitleName).text = String.format(
            dataManager.getDict("xx_name"), dataManager.getDict("learning_playlist")
        )
        findViewById<EditTextCustom>(ViewIds.edtName).hint = String.format(
            dataManager.getDict("input_xx_name"), dataManager.getDict("learning_playlist").lowercase(
                Locale.getDefault()
            )
        )
        findViewById<EditTextCustom>(ViewIds.edtName).setBorder(
            2,
            R.color.gray_medium
        )
        findViewById<EditTextCustom>(ViewIds.edtName).setText(playlist?.name)
        findViewById<TextViewCustom>(ViewIds.tvNameCharacterCount).text = String.format(
            "%d/%s %s",
            playlist?.name?.length ?: 0, "200", dataManager.getDict("character_limit")
        )

        findViewById<TextViewCustom>(ViewIds.tvTitleDescription).text = dataManager.getDict("description")
        findViewById<EditTextCustom>(ViewIds.edtDesc).hint = String.format(
            dataManager.getDict("input_xx"), dataManager.getDict("description").lowercase(
                Locale.getDefault()
            )
        )
        findViewById<EditTextCustom>(ViewIds.edtDesc).setBorder(
            2,
            R.color.gray_medium
        )
        findViewById<EditTextCustom>(ViewIds.edtDesc).setText(playlist?.desc)
        findViewById<TextViewCustom>(ViewIds.tvDescCharacterCount).text = String.format(
            "%d/%s %s",
            playlist?.desc?.length ?: 0, "2000", dataManager.getDict("character_limit")
        )

        findViewById<TextViewCustom>(ViewIds.btnCancel).text = dataManager.getDict("cancel")
        // Cancel behaves like back, including the add-content result.
        findViewById<TextViewCustom>(ViewIds.btnCancel).setOnClickListener { onBackPressed() }

        findViewById<TextViewCustom>(ViewIds.tvTitleTag).text = dataManager.getDict("tag")
        findViewById<ConstraintLayout>(ViewIds.layoutTag).setBorder(
            2,
            R.color.gray_medium
        )
        // Opens the tag picker preloaded with the current tags.
        findViewById<ConstraintLayout>(ViewIds.layoutTag).setOnClickListener {
            SelectTagActivity.startWithSelection(this, selectedTags)
        }

        findViewById<TextViewCustom>(ViewIds.tvTitleSelectPlaylistType).text = dataManager.getDict("select_playlist_type")
        findViewById<EditTextCustom>(ViewIds.edtSelectAccountToShare).hint = dataManager.getDict("select_user")

        findViewById<TextViewCustom>(ViewIds.tvTitlePersonal).text = dataManager.getDict("personal")
        findViewById<TextViewCustom>(ViewIds.tvPersonalDescription).text = dataManager.getDict("personal_type_desc")
        findViewById<TextViewCustom>(ViewIds.tvTitlePublic).text = dataManager.getDict("public")
        findViewById<TextViewCustom>(ViewIds.tvPublicDescription).text = dataManager.getDict("public_type_desc")

        findViewById<TextViewCustom>(ViewIds.tvTitleSelectOwner).text = dataManager.getDict("select_user_to_be_playlist_owner")
        // Appends an asterisk coloured with dataManager.redColor to mark the owner as required.
        val requiredSpan = SpannableString("*")
        requiredSpan.setSpan(
            ForegroundColorSpan(Color.parseColor(dataManager.redColor)), 0, requiredSpan.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        findViewById<TextViewCustom>(ViewIds.tvTitleSelectOwner).append(requiredSpan)

        // A template passed in by the caller is fixed and cannot be changed
        selectedPlaylist?.let { template ->
            findViewById<EditTextCustom>(ViewIds.edtName).setText(template.name)
            // Counters are recomputed from the field text after it is set, for example 12
            // characters shows "12/200".
            findViewById<TextViewCustom>(ViewIds.tvNameCharacterCount).text = String.format(
                "%d/%s %s",
                findViewById<EditTextCustom>(ViewIds.edtName).text?.length ?: 0,
                "200",
                dataManager.getDict("character_limit")
            )

            findViewById<EditTextCustom>(ViewIds.edtDesc).setText(template.desc ?: "")
            findViewById<TextViewCustom>(ViewIds.tvDescCharacterCount).text = String.format(
                "%d/%s %s",
                findViewById<EditTextCustom>(ViewIds.edtDesc).text?.length ?: 0,
                "2000",
                dataManager.getDict("character_limit")
            )

            // Makes the source field non-interactive, dims its header and hides the arrow, so a
            // template fixed by the caller can't be changed. The search watcher is not attached in
            // this case.
            findViewById<EditTextCustom>(ViewIds.edtSelectPlaylist).apply {
                setText(template.name)
                isClickable = false
                isCursorVisible = false
                isFocusable = false
                isFocusableInTouchMode = false
            }
            findViewById<ImageView>(ViewIds.imgSelectPlaylistArrow).visibility = View.GONE
            findViewById<ConstraintLayout>(ViewIds.backgroundSelectPlaylist).alpha = 0.5f
        }
    }

    /**
     * Enabled state means both a tint and isClickable. On the chooser, personal needs an account,
     * public is always ready and no choice is not ready. On the form, duplicating needs a name and
     * a source; otherwise it needs a name, plus at least one tag when tags are required. The name
     * is checked untrimmed.
     */
    private fun updateConfirmButton() {
        val isReady = if (playlistType == 99) {
            when (playlistVisibility) {
                0 -> selectedAccount != null
                1 -> true
                else -> false
            }
        } else {
            if (isDuplicate) {
                findViewById<EditTextCustom>(ViewIds.edtName).text.toString() != "" && selectedPlaylist != null
            } else {
                if (dataManager.tagMaterialIsRequired) {
                    findViewById<EditTextCustom>(ViewIds.edtName).text.toString() != "" && !selectedTags.isNullOrEmpty()
                } else {
                    findViewById<EditTextCustom>(ViewIds.edtName).text.toString() != ""
                }
            }
        }

        if (isReady) {
            findViewById<TextViewCustom>(ViewIds.btnConfirm).setBackgroundTint(dataManager.primaryColor)
            findViewById<TextViewCustom>(ViewIds.btnConfirm).isClickable = true
        } else {
            findViewById<TextViewCustom>(ViewIds.btnConfirm).setBackgroundTint(dataManager.buttonDisableColor)
            findViewById<TextViewCustom>(ViewIds.btnConfirm).isClickable = false
        }
    }

    /**
     * Name changes refresh the counter and re-check confirm. Description changes only refresh the
     * counter, since the description is optional. Each search watcher is attached only for the
     * flow that shows its field.
     */
    private fun setupTextWatchers() {
        findViewById<EditTextCustom>(ViewIds.edtName).bindTextChanges { text ->
            findViewById<TextViewCustom>(ViewIds.tvNameCharacterCount).text = String.format(
                "%d/%s %s",
                text?.length ?: 0,
                "200",
                dataManager.getDict("character_limit")
            )
            updateConfirmButton()
        }

        findViewById<EditTextCustom>(ViewIds.edtDesc).bindTextChanges { text ->
            findViewById<TextViewCustom>(ViewIds.tvDescCharacterCount).text = String.format(
                "%d/%s %s",
                text?.length ?: 0,
                "2000",
                dataManager.getDict("character_limit")
            )
        }

        if (isDuplicate && templateMissing) {
            setupPlaylistSearch()
        }

        if (playlistType == 99) {
            setupAccountSection()
        }
    }

    private fun setupPlaylistSearch() {
        // Debounce the search so the list is reloaded only after typing pauses
        findViewById<EditTextCustom>(ViewIds.edtSelectPlaylist).bindTextChanges { text ->
            runOnUiThread {
                // Replacing the timer on each keystroke means only the last text within 500 ms
                // triggers a reload.
                searchTimer?.cancel()
                searchTimer = Timer()
                searchTimer?.schedule(object : TimerTask() {
                    override fun run() {
                        // TimerTask runs on the timer's own thread, so fields and views are
                        // changed back on the UI thread.
                        runOnUiThread {
                            // Skips the reload when the text equals the selected template's name,
                            // as after picking it. Any other text becomes the filter, drops the
                            // selection and reloads page 1.
                            if (text.toString() != selectedPlaylist?.name) {
                                playlistSearchText = text.toString()
                                selectedPlaylist = null
                                resetTemplatePaging()
                            }
                        }
                    }
                }, 500L)
            }
        }

        // Focusing the field or tapping its header opens the dropdown; dispatchTouchEvent closes
        // it.
        findViewById<EditTextCustom>(ViewIds.edtSelectPlaylist).setOnFocusChangeListener { _, hasFocus ->
            if (hasFocus) {
                findViewById<EmptyView>(ViewIds.emptyViewPlaylist).visibility = View.VISIBLE
            }
        }
        findViewById<ConstraintLayout>(ViewIds.backgroundSelectPlaylist).setOnClickListener {
            findViewById<EmptyView>(ViewIds.emptyViewPlaylist).visibility = View.VISIBLE
        }
    }

    private fun setupAccountSection() {
        // Debounce the search so the list is reloaded only after typing pauses
        findViewById<EditTextCustom>(ViewIds.edtSelectAccountToShare).bindTextChanges { text ->
            runOnUiThread {
                searchTimer?.cancel()
                searchTimer = Timer()
                searchTimer?.schedule(
                    object : TimerTask() {
                        override fun run() {
                            runOnUiThread {
                                // Compares against the "first last" string written on selection.
                                // With no selection the formatted side is "null null", so typed
                                // text almost always starts a search.
                                if (text.toString() != String.format(
                                        "%s %s",
                                        selectedAccount?.firstName,
                                        selectedAccount?.lastName
                                    )
                                ) {
                                    accountSearchText = text.toString()
                                    selectedAccount = null
                                    resetAccountPaging()
                                }
                            }
                        }
                    },
                    500L
                )
            }
        }

        findViewById<EditTextCustom>(ViewIds.edtSelectAccountToShare).setOnFocusChangeListener { _, hasFocus ->
            if (hasFocus) {
                findViewById<EmptyView>(ViewIds.emptyViewAccount).visibility = View.VISIBLE
            }
        }
        findViewById<ConstraintLayout>(ViewIds.backgroundSelectAccount).setOnClickListener {
            findViewById<EmptyView>(ViewIds.emptyViewAccount).visibility = View.VISIBLE
        }

        // The two radio buttons are toggled by hand, each unchecking the other. Checking personal
        // shows the owner picker and sets playlistVisibility to 0. Unchecking it, which happens
        // when public is checked, hides the picker.
        findViewById<RadioButton>(ViewIds.radioBtnPersonal).apply {
            setButtonTintHex(dataManager.primaryColor)
            setOnCheckedChangeListener { _, isChecked ->
                if (isChecked) {
                    this@CreatePlaylistActivity.findViewById<RadioButton>(ViewIds.radioBtnPublic).isChecked = false
                    this@CreatePlaylistActivity.findViewById<LinearLayout>(ViewIds.layoutSelectOwner).visibility = View.VISIBLE
                    playlistVisibility = 0
                    updateConfirmButton()
                } else {
                    this@CreatePlaylistActivity.findViewById<LinearLayout>(ViewIds.layoutSelectOwner).visibility = View.GONE
                }
            }
        }
        findViewById<LinearLayout>(ViewIds.layoutPersonal).setOnClickListener {
            findViewById<RadioButton>(ViewIds.radioBtnPersonal).isChecked = true
            findViewById<RadioButton>(ViewIds.radioBtnPublic).isChecked = false
        }

        // When public playlists are off, the public option is greyed and its radio is made
        // unclickable.
        if (dataManager.userGeneratedPublicPlaylistIsEnabled) {
            findViewById<RadioButton>(ViewIds.radioBtnPublic).apply {
                setButtonTintHex(dataManager.primaryColor)
                setOnCheckedChangeListener { _, isChecked ->
                    if (isChecked) {
                        this@CreatePlaylistActivity.findViewById<RadioButton>(ViewIds.radioBtnPersonal).isChecked = false
                        playlistVisibility = 1
                        updateConfirmButton()
                    }
                }
            }
            findViewById<LinearLayout>(ViewIds.layoutPublic).setOnClickListener {
                findViewById<RadioButton>(ViewIds.radioBtnPersonal).isChecked = false
                findViewById<RadioButton>(ViewIds.radioBtnPublic).isChecked = true
            }
        } else {
            findViewById<TextViewCustom>(ViewIds.tvTitlePublic).setTextColorHex(dataManager.buttonDisableColor)
            findViewById<TextViewCustom>(ViewIds.tvPublicDescription).setTextColorHex(dataManager.buttonDisableColor)
            findViewById<RadioButton>(ViewIds.radioBtnPublic).setButtonTintHex(dataManager.buttonDisableColor)
            findViewById<RadioButton>(ViewIds.radioBtnPublic).isClickable = false
        }

        // Checking personal last fires its listener, so the chooser opens with personal selected,
        // the owner picker visible and playlistVisibility at 0.
        findViewById<RadioButton>(ViewIds.radioBtnPersonal).isChecked = true
    }

    /**
     * The label is save for edit, next on the chooser, and duplicate or next on the form. The
     * click handler does not re-validate input; it depends on the isClickable state that
     * updateConfirmButton sets.
     */
    private fun setupActionButton() {
        findViewById<TextViewCustom>(ViewIds.btnConfirm).apply {
            setTextColorRes(R.color.white)
            isAllCaps = false
            text = if (currentAction == "ACTION_EDIT_PLAYLIST") {
                dataManager.getDict("save")
            } else if (playlistType == 99) {
                dataManager.getDict("next")
            } else {
                if (isDuplicate) dataManager.getDict("duplicate") else dataManager.getDict("next")
            }
            setOnClickListener {
                val name = this@CreatePlaylistActivity.findViewById<EditTextCustom>(ViewIds.edtName).text.trim().toString()
                val description = this@CreatePlaylistActivity.findViewById<EditTextCustom>(ViewIds.edtDesc).text.trim().toString()
                // Tags without an id are sent as 0.
                val tagIds = selectedTags.map { it.id ?: 0 }

                if (currentAction == "ACTION_EDIT_PLAYLIST") {
                    // Uses the playlist passed by startEdit, keeping its isMixedImage value.
                    presenter.updatePlaylist(
                        playlist!!.id, UpdatePlaylistRequest(
                            name, description, ArrayList(tagIds), playlist!!.isMixedImage
                        )
                    )
                } else if (currentAction == "ACTION_NEW_PLAYLIST") {
                    // On the chooser, confirm only advances the screen. Personal takes the chosen
                    // account as owner and switches to the form, while public opens the dialog and
                    // waits for onConfirm.
                    if (playlistType == 99) {
                        when (playlistVisibility) {
                            0 -> {
                                playlistType = 0
                                // The button is only clickable on this path once an account is
                                // chosen.
                                ownerPlaylistId = selectedAccount!!.id
                                updateOwnerInfo()
                                updateToolbar()
                                updateVisibilitySections()
                                this@CreatePlaylistActivity.findViewById<TextViewCustom>(ViewIds.btnConfirm).text = if (isDuplicate) {
                                    dataManager.getDict("duplicate")
                                } else {
                                    dataManager.getDict("next")
                                }
                                updateConfirmButton()
                            }

                            1 -> {
                                ConfirmDialog(this@CreatePlaylistActivity, dataManager).showDialog(
                                    dataManager.getDict("playlist_type"),
                                    String.format(
                                        "%s <br><br>%s",
                                        dataManager.getDict("warning_select_public_type"),
                                        dataManager.getDict("warning_change_playlist_public_type")
                                    ),
                                    dataManager.getDict("confirm"),
                                    dataManager.getDict("cancel"),
                                    this@CreatePlaylistActivity
                                )
                            }
                        }
                    } else {
                        // Public playlists are sent with no owner, and the last request argument
                        // is true only for them.
                        if (playlistType == 1) {
                            ownerPlaylistId = null
                        }
                        if (isDuplicate) {
                            // Without a source playlist the click sends nothing.
                            if (selectedPlaylist != null) {
                                presenter.duplicatePlaylist(
                                    DuplicatePlaylistRequest(
                                        name, description, playlistType, selectedPlaylist!!.id,
                                        ownerPlaylistId, playlistType == 1
                                    )
                                )
                            }
                        } else {
                            presenter.createPlaylist(
                                CreatePlaylistRequest(
                                    name, description, ownerPlaylistId, playlistType, tagIds,
                                    playlistType == 1
                                )
                            )
                        }
                    }
                }
            }
        }
    }

    private fun setupTemplateAdapterAndList() {
        setupTemplateAdapter()
        setupTemplateList()
    }

    private fun setupAccountAdapter() {
        playlistSelectAccountToShareAdapter.setData(dataManager, accounts)
        playlistSelectAccountToShareAdapter.setAccountSelectListener(this)
    }

    /**
     * Binds a new layout manager and a scroll listener each time the first account page arrives.
     * The listener asks for the next page only when no page is loading, the position check passes
     * and nextAccountPage exists.
     */
    private fun setupAccountList() {
        val layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(ViewIds.rvItemPlaylistAccountList).apply {
            setLayoutManager(layoutManager)
            adapter = playlistSelectAccountToShareAdapter
        }

        findViewById<RecyclerView>(ViewIds.rvItemPlaylistAccountList).addEndlessScrollListener(layoutManager) { lastItem, totalItems ->
            if (!isAccountsLoading) {
                if (lastItem <= totalItems + 1 && lastItem != 0 && totalItems != -1) {
                    if (nextAccountPage != null) {
                        appendAccountLoading()
                        isAccountsLoading = true
                    }
                }
            }
        }
    }

    private fun setupTemplateAdapter() {
        playlistTemplateAdapter.setData(dataManager, templates)
        playlistTemplateAdapter.setTemplateListener(this)
    }

    /**
     * Same setup as the account list, driven by isTemplatesLoading and nextTemplatePage.
     */
    private fun setupTemplateList() {
        val layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(ViewIds.rvItemPlaylistTemplateList).apply {
            setLayoutManager(layoutManager)
            adapter = playlistTemplateAdapter
        }

        findViewById<RecyclerView>(ViewIds.rvItemPlaylistTemplateList).addEndlessScrollListener(layoutManager) { lastItem, totalItems ->
            if (!isTemplatesLoading) {
                if (lastItem <= totalItems + 1 && lastItem != 0 && totalItems != -1) {
                    if (nextTemplatePage != null) {
                        appendTemplateLoading()
                        isTemplatesLoading = true
                    }
                }
            }
        }
    }

    /**
     * Requests templatePage with the current filter; the answer comes back through
     * showPlaylistGroups.
     */
    private fun loadTemplates() {
        presenter.loadPlaylistTemplates(templatePage, playlistSearchText)
    }

    /**
     * Requests accountPage with the current filter; the answer comes back through showContentList.
     */
    private fun loadAccounts() {
        presenter.loadPlaylistAccounts(accountPage, accountSearchText)
    }

    /**
     * Rebuilds every chip from selectedTags each time, so the row always matches the list exactly.
     */
    private fun renderTags() {
        findViewById<FlexboxLayout>(ViewIds.flexboxTag).visibility = View.VISIBLE
        findViewById<FlexboxLayout>(ViewIds.flexboxTag).removeAllViews()
        selectedTags.forEach { tag ->
            val tagView = LayoutInflater.from(this).inflate(R.layout.view_tag_for_select, null)
            tagView.findViewById<TextViewCustom>(ViewIds.tvTagName).text = tag.name
            tagView.findViewById<TextViewCustom>(ViewIds.tvTagName)
                .setBackgroundResource(R.drawable.bg_tag_selected)
            tagView.findViewById<TextViewCustom>(ViewIds.tvTagName).setTextColorRes(R.color.black)
            tagView.findViewById<TextViewCustom>(ViewIds.tvTagName).setDrawableTintRes(R.color.black)
            findViewById<FlexboxLayout>(ViewIds.flexboxTag).addView(tagView)
        }
    }

    // Adds a null placeholder row shown as a loading item while the next page is fetched
    private fun appendTemplateLoading() {
        // Advances to the page named by the last response; it is only reached when that value is
        // non-null.
        templatePage = nextTemplatePage!!
        templates.add(null)
        // The adapter gets a copy on the next layout pass. The index is recorded as the new size,
        // so removeTemplateLoading removes at size - 1.
        findViewById<RecyclerView>(ViewIds.rvItemPlaylistTemplateList).post { playlistTemplateAdapter.setPlaylists(ArrayList(templates)) }
        templateLoadingIndex = templates.size
        loadTemplates()
    }

    private fun appendAccountLoading() {
        // Same loading-row steps as appendTemplateLoading, applied to accounts.
        accountPage = nextAccountPage!!
        accounts.add(null)
        findViewById<RecyclerView>(ViewIds.rvItemPlaylistAccountList).post { playlistSelectAccountToShareAdapter.setPlaylistAccounts(ArrayList(accounts)) }
        accountLoadingIndex = accounts.size
        loadAccounts()
    }

    /**
     * Does nothing when no loading row is pending, as on page-1 responses. It hands the adapter
     * the live list, not a copy.
     */
    private fun removeTemplateLoading() {
        if (templateLoadingIndex != -1) {
            templates.removeAt(templateLoadingIndex - 1)
            playlistTemplateAdapter.setPlaylists(templates)
            isTemplatesLoading = false
            templateLoadingIndex = -1
        }
    }

    /**
     * Mirrors removeTemplateLoading for the account list and its loading row.
     */
    private fun removeAccountLoading() {
        if (accountLoadingIndex != -1) {
            accounts.removeAt(accountLoadingIndex - 1)
            playlistSelectAccountToShareAdapter.setPlaylistAccounts(accounts)
            isAccountsLoading = false
            accountLoadingIndex = -1
        }
    }

    private fun hideAccountDropdown(event: MotionEvent) {
        val emptyViewBounds = Rect()
        val dropdownHeaderBounds = Rect()

        findViewById<EmptyView>(ViewIds.emptyViewAccount).getGlobalVisibleRect(emptyViewBounds)
        findViewById<ConstraintLayout>(ViewIds.backgroundSelectAccount).getGlobalVisibleRect(dropdownHeaderBounds)

        if (!emptyViewBounds.contains(
                event.rawX.toInt(),
                event.rawY.toInt()
            ) && !dropdownHeaderBounds.contains(event.rawX.toInt(), event.rawY.toInt())
        ) {
            findViewById<EditTextCustom>(ViewIds.edtSelectAccountToShare).clearFocus()
            KeyboardUtil.hideKeyboard(this, findViewById<EditTextCustom>(ViewIds.edtSelectAccountToShare))
            findViewById<EmptyView>(ViewIds.emptyViewAccount).visibility = View.GONE
        }
    }

    /**
     * Starts over from page 1 with the current filter. Confirm is re-checked first, because
     * callers may have just cleared or set the selection. Old items are cleared before the
     * request, so the response fills an empty list.
     */
    private fun resetTemplatePaging() {
        templatePage = 1
        updateConfirmButton()
        templates.clear()
        loadTemplates()
    }

    /**
     * Same restart for accounts, run after a selection or a new search term.
     */
    private fun resetAccountPaging() {
        accountPage = 1
        updateConfirmButton()
        accounts.clear()
        loadAccounts()
    }

    /**
     * Both launchers use request code 999. start always sets the new-playlist action, and
     * startEdit the edit action.
     */
    companion object CreatePlaylistLauncher {
        /**
         * Pass playlistType 99 to open on the chooser. A non-null template fixes the duplicate
         * source and disables its search.
         */
        fun start(
            activity: Activity,
            ownerPlaylistId: Int,
            playlistType: Int,
            isDuplicate: Boolean,
            isTeamDashboard: Boolean = false,
            isFromAddContent: Boolean = false,
            template: Playlist? = null
        ) {
            val intent = Intent(activity, CreatePlaylistActivity::class.java)
            intent.putExtra("EXTRAS_OWNER_PLAYLIST_ID", ownerPlaylistId)
            intent.putExtra("EXTRAS_PLAYLIST_TYPE", playlistType)
            intent.putExtra("EXTRAS_IS_DUPLICATE", isDuplicate)
            intent.putExtra("EXTRAS_IS_TEAM_DASHBOARD", isTeamDashboard)
            intent.putExtra("EXTRAS_IS_FROM_ADD_CONTENT", isFromAddContent)
            intent.putExtra("EXTRAS_CURRENT_ACTION", "ACTION_NEW_PLAYLIST")
            intent.putExtra("EXTRAS_PLAYLIST_TEMPLATE", template)
            activity.startActivityForResult(
                intent,
                999
            )
        }

        /**
         * Sends only the playlist and the action. The type comes from the playlist, and the owner
         * id is read as 0.
         */
        fun startEdit(activity: Activity, playlist: Playlist) {
            val intent = Intent(activity, CreatePlaylistActivity::class.java)
            intent.putExtra("EXTRAS_PLAYLIST", playlist)
            intent.putExtra("EXTRAS_CURRENT_ACTION", "ACTION_EDIT_PLAYLIST")
            activity.startActivityForResult(
                intent,
                999
            )
        }
    }
}
