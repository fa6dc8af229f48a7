/*
 * Shows a playlist's progress curriculum as a paged list and sets up its follow, menu and manage
 * buttons. newInstance packs the playlist, its groups, an optional owner id and a create-for-other
 * flag into arguments. onViewCreated attaches the presenter, reads those arguments and requests
 * page 1. The presenter answers through showProgressContent, showEmptyProgress, onServiceError or
 * onError. The first successful answer builds the buttons, adapter and RecyclerView once; after
 * that, scrolling to the end appends a null loading row to contentSettings, the list shared with
 * the adapter, and each later answer or failure removes that row again.
 */
package com.talsazo.hrd.ui.main.content.minor.playlist.fragment.progresscurriculum

import android.os.Bundle
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import app.decoration.colored
import app.decoration.fromLazy
import com.talsazo.bki.R
import com.talsazo.hrd.base.mvp.BaseFragment
import com.talsazo.hrd.custom.dialog.custom.ConfirmDialog
import com.talsazo.hrd.custom.dialog.custom.PlaylistMenuDialog
import com.talsazo.hrd.custom.dialog.custom.ProgressDialog
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.base.ContentTypeLite
import com.talsazo.hrd.data.model.response.success.learningplaylist.BasePlaylistProgressContent
import com.talsazo.hrd.data.model.response.success.learningplaylist.Playlist
import com.talsazo.hrd.data.model.response.success.learningplaylist.PlaylistContentSetting
import com.talsazo.hrd.data.model.response.success.learningplaylist.PlaylistGroup
import com.talsazo.hrd.data.remote.ServiceResult
import com.talsazo.hrd.ui.main.content.minor.playlist.LearningPlaylistActivity
import com.talsazo.hrd.ui.main.content.minor.playlist.createplaylist.CreatePlaylistActivity
import com.talsazo.hrd.ui.main.content.minor.playlist.selectclass.SelectClassInClassProgramPlaylistActivity
import com.talsazo.hrd.util.MultiContentListener
import com.talsazo.hrd.util.NetworkChecker
import com.talsazo.hrd.util.PlaylistPermissionUtil
import extensions.addOnLoadMoreListener
import extensions.onClick
import extensions.strokeBackground
import extensions.tintBackground
import extensions.tintImage
import extensions.tintText
import javax.inject.Inject
import kotlinx.android.synthetic.main.view_learning_playlist_progress_curriculum.*
import timber.log.Timber

/**
 * Serves as the presenter's view and as listener for content clicks, the playlist menu dialog and
 * confirm dialogs, so all their results come back into this one instance.
 */
class ProgressCurriculumFragment: BaseFragment(), ProgressCurriculumView, MultiContentListener,
    PlaylistMenuDialog.PlaylistMenuListener, ConfirmDialog.ConfirmListener {

    private lateinit var playlist: Playlist
    private var progressContent: BasePlaylistProgressContent? = null
    /**
     * Holds every loaded content setting in page order. Null entries are loading-row placeholders,
     * so code that reads this list uses safe calls.
     */
    private val contentSettings: ArrayList<PlaylistContentSetting?> = ArrayList()
    /**
     * An entry with code "owner" lets content clicks through. For playlist types other than 1, a
     * non-empty list shows the manage button.
     */
    private var playlistGroups: ArrayList<PlaylistGroup> = ArrayList()

    @Inject
    lateinit var presenter: ProgressCurriculumPresenter

    @Inject
    lateinit var adapter: ProgressCurriculumAdapter

    /**
     * 0 means no owner id was passed, since newInstance leaves the key out for null. A nonzero
     * value is sent with progress requests and turns off follow controls and item clicks.
     */
    private var ownerId: Int = 0
    /**
     * True while a next-page request is running, so the scroll listener won't start a second one;
     * removeLoadingItem clears it.
     */
    private var isLoadingMore = false
    private var isFromCreateForOther: Boolean = false

    private lateinit var dataManager: DataManager
    private lateinit var dialogProgressCustom: ProgressDialog

    private var page = 1
    /**
     * -1 means no loading row is pending; otherwise it is one more than the placeholder's index.
     * With 10 loaded items the null goes to index 10 and this becomes 11.
     */
    private var loadingItemIndex = -1

    override fun getLayoutResId(): Int {
        return R.layout.view_learning_playlist_progress_curriculum
    }

    /**
     * Type 1 with no owner offers follow or unfollow plus an overflow menu. Type 1 with an owner
     * offers only the manage menu, and only when permitted. Other types show a manage button when
     * playlistGroups is non-empty and otherwise leave the views as the layout set them.
     */
    private fun updateActionButtons() {
        if (playlist.playlistType == 1) {
            if (ownerId == 0) {
                // followType 2 hides the button and 1 offers unfollow; any other value offers
                // follow only when the playlist is followable.
                if (playlist.followType == 2) {
                    btnManageFollow.visibility = View.GONE
                } else if (playlist.followType == 1) {

                    tv_ManageFollow.text = dataManager.getDict("following")
                    tv_ManageFollow.tintText(dataManager.primaryColor)

                    btnManageFollow.backgroundTintList = null
                    btnManageFollow.strokeBackground(4, dataManager.primaryColor, R.color.white, null)
                    btnManageFollow.setOnClickListener {
                        // onConfirm matches this header text, so it must stay the same dictionary
                        // entry used there. The playlist name is wrapped in bold markup inside the
                        // formatted message.
                        ConfirmDialog(requireContext(), dataManager).showDialog(
                            dataManager.getDict("unfollow_playlist"),
                            String.format(
                                "%s %s",
                                String.format(
                                    dataManager.getDict("confirm_unfollow_playlist_xx"),
                                    "<b>${playlist.name ?: ""}</b>"
                                ),
                                dataManager.getDict("no_longe_be_playlist_learner")
                            ),
                            dataManager.getDict("unfollow"),
                            dataManager.getDict("cancel"),
                            this
                        )
                    }
                } else if (playlist.isFollowable == true) {
                    tv_ManageFollow.text = dataManager.getDict("follow")
                    btnManageFollow.tintBackground(dataManager.primaryColor)
                    btnManageFollow.setOnClickListener { layout ->
                        ConfirmDialog(requireContext(), dataManager).showDialog(
                            dataManager.getDict("follow_learning_playlist"),
                            String.format(
                                dataManager.getDict("confirm_follow_playlist_xx"),
                                "<b>${playlist.name ?: ""}</b>"
                            ),
                            dataManager.getDict("follow"),
                            dataManager.getDict("cancel"),
                            this,
                            SpannableStringBuilder().append(
                                fromLazy {
                                    // Adds a note under the message, coloured with text_75 from
                                    // the clicked view's context.
                                    colored(
                                        ContextCompat.getColor(
                                            layout.context,
                                            R.color.text_75
                                        ),
                                        SpannableString(
                                            dataManager.getDict("learner_can_view_receive_update")
                                        )
                                    )
                                }
                            ),
                            false
                        )
                    }
                } else {
                    btnManageFollow.visibility = View.GONE
                }

                // Entries are keys handed to PlaylistMenuDialog, and onMenuItemSelected matches
                // the same strings.
                val menus = arrayListOf<String>()
                if (playlist.isDuplicable == true) {
                    menus.add("duplicate_playlist")
                }
                if (PlaylistPermissionUtil.isSelectedType(playlist.playlistType,
                        playlist.createdBy?.id, dataManager.userId)
                ) {
                    if (dataManager.userGeneratedPublicPlaylistIsEnabled) {
                        menus.add("manage_playlist")
                    }
                }
                if(menus.isNotEmpty()) {
                    btnBottomMore.backgroundTintList = null
                    btnBottomMore.strokeBackground(4, dataManager.primaryColor, R.color.white, null)
                    ic_btnBottomMore.tintImage(dataManager.primaryColor)

                    // When the follow button is gone, the menu button takes the whole row width.
                    if (btnManageFollow.visibility != View.VISIBLE) {
                        btnBottomMore.layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
                    }
                    btnBottomMore.setOnClickListener { layout ->
                        PlaylistMenuDialog(layout.context, dataManager, this,
                            menus).show()
                    }
                } else {
                    btnBottomMore.visibility = View.GONE
                }

                // The row is hidden only when both buttons are gone.
                if (btnManageFollow.visibility == View.VISIBLE ||
                    btnBottomMore.visibility == View.VISIBLE) {
                    linearLayoutActions.visibility = View.VISIBLE
                } else {
                    linearLayoutActions.visibility = View.GONE
                }
            } else {
                // With an owner id, only the manage entry can appear. The early return skips the
                // line below that hides the row.
                if (PlaylistPermissionUtil.isSelectedType(playlist.playlistType,
                        playlist.createdBy?.id, dataManager.userId)
                ) {
                    if (dataManager.userGeneratedPublicPlaylistIsEnabled) {
                        val menus = arrayListOf<String>()
                        menus.add("manage_playlist")

                        btnManageFollow.visibility = View.GONE
                        btnBottomMore.strokeBackground(4, dataManager.primaryColor, R.color.white, null)
                        ic_btnBottomMore.tintImage(dataManager.primaryColor)
                        btnBottomMore.visibility = View.VISIBLE
                        btnBottomMore.layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
                        btnBottomMore.setOnClickListener { layout ->
                            PlaylistMenuDialog(layout.context, dataManager, this,
                                menus).show()
                        }
                        linearLayoutActions.visibility = View.VISIBLE
                        return
                    }
                }
                linearLayoutActions.visibility = View.GONE
            }
        } else {
            // No path here hides the row, so for these types with no groups the layout's own
            // visibility stays.
            if (playlistGroups.isNotEmpty()) {
                linearLayoutActions.visibility = View.VISIBLE
                btnBottomMore.visibility = View.GONE
                imageViewBack.visibility = View.VISIBLE

                tv_ManageFollow.text = dataManager.getDict("manage")
                tv_ManageFollow.isAllCaps = true

                btnManageFollow.tintBackground(dataManager.primaryColor)
                // When isFromCreateForOther is set, this goes back to the previous screen instead
                // of opening a new management page.
                btnManageFollow.onClick {
                    if (isFromCreateForOther) {
                        hostActivity.onBackPressed()
                        hostActivity.overridePendingTransition(
                            R.transition.stay, R.transition.slide_back_left)
                    } else {
                        LearningPlaylistActivity.start(hostActivity, playlist.id,
                            isManagementPage = true, ownerId = ownerId)
                        hostActivity.overridePendingTransition(R.transition.slide_from_left, R.transition.stay)
                    }
                }
            }
        }
    }

    /**
     * Needs progressContent, so it may only run after showProgressContent has stored a response.
     * The adapter gets the same contentSettings list that paging edits.
     */
    fun setupAdapter() {
        adapter.setData(hostActivity, dataManager, playlist, progressContent!!, contentSettings, ownerId)
        adapter.setMultiContentListener(this)
    }

    /**
     * Before the first content is shown, the empty view carries the loading state. After that,
     * page loads use the inline loading row.
     */
    override fun showLoadingState() {
        if(!visibleFlag) {
            emptyView.showLoading()
        }
    }

    override fun hideLoadingState() {
        if(!visibleFlag) {
            emptyView.showContent()
        }
    }

    /**
     * Results are appended after any loading row, so the placeholder's index does not change.
     * Example: 10 items plus a null at index 10, then 10 results appended, gives 21 entries;
     * removeAt(10) leaves 20.
     */
    override fun showProgressContent(basePlaylistProgressContent: BasePlaylistProgressContent) {
        progressContent = basePlaylistProgressContent
        // A response without results throws here.
        contentSettings.addAll(basePlaylistProgressContent.results!!)
        basePlaylistProgressContent.count?.toInt()

        // visibleFlag marks the first successful answer, so refresh builds the screen only once.
        if(!visibleFlag) {
            visibleFlag = true
            refresh()
        } else {
            removeLoadingItem()
        }
    }

    /**
     * The buttons come first, then the adapter, which needs the data, and then the RecyclerView
     * that attaches that adapter.
     */
    fun refresh() {
        updateActionButtons()
        setupAdapter()
        setupRecyclerView()
    }

    /**
     * Must run before anything reads playlist, because requestProgress and the buttons use it.
     * Without arguments every field keeps its default.
     */
    fun readArguments() {
        if (arguments != null) {
            playlist = requireArguments().getParcelable(ARGS_PLAYLIST_DETAIL)!!
            playlistGroups = requireArguments().getParcelableArrayList(ARGS_PLAYLIST_GROUP_LIST) ?: arrayListOf()
            ownerId = requireArguments().getInt(ARGS_PLAYLIST_OWNER_ID, 0)
            isFromCreateForOther = requireArguments().getBoolean(ARGS_IS_FROM_CREATE_FOR_OTHER)
        }
    }

    /**
     * Called when there is no progress. It replaces this screen with the non-management playlist
     * page, uses no transition and finishes the host activity.
     */
    override fun showEmptyProgress() {
        LearningPlaylistActivity.start(hostActivity, playlist.id,
            isManagementPage = false, ownerId = ownerId
        )
        hostActivity.overridePendingTransition(0, 0)
        hostActivity.finish()
    }

    /**
     * An owner id of 0 is sent as null. Offline, no request is made and the loading row is removed
     * in a posted task. That task runs after the insert notification loadPage posted earlier, and
     * it also lets the scroll listener try again.
     */
    fun requestProgress() {
        if (NetworkChecker.checkNetworkConnected(hostActivity, true, dataManager)) {
            presenter.loadProgress(playlist.id, if (ownerId != 0) ownerId else null, page)
        } else {
            rvItemCurriculum.post {
                removeLoadingItem()
            }
        }
    }

    override fun showLoading() {
        dialogProgressCustom.show()
    }

    override fun onCancel2() {}

    /**
     * The placeholder must be added and its position recorded before requestProgress, because the
     * offline and error paths remove it straight away.
     */
    fun loadPage(page: Int) {
        this.page = page

        // placeholder item for the loading row
        contentSettings.add(null)

        rvItemCurriculum.post {
            adapter.notifyItemInserted(contentSettings.size)
        }
        loadingItemIndex = contentSettings.size
        requestProgress()
    }

    override fun hideLoading() {
        dialogProgressCustom.dismissIfShowing()
    }

    /**
     * Does nothing when no placeholder is pending. Otherwise it removes the placeholder, passes
     * the list to the adapter and re-enables load-more.
     */
    fun removeLoadingItem() {
        if (loadingItemIndex != -1) {
            contentSettings.removeAt(loadingItemIndex - 1)
            adapter.setPlaylistContents(contentSettings)
            isLoadingMore = false
            loadingItemIndex = -1
        }
    }

    /**
     * Clicks act only when PlaylistPermissionUtil.resolveFlag accepts the owner-group check and
     * the playlist type, and no owner id is set. Event programs open class selection with the
     * program's id and name, falling back to 0 and an empty name. Other content opens its detail
     * page with the matching setting's id, or 0.
     */
    override fun onContentItemClick(
        contentId: Int,
        contentType: ContentTypeLite,
        isNavigationPreviewVersion: Boolean,
        navigationPosition: Int
    ) {
        if (PlaylistPermissionUtil.resolveFlag(
                playlistGroups.any { it.code == "owner" },
                playlist.playlistType
            )) {
            if (ownerId == 0) {
                // Takes the first setting whose content id matches. Null placeholders are skipped
                // by the safe calls.
                val setting = contentSettings.firstOrNull { it?.content?.id == contentId }
                if (contentType.code == "event_program.eventprogram") {
                    val program = setting?.content
                    SelectClassInClassProgramPlaylistActivity.start(
                        hostActivity, playlist.id,
                                program?.id ?: 0, program?.name ?: "", true)
                } else {
                    PlaylistPermissionUtil.openContentDetail(
                        hostActivity, contentId,
                        playlist.id,
                        contentSettings.firstOrNull { it?.content?.id == contentId }?.id ?: 0,
                        contentType.code,
                        setting?.isEventProgram == true
                    )
                }
            }
        }
    }

    /**
     * Both error paths remove the placeholder so a failed page load leaves no loading row and
     * scrolling can retry.
     */
    override fun onServiceError(code: Int) {
        removeLoadingItem()
        ServiceResult.onAlertError(hostActivity, code, dataManager)
    }

    /**
     * Called once, from refresh.
     */
    fun setupRecyclerView() {
        val layoutManager = LinearLayoutManager(hostActivity)
        rvItemCurriculum.layoutManager = layoutManager
        rvItemCurriculum.adapter = adapter
        rvItemCurriculum.setHasFixedSize(true)
        rvItemCurriculum.setItemViewCacheSize(20)
        rvItemCurriculum.addOnLoadMoreListener(layoutManager) { totalItemCount, lastVisibleItem ->
            if (!isLoadingMore && totalItemCount <= lastVisibleItem + 1 && totalItemCount != 0 && lastVisibleItem != -1) {
                var moreAllowed = false
                if (progressContent != null) {
                    if (progressContent!!.next != null) {
                        //load more
                        loadPage(progressContent!!.next!!.toInt())
                        moreAllowed = true
                    }
                }
                // Becomes true only when a request started. With no next page it stays false, so
                // every later scroll to the end checks again.
                isLoadingMore = moreAllowed
            }
        }
    }

    /**
     * The names are the keys built into the menus list in updateActionButtons; any other name is
     * ignored.
     */
    override fun onMenuItemSelected(
        itemClickedName: String,
        playlistContentSetting: PlaylistContentSetting?,
        progressId: Int
    ) {
        if (itemClickedName == "duplicate_playlist") {
            // A local value is used, so later progress requests and item clicks keep the
            // current owner.
            val duplicateOwnerId = if (ownerId == 0) dataManager.userId else ownerId
            CreatePlaylistActivity.start(hostActivity, duplicateOwnerId, 0, true,
                template = playlist)
        } else if (itemClickedName == "manage_playlist") {
            // Mirrors the manage button: it returns to the previous screen in the create-for-other
            // flow, and otherwise opens the management page for the same owner.
            if (isFromCreateForOther) {
                hostActivity.onBackPressed()
                hostActivity.overridePendingTransition(R.transition.stay, R.transition.slide_back_left)
            } else {
                LearningPlaylistActivity.start(
                    hostActivity, playlist.id,
                    isManagementPage = true, ownerId = ownerId
                )
                hostActivity.overridePendingTransition(R.transition.slide_from_left, R.transition.stay)
            }
        }
    }

    /**
     * The dialog reports its header, so the action is chosen by comparing that header with the
     * dictionary entries used to open the dialogs. Any other header does nothing.
     */
    override fun onConfirm(textHeader: String) {
        if (textHeader == dataManager.getDict("unfollow_playlist")) {
            presenter.unfollowPlaylist(playlist.id)
        } else if (textHeader == dataManager.getDict("follow_learning_playlist")) {
            presenter.followPlaylist(playlist.id)
        }
    }

    /**
     * dataManager and the progress dialog are set here, before onViewCreated and the presenter
     * callbacks use them.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        fragmentComponent.inject(this)
        dataManager = dataManagerUtils.getDataManager()
        dialogProgressCustom = ProgressDialog(hostActivity)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Paired with attachView in onViewCreated, so the presenter holds the view only while the
        // view exists.
        presenter.detachView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        presenter.attachView(this)

        readArguments()

        // The first request uses page 1, the initial value of page.
        requestProgress()
    }

    override fun onError(error: Throwable) {
        removeLoadingItem()
        Timber.e(error.message.toString())
        showToast(error.message.toString())
        ServiceResult.onThrowableException(hostActivity, error)
    }

    companion object {
        const val ARGS_PLAYLIST_DETAIL = "ARGS_PLAYLIST_DETAIL"
        const val ARGS_PLAYLIST_GROUP_LIST = "ARGS_PLAYLIST_GROUP_LIST"
        const val ARGS_PLAYLIST_OWNER_ID = "ARGS_PLAYLIST_OWNER_ID"
        const val ARGS_IS_FROM_CREATE_FOR_OTHER = "ARGS_IS_FROM_CREATE_FOR_OTHER"

        /**
         * ownerId is stored only when non-null, and readArguments then reads 0 for the missing
         * key.
         */
        fun newInstance(
            playlist: Playlist,
            groupList: ArrayList<PlaylistGroup>,
            ownerId: Int?,
            isFromCreateForOther: Boolean
        ): ProgressCurriculumFragment {
            val fragment = ProgressCurriculumFragment()
            val bundle = Bundle()

            bundle.putParcelable(ARGS_PLAYLIST_DETAIL, playlist)
            bundle.putParcelableArrayList(ARGS_PLAYLIST_GROUP_LIST, groupList)
            if (ownerId != null) {
                bundle.putInt(ARGS_PLAYLIST_OWNER_ID, ownerId)
            }
            bundle.putBoolean(ARGS_IS_FROM_CREATE_FOR_OTHER, isFromCreateForOther)

            fragment.arguments = bundle
            return fragment
        }
    }
}
