/*
 * Shows one playlist either in a management mode or in a learning-progress mode, chosen by the
 * page-type extra. onCreate reads the extras and calls updateToolbar, which asks the presenter for
 * the playlist detail only when online. The presenter answers through showPlaylist, which stores
 * the playlist and groups and rebuilds the tabs in setupViewPager. Toolbar items open a menu
 * dialog, a confirm dialog or the setting dialog, and their callbacks turn the user's choice into
 * presenter calls keyed by playlistId. The nested page listener shares refreshPending and
 * showMoreMenu with the activity, and result codes pass outcomes to and from screens started with
 * request code 999.
 */
package com.talsazo.hrd.ui.main.content.minor.playlist

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import androidx.core.content.ContextCompat
import androidx.viewpager.widget.ViewPager
import com.talsazo.bki.R
import com.talsazo.hrd.base.TabStatePagerAdapter
import com.talsazo.hrd.base.mvp.BaseMvpActivity
import com.talsazo.hrd.custom.dialog.custom.ConfirmDialog
import com.talsazo.hrd.custom.dialog.custom.CustomProgressDialog
import com.talsazo.hrd.custom.dialog.custom.PlaylistMenuDialog
import com.talsazo.hrd.custom.dialog.custom.PlaylistSettingDialog
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.learningplaylist.Playlist
import com.talsazo.hrd.data.model.response.success.learningplaylist.PlaylistContentSetting
import com.talsazo.hrd.data.model.response.success.learningplaylist.PlaylistGroup
import com.talsazo.hrd.data.model.response.success.learningplaylist.PostPlaylistSetting
import com.talsazo.hrd.data.model.response.success.learningplaylist.PostPlaylistType
import com.talsazo.hrd.data.remote.ServiceResult
import com.talsazo.hrd.ui.main.content.minor.playlist.fragment.asktoadd.AskToAddFragment
import com.talsazo.hrd.ui.main.content.minor.playlist.fragment.management.PlaylistCurriculumFragment
import com.talsazo.hrd.ui.main.content.minor.playlist.fragment.management.PlaylistManagementListener
import com.talsazo.hrd.ui.main.content.minor.playlist.fragment.progresscurriculum.ProgressCurriculumFragment
import com.talsazo.hrd.ui.main.content.minor.playlist.fragment.recommend.RecommendPlaylistFragment
import com.talsazo.hrd.ui.main.content.minor.playlist.share.LearningPlaylistShareActivity
import com.talsazo.hrd.ui.main.content.minor.playlist.sharetolearn.ShareToLearnActivity
import com.talsazo.hrd.util.NetworkChecker
import com.talsazo.hrd.util.PlaylistPermissionUtil
import com.talsazo.hrd.util.PlaylistPermissionUtil.isSelectedType
import kotlinx.android.synthetic.main.activity_create_learning_playlist.*
import logging.Logger
import extensions.setBackgroundColor
import java.util.Locale
import javax.inject.Inject

class LearningPlaylistActivity : BaseMvpActivity(), LearningPlaylistView,
    PlaylistManagementListener, PlaylistMenuDialog.PlaylistMenuListener, ConfirmDialog.ConfirmListener,
    PlaylistSettingDialog.PlaylistSettingListener {

    /**
     * Filled by activityComponent.inject in onCreate, which must run before attachView or any
     * other presenter call.
     */
    @Inject
    lateinit var presenter: PlaylistPresenter

    private lateinit var dataManager: DataManager
    /**
     * Stays null until the first showPlaylist, so the menu code reads it with safe calls and
     * passes nulls to isSelectedType before loading ends.
     */
    private var playlist: Playlist? = null
    /**
     * Replaced only when showPlaylist receives a non-null list; otherwise the previous groups are
     * kept.
     */
    private var groups: ArrayList<PlaylistGroup> = arrayListOf()
    /**
     * Empty when the extra is missing, and then updateToolbar matches no branch and never loads
     * the playlist.
     */
    private var pageType = ""
    private var playlistId = 0
    private var startFromManagePage = false
    /**
     * Read once: setupViewPager clears it after selecting the second tab, so later reloads keep
     * the tab the user is on.
     */
    private var toSecondTab = false
    /**
     * Set by the page listener to true only while a curriculum page is selected, and applied to
     * every item of the toolbar menu.
     */
    private var showMoreMenu = true
    /**
     * Set when a fragment reports a change and cleared once a curriculum page is selected and the
     * playlist is reloaded.
     */
    private var refreshPending = false
    /**
     * Kept so that a rebuild of the pager can remove the old listener before adding a new one,
     * instead of stacking them.
     */
    private var pageChangeListener: PageChangeListener? = null

    private lateinit var progressDialog: CustomProgressDialog
    private lateinit var playlistSettingDialog: PlaylistSettingDialog
    /**
     * getInt yields 0 for a missing key, so this stays null only when the intent has no extras at
     * all.
     */
    private var ownerId: Int? = null
    private var fromCreateForOther = false

    override fun getLayoutId(): Int = R.layout.activity_create_learning_playlist

    /**
     * The order matters here: dataManager must be set before the dialogs are built, and readExtras
     * must run before updateToolbar, which branches on pageType and loads by playlistId.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        activityComponent.inject(this)
        presenter.attachView(this)
        dataManager = dataManagerUtils.dataManager
        progressDialog = CustomProgressDialog(this)
        playlistSettingDialog = PlaylistSettingDialog(this, dataManager, this)
        // Default result for the caller, replaced by 16 when loading fails or a child screen
        // reports 16; a calling LearningPlaylistActivity reloads when it gets 12.
        setResult(12)
        readExtras()
        updateToolbar()
    }

    override fun onResume() {
        super.onResume()
        // In learning-progress mode, coming back with buttonEnabled false reloads the playlist
        // through updateToolbar.
        if (pageType == "PAGE_TYPE_LEARNING_PROGRESS" && !buttonEnabled) {
            buttonEnabled = false
            updateToolbar()
        }
    }

    /**
     * The menu is inflated only in management mode, and only when the user is in a group coded
     * "admin" or isSelectedType holds; in every other case it returns true with an empty menu.
     */
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        val groupHavingAdminRole =
            groups.firstOrNull { group -> group.code == "admin" }
        val isAdminTypeInManagePlaylist =
            groupHavingAdminRole != null && pageType == "PAGE_TYPE_MANAGE_PLAYLIST"
        val isSelected = PlaylistPermissionUtil.isSelectedType(playlist?.playlistType,
            playlist?.createdBy?.id,
            dataManager.userId
        )
        val isManagement = pageType == "PAGE_TYPE_MANAGE_PLAYLIST"

        return if (isAdminTypeInManagePlaylist || (isSelected && isManagement)) {
            menuInflater.inflate(R.menu.menu_learning_playlist_management, menu)
            // Walks each inflated item once, since the do-while is guarded by size > 0: position 0
            // gets a share icon chosen by isSelectedType, and position 1 gets the more icon.
            var index = 0
            val size = menu.size()
            if (size > 0) {
                do {
                    val id = index++
                    val item = menu.getItem(id)
                    if (id == 0) {

                        val icon = if (PlaylistPermissionUtil.isSelectedType(playlist?.playlistType,
                                playlist?.createdBy?.id,
                                dataManager.userId
                            )
                        ) {
                            ContextCompat.getDrawable(
                                this,
                                R.drawable.ic_share_to_learn
                            )
                        } else {
                            ContextCompat.getDrawable(
                                this,
                                R.drawable.ic_share_white
                            )
                        }
                        item.icon = icon
                    } else if (id == 1) {
                        item.icon =
                            ContextCompat.getDrawable(this, R.drawable.ic_more_white)
                    }
                    val drawable: Drawable = menu.getItem(id).icon
                    // mutate gives this item its own drawable state, so the tint below does not
                    // change other users of the same resource.
                    drawable.mutate()
                    // Color.parseColor throws IllegalArgumentException when headerTextColor is not
                    // a valid color string.
                    drawable.setColorFilter(
                        Color.parseColor(dataManager.headerTextColor),
                        PorterDuff.Mode.SRC_ATOP
                    )
                    menu.getItem(id).isVisible = showMoreMenu
                } while (index < size)
            }

            true
        } else true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> onBackPressed()
            R.id.btnMore -> {
                // The menu entries are plain keys or labels, and onMenuItemSelected matches them
                // by string equality.
                val isSelectedType = PlaylistPermissionUtil.isSelectedType(playlist?.playlistType,
                    playlist?.createdBy?.id,
                    dataManager.userId
                )

                // Three cases: selected type gives the setting and delete entries, the
                // public-playlist flag gives change-to-public and delete entries, and otherwise
                // only delete is offered.
                val items = when {
                    isSelectedType -> {
                        arrayListOf(
                            "setting_playlist",
                            String.format(
                                dataManager.getDict("delete_xx"),
                                dataManager.getDict("playlist")
                            )
                        )
                    }
                    else -> {
                        if (dataManager.userGeneratedPublicPlaylistIsEnabled) {
                            arrayListOf(
                                "change_to_public_type",
                                String.format(
                                    dataManager.getDict("delete_xx"),
                                    dataManager.getDict("playlist")
                                )
                            )
                        } else {
                            arrayListOf(
                                String.format(
                                    dataManager.getDict("delete_xx"),
                                    dataManager.getDict("playlist")
                                )
                            )
                        }
                    }
                }
                PlaylistMenuDialog(this, dataManager, this, items).show()
            }
            R.id.btnShareToCollab -> {
                // A selected-type playlist opens the share-to-learn screen, and any other opens
                // the share screen, both for playlistId.
                val isSelectedType = PlaylistPermissionUtil.isSelectedType(playlist?.playlistType,
                    playlist?.createdBy?.id,
                    dataManager.userId
                )
                if (isSelectedType) {
                    ShareToLearnActivity.launch(this, playlistId)
                } else {
                    LearningPlaylistShareActivity.start(this, playlistId)
                }
            }
        }

        // The super result is returned even for items handled above.
        return super.onOptionsItemSelected(item)
    }

    /**
     * Logs and toasts the message, then passes the error to ServiceResult for any further
     * handling.
     */
    override fun onError(error: Throwable) {
        Logger.error(error.message.toString())
        showToast2(error.message.toString())
        ServiceResult.onThrowableException(this, error)
    }

    /**
     * Each load rebuilds all tabs from scratch, and an open setting dialog is closed once fresh
     * data arrives, for example after onSubmitSetting.
     */
    override fun showPlaylist(playlist: Playlist, groups: ArrayList<PlaylistGroup>?) {
        this.playlist = playlist
        if (groups != null) {
            this.groups = groups
        }
        setupViewPager()
        playlistSettingDialog.dismissIfShowing()
    }

    /**
     * Restarts this screen with its own intent and no animation, so readExtras and the first load
     * run again.
     */
    override fun showEmptyPlaylists() {
        startActivity(intent)
        overridePendingTransition(0, 0)
        finish()
    }

    /**
     * 16 is the same code that onActivityResult forwards, so a failure here closes a chain of
     * stacked playlist screens.
     */
    override fun showPlaylistError() {
        setResult(16)
        finish()
    }

    override fun showAlertError(code: Int) {
        ServiceResult.onAlertError(this, code, dataManager)
    }

    override fun showLoading() {
        progressDialog.show()
    }

    override fun hideLoading() {
        progressDialog.dismissIfShowing()
    }

    private fun readExtras() {
        // Missing keys fall back to 0 or false, and the page type falls back to an empty string.
        val extras = intent.extras
        if (extras != null) {
            playlistId = extras.getInt("EXTRAS_LEARNING_PLAYLIST_ID")
            pageType = extras.getString("EXTRAS_PAGE_TYPE") ?: ""
            ownerId = extras.getInt("EXTRAS_PLAYLIST_OWNER_ID")
            startFromManagePage =
                extras.getBoolean("EXTRAS_IS_START_FROM_MANAGE_PAGE")
            toSecondTab = extras.getBoolean("EXTRAS_IS_TO_SECOND_TAB")
            fromCreateForOther =
                extras.getBoolean("EXTRAS_IS_FROM_CREATE_FOR_OTHER")
        }
    }

    private fun setupViewPager() {
        // A new adapter is made on every call, so all tab fragments are created again from the
        // current playlist and groups.
        val adapter = TabStatePagerAdapter(supportFragmentManager)
        // Learning-progress mode always has a single curriculum tab.
        if (pageType == "PAGE_TYPE_LEARNING_PROGRESS") {
            val fragment =
                ProgressCurriculumFragment.newInstance(
                    playlist!!,
                    groups,
                    ownerId,
                    fromCreateForOther
                )
            adapter.addFragmentWithTitle(
                fragment,
                dataManager.getDict("curriculum") // curriculum tab
            )
        } else {
            // Only playlistType 0 takes its tabs from the group permissions; any other type gets
            // just the curriculum tab.
            val actions = if (playlist?.playlistType == 0) {
                PlaylistPermissionUtil.getPlaylistActions(
                    groups
                )
            } else {
                arrayListOf("curriculum")
            }
            // Tabs follow the order of actions, action names not handled below add no tab, and
            // each tab title is the dictionary text for its action key.
            for (action in actions) {
                when (action) {
                    "request_approval" -> {
                        val recommendPlaylistFragment =
                            RecommendPlaylistFragment.newInstance(playlist!!, false)
                        adapter.addFragmentWithTitle(
                            recommendPlaylistFragment,
                            dataManager.getDict(
                                action
                            ) // request approval tab
                        )
                    }
                    "curriculum" -> {
                        val fragment = PlaylistCurriculumFragment.newInstance(
                            playlist!!,
                            groups,
                            startFromManagePage,
                            ownerId = ownerId,
                            fromCreateForOther
                        )
                        adapter.addFragmentWithTitle(
                            fragment,
                            dataManager.getDict(action) // curriculum tab
                        )
                    }
                    "ask_to_add" -> {
                        val askToAddFragment = AskToAddFragment.newInstance(playlist!!)
                        adapter.addFragmentWithTitle(
                            askToAddFragment,
                            dataManager.getDict(action) // ask to add tab
                        )
                    }
                    "recommend" -> {
                        val recommendPlaylistFragment =
                            RecommendPlaylistFragment.newInstance(playlist!!, true)
                        adapter.addFragmentWithTitle(
                            recommendPlaylistFragment,
                            dataManager.getDict(
                                action
                            ) // recommend tab
                        )
                    }
                }
            }
        }

        // Keeps up to three pages on each side of the current one alive, so switching between
        // nearby tabs does not recreate their fragments.
        vpLearningPlaylist.offscreenPageLimit = 3
        vpLearningPlaylist.adapter = adapter
        tabs.setupWithViewPager(vpLearningPlaylist)
        tabs.setSelectedTabIndicatorColor(Color.parseColor(dataManager.primaryColor))
        tabs.setTabTextColors(
            Color.parseColor(dataManager.blackColor),
            Color.parseColor(dataManager.primaryColor)
        )
        tabs.setBackgroundResource(R.drawable.bg_white_stroke_gray_medium_bottom)
        tabs.visibility = View.VISIBLE

        // getTabAt returns null when there is only one tab, so the jump is skipped in that case.
        if (toSecondTab) {
            toSecondTab = false
            tabs.getTabAt(1)?.select()
        }

        // Removing the previous listener before adding a new one keeps one listener per pager,
        // bound to the current adapter.
        pageChangeListener?.let { vpLearningPlaylist.removeOnPageChangeListener(it) }
        val listener = PageChangeListener(
            adapter,
            this
        )
        pageChangeListener = listener
        vpLearningPlaylist.addOnPageChangeListener(listener)
    }

    override fun onMenuItemSelected(itemClickedName: String, setting: PlaylistContentSetting?, index: Int) {
        // Entries are told apart by string: the formatted delete label, or the fixed keys used in
        // onOptionsItemSelected.
        val isDeletion = itemClickedName == String.format(
            dataManager.getDict("delete_xx"),
            dataManager.getDict("playlist")
        )
        val isSetting = itemClickedName == "setting_playlist"
        val isChangeToPublic = itemClickedName == "change_to_public_type"
        if (isDeletion) {
            // The header passed here is the delete label, which onConfirm compares against to know
            // which action was confirmed.
            ConfirmDialog(this, dataManager).showDialog(
                String.format(
                    dataManager.getDict("delete_xx"),
                    dataManager.getDict("playlist")
                ),
                String.format(
                    dataManager.getDict("confirm_delete_xx"),
                    dataManager.getDict("learning_playlist").toLowerCase(Locale.getDefault())
                ),
                dataManager.getDict("confirm"),
                dataManager.getDict("cancel"),
                this
            )
        } else if (isSetting) {
            // show playlist setting dialog
            playlistSettingDialog.show(
                playlist?.isFollowable ?: false,
                playlist?.isDuplicable ?: false
            )
        } else if (isChangeToPublic) {
            // The header here is the dictionary text for change_to_public_type, which onConfirm
            // matches; the message joins two dictionary texts with a space and a line break.
            ConfirmDialog(this, dataManager).showDialog(
                dataManager.getDict("change_to_public_type"),
                String.format(
                    "%s %s",
                    dataManager.getDict("confirm_change_public"),
                    "\n" + dataManager.getDict("cannot_change_personal")
                ),
                dataManager.getDict("confirm"),
                dataManager.getDict("back"),
                this,
                PlaylistPermissionUtil.buildConfirmationMessage(this, dataManager)
            )
        }
    }

    /**
     * Cancelling any confirmation leaves the screen unchanged.
     */
    override fun onCancel2() {

    }

    /**
     * Which action runs depends only on the header text of the dialog that was confirmed, so each
     * header must stay unique.
     */
    override fun onConfirm(textHeader: String) {
        val confirmDeletion = String.format(
            dataManager.getDict("delete_xx"),
            dataManager.getDict("playlist")
        )
        if (textHeader == confirmDeletion) {
            if (NetworkChecker.checkNetworkConnected(
                    this,
                    true,
                    dataManager
                )
            ) {
                presenter.deletePlaylist(playlistId)
            }
        } else if (textHeader == dataManager.getDict("change_to_public_type")) {
            if (NetworkChecker.checkNetworkConnected(
                    this,
                    true,
                    dataManager
                )
            ) {
                // Sent only after the network check passes, with the PostPlaylistType value built
                // here.
                presenter.changePublicType(playlistId, PostPlaylistType(1, true))
            }
        }
    }

    override fun onSubmitSetting(postPlaylistSetting: PostPlaylistSetting) {
        // The setting is sent only when a connection is present; the dialog is closed later, in
        // showPlaylist, once the reload arrives.
        if (NetworkChecker.checkNetworkConnected(this, true, dataManager)) {
            presenter.updateSetting(
                playlistId,
                postPlaylistSetting
            )
        }
    }

    /**
     * The value is shown as a count badge on the second tab: 0 hides the badge and clears its
     * number, and any other value shows it.
     */
    override fun onPlaylistSelected(position: Int) {
        val warningTab = tabs.getTabAt(1)
        warningTab?.orCreateBadge?.apply {
            horizontalOffset = -16
            verticalOffset = 8
            // With a maximum of three characters the badge shows two-digit counts as they are, and
            // larger ones are shortened; 150 shows as "99+".
            maxCharacterCount = 3
            backgroundColor = Color.parseColor(dataManager.primaryColor)
            if (position == 0) {
                isVisible = false
                clearNumber()
            } else {
                isVisible = true
                number = position
            }
        }
    }

    override fun onPlaylistChanged() {
        // The reload is delayed until the user next selects a curriculum page, where the page
        // listener calls updateToolbar.
        refreshPending = true
    }

    /**
     * Always paints the toolbar background; when online it also sets the title for the mode and
     * loads the detail, which then comes back through showPlaylist. It is called from onCreate,
     * onResume, the page listener and onActivityResult.
     */
    fun updateToolbar() {
        val toolbar = toolBarLearningPlaylist
        toolbar.setBackgroundColor(dataManager.headerBackgroundColor)

        val isOnline = NetworkChecker.checkNetworkConnected(
            this,
            true,
            dataManager
        )
        if (isOnline) {
            when (pageType) {
                "PAGE_TYPE_MANAGE_PLAYLIST" -> {
                    setupToolbar(
                        toolBar = toolBarLearningPlaylist,
                        titleName = String.format(
                            dataManager.getDict("xx_management"),
                            dataManager.getDict("learning_playlist")
                        ),
                        dataManager = dataManager
                    )
                    presenter.loadPlaylistDetail(playlistId)
                }
                "PAGE_TYPE_LEARNING_PROGRESS" -> {
                    setupToolbar(
                        toolBar = toolBarLearningPlaylist,
                        titleName = dataManager.getDict("learning_playlist"),
                        dataManager = dataManager
                    )
                    presenter.loadPlaylistDetail(playlistId)
                }
            }
        }
    }

    override fun onDestroy() {
        // The view is detached before super.onDestroy, so the presenter stops sending results to
        // this screen.
        presenter.detachView()
        super.onDestroy()
    }

    override fun onBackPressed() {
        super.onBackPressed()
        // Because && binds tighter than ||, the slide-back animation runs for management mode
        // opened neither from a management page nor for another user, or for progress mode opened
        // for another user.
        if (pageType == "PAGE_TYPE_MANAGE_PLAYLIST" && !startFromManagePage && !fromCreateForOther || pageType == "PAGE_TYPE_LEARNING_PROGRESS" && fromCreateForOther) {
            overridePendingTransition(R.transition.stay, R.transition.slide_back_left)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only request 999 is handled; it is the code used by Launcher.start and by the share
        // screens started from here.
        when (requestCode) {
            999 -> when (resultCode) {
                // RESULT_OK, 12 and 15 all reload the playlist; for example, a child playlist
                // screen closed normally returns 12 from its onCreate, and this screen reloads.
                Activity.RESULT_OK,
                12,
                15 -> updateToolbar()
                16 -> {
                    // 16 is passed on to this screen's own caller before finishing, so each screen
                    // in the chain closes in turn.
                    setResult(16)
                    finish()
                }
            }
        }
    }

    /**
     * A nested class that holds the activity explicitly and reads and writes its refreshPending
     * and showMoreMenu fields.
     */
    class PageChangeListener internal constructor(
        private val adapter: TabStatePagerAdapter,
        private val activity: LearningPlaylistActivity
    ) : ViewPager.OnPageChangeListener {
        override fun onPageScrolled(
            position: Int,
            positionOffset: Float,
            positionOffsetPixels: Int
        ) {
            // nothing
        }

        /**
         * Checks whether the fragment at this position is a curriculum fragment; if so, a pending
         * reload runs, and the menu is rebuilt so it shows only on curriculum pages.
         */
        override fun onPageSelected(position: Int) {
            val isCurriculum =
                adapter.getItem(position) is PlaylistCurriculumFragment
            if (isCurriculum && activity.refreshPending) {
                activity.updateToolbar()
                activity.refreshPending = false
            }
            activity.showMoreMenu = isCurriculum
            // invalidateOptionsMenu makes the system call onCreateOptionsMenu again, which applies
            // the new showMoreMenu.
            activity.invalidateOptionsMenu()
        }

        override fun onPageScrollStateChanged(state: Int) {
            // nothing
        }

    }

    companion object Launcher {
        /**
         * Turns the arguments into the extras that readExtras reads and starts the screen with
         * request code 999, so the caller's onActivityResult receives its result codes.
         */
        fun start(
            activity: Activity,
            playlistId: Int,
            isManagementPage: Boolean,
            isFromAskToAdd: Boolean = false,
            ownerId: Int = 0,
            isToSecondTab: Boolean = false,
            fromCreateForOther: Boolean = false
        ) {
            val intent = Intent(activity, LearningPlaylistActivity::class.java)

            intent.putExtra(
                "EXTRAS_LEARNING_PLAYLIST_ID",
                playlistId
            )
            intent.putExtra(
                "EXTRAS_PLAYLIST_OWNER_ID",
                ownerId
            )
            intent.putExtra(
                "EXTRAS_PAGE_TYPE", if (isManagementPage) "PAGE_TYPE_MANAGE_PLAYLIST"
                else "PAGE_TYPE_LEARNING_PROGRESS"
            )
            // True only for management mode started by a different activity; a playlist screen
            // opening another one always passes false.
            intent.putExtra("EXTRAS_IS_START_FROM_MANAGE_PAGE", !(activity is LearningPlaylistActivity) && isManagementPage)
            intent.putExtra("EXTRAS_IS_TO_SECOND_TAB", isToSecondTab)
            intent.putExtra(
                "EXTRAS_IS_FROM_CREATE_FOR_OTHER",
                fromCreateForOther
            )

            // When started from the ask-to-add flow, the screen opens with FLAG_ACTIVITY_CLEAR_TOP
            // and FLAG_ACTIVITY_NEW_TASK added to the intent.
            if (isFromAskToAdd) {
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }

            activity.startActivityForResult(intent, 999)
        }
    }
}
