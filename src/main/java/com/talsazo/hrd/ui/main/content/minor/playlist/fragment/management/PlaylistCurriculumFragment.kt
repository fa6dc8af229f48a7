/*
 * Shows a playlist's management screen: header details bound from the Playlist in the arguments,
 * then two paged content lists filled through the presenter. onCreate injects dependencies and
 * reads the arguments, and onViewCreated attaches the presenter and binds and loads on the first
 * call only. The presenter answers through showContentList and showPlaylists. On the first answer
 * they keep ten items visible, hold the rest for the first "see more" click, and bind each list's
 * section only when it has results. Menu and confirm dialogs report back to onMenuItemSelected and
 * onConfirm. A picked image goes through the cropper, is encoded and is sent to the presenter.
 */
package com.talsazo.hrd.ui.main.content.minor.playlist.fragment.management

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.database.Cursor
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.provider.MediaStore
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.canhub.cropper.CropImageContract
import com.canhub.cropper.CropImageView
import com.canhub.cropper.options
import com.canhub.cropper.setGuidelines
import com.talsazo.bki.R
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.base.mvp.BaseFragment
import com.talsazo.hrd.custom.dialog.custom.ConfirmDialog
import com.talsazo.hrd.custom.dialog.custom.PlaylistMenuDialog
import com.talsazo.hrd.custom.dialog.custom.ProgressDialog
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.base.BaseResponseList
import com.talsazo.hrd.data.model.response.success.learningplaylist.Playlist
import com.talsazo.hrd.data.model.response.success.learningplaylist.PlaylistContentSetting
import com.talsazo.hrd.data.model.response.success.learningplaylist.PlaylistGroup
import com.talsazo.hrd.data.model.response.success.learningplaylist.UpdatePlaylistRequestImage
import com.talsazo.hrd.ui.main.content.main.obvilin.detail.selecttag.SelectTagActivity
import com.talsazo.hrd.ui.main.content.minor.playlist.LearningPlaylistActivity
import com.talsazo.hrd.ui.main.content.minor.playlist.addtoplaylist.SelectPlaylistActivity
import com.talsazo.hrd.ui.main.content.minor.playlist.collaborator.CollaboratorActivity
import com.talsazo.hrd.ui.main.content.minor.playlist.createplaylist.CreatePlaylistActivity
import com.talsazo.hrd.ui.main.content.minor.playlist.learnerresult.LearnerResultActivity
import com.talsazo.hrd.ui.main.search.newsearch.SearchSuggestionActivity
import com.talsazo.hrd.util.DateTimeHelper
import com.talsazo.hrd.util.ImageEncoder
import com.talsazo.hrd.util.NetworkChecker
import com.talsazo.hrd.util.PermissionChecker
import com.talsazo.hrd.util.PlaylistPermissionUtil
import com.talsazo.hrd.util.ThemeUtils
import com.talsazo.hrd.util.ViewDimens
import com.google.android.flexbox.FlexboxLayout
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import extensions.loadCover
import extensions.loadUrl
import extensions.setBackgroundTint
import extensions.setBackgroundTintRes
import extensions.setBorder
import extensions.setOnDebouncedClickListener
import extensions.setTextColor
import extensions.setTint
import app.decoration.InstructorStackBinder
import app.decoration.ItemMoveCallback
import app.decoration.PluralFormatter
import java.util.Locale
import javax.inject.Inject
import logging.Logger
import net.cachapa.expandablelayout.ExpandableLayout
import org.json.JSONArray

/**
 * Acts as the presenter's view, as the item listener for both adapters and as the listener for the
 * menu and confirm dialogs, so every user choice on this screen ends up in one of this class's
 * callbacks.
 */
class PlaylistCurriculumFragment : BaseFragment(), PlaylistManagementView,
    PlaylistManageAdapter.ItemClickListener, PlaylistMenuDialog.PlaylistMenuListener, ConfirmDialog.ConfirmListener {

    companion object {
        private const val ARGS_PLAYLIST_DETAIL = "ARGS_PLAYLIST_DETAIL"
        private const val ARGS_PLAYLIST_GROUP_LIST = "ARGS_PLAYLIST_GROUP_LIST"
        private const val ARGS_IS_START_FROM_MANAGE_PAGE = "ARGS_IS_START_FROM_MANAGE_PAGE"
        private const val ARGS_PLAYLIST_OWNER_ID = "ARGS_PLAYLIST_OWNER_ID"
        private const val ARGS_IS_FROM_CREATE_FOR_OTHER = "ARGS_IS_FROM_CREATE_FOR_OTHER"

        /**
         * Packs all inputs into the argument Bundle that readArguments unpacks in onCreate. A null
         * ownerId leaves its key out, so readArguments then reads 0.
         */
        fun newInstance(
            playlist: Playlist,
            groups: ArrayList<PlaylistGroup>?,
            startFromManagementPage: Boolean,
            ownerId: Int?,
            fromCreateForOther: Boolean
        ): PlaylistCurriculumFragment {
            val frag = PlaylistCurriculumFragment()
            val args = Bundle()
            args.putParcelable(ARGS_PLAYLIST_DETAIL, playlist)
            args.putParcelableArrayList(ARGS_PLAYLIST_GROUP_LIST, groups)
            args.putBoolean(ARGS_IS_START_FROM_MANAGE_PAGE, startFromManagementPage)
            if (ownerId != null) {
                args.putInt(ARGS_PLAYLIST_OWNER_ID, ownerId)
            }
            args.putBoolean(ARGS_IS_FROM_CREATE_FOR_OTHER, fromCreateForOther)
            frag.arguments = args
            return frag
        }
    }

    /**
     * Injected by fragmentComponent.inject in onCreate, which runs before onViewCreated calls
     * attach.
     */
    @Inject
    lateinit var presenter: PlaylistManagementPresenter
    /**
     * Set in onCreate before readArguments, because readArguments compares the owner id with
     * dataManager.userId.
     */
    private lateinit var dataManager: DataManager
    private lateinit var dialogProgress: ProgressDialog

    /**
     * Assigned only in readArguments, so the fragment must be created with arguments (as
     * newInstance does). Without them the first read of this property throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var playlist: Playlist
    private var groups: ArrayList<PlaylistGroup> = arrayListOf()
    /**
     * Always true; setupReadMore passes it on to ReadMoreLayoutListener.
     */
    private val hasReadMore = true
    /**
     * True when the playlist owner's id equals the signed-in user id. It picks the second list's
     * header and category ("pending" or "recommend") and the list kind value (1 for owners, 2
     * otherwise) sent to the presenter.
     */
    private var isOwner = true
    private var startFromManagePage = false
    private var ownerId = 0
    private var fromCreateForOther = false

    /**
     * Holds the items most recently handed to contentAdapter: the first ten of the first response,
     * or a whole later page. showContentPage appends it when no held items are waiting.
     */
    private var contentSettings: ArrayList<PlaylistContentSetting> = ArrayList()
    /**
     * Items past the first ten of the first response. They stay here until the first "see more"
     * click appends them without a network call.
     */
    private var contentSettingsMore: ArrayList<PlaylistContentSetting> = ArrayList()
    /**
     * The response's next value. It becomes the page requested by loadMoreContent and, when null,
     * hides the "see more" button.
     */
    private var contentNextPage: Int? = null
    /**
     * Total from the response's count. It is shown in the section subheader and decremented by
     * onContentRemoved.
     */
    private var contentCount = 0
    private var contentPage = 1
    /**
     * True while contentSettingsMore still waits to be shown. It decides whether "see more"
     * reveals held items or fetches a page.
     */
    private var pendingSecondPage = true
    /**
     * Makes onDescriptionPreDraw run the read-more setup only once, even though the pre-draw
     * listener fires on every frame.
     */
    private var showReadMore = true
    @Inject
    lateinit var contentAdapter: PlaylistManageAdapter

    /**
     * Same paging state as the content fields above, used for the second list, which showPlaylists
     * fills and onSecondSeeMoreClick pages through.
     */
    private var secondList: ArrayList<PlaylistContentSetting> = ArrayList()
    private var secondListMore: ArrayList<PlaylistContentSetting> = ArrayList()
    private var secondListNextPage: Int? = null
    private var secondListCount = 0
    private var secondListPage = 1
    private var secondPendingPage = true
    @Inject
    lateinit var secondListAdapter: PlaylistManageAdapter

    /**
     * Holds the result of PlaylistPermissionUtil.isOnlyOwner(groups). loadContentList combines it
     * with isOwner to decide the flag sent with the first request.
     */
    private var hasAdminRole = true

    override fun getLayoutResId(): Int
         = R.layout.view_learning_playlist_curriculum

    /**
     * False until the first showPlaylists response is handled. After that, showPlaylists treats
     * responses as later pages. loadContentList sets it early for an owner when hasAdminRole is
     * false.
     */
    private var secondListLoaded: Boolean = false

    /**
     * Detaches the presenter attached in onViewCreated, so presenter callbacks stop once the
     * fragment is destroyed.
     */
    override fun onDestroy() {
        presenter.detach()
        super.onDestroy()
    }

    /**
     * Limits setup and the first load to the first onViewCreated of this instance. Later calls
     * only attach the presenter again.
     */
    private var viewInitialized = false
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        presenter.attach(this)
        if (viewInitialized.not()) {
            viewInitialized = true

            // A playlist of type 0 with no groups is left right away through the host's back
            // press, and nothing is bound or loaded.
            if (groups.isEmpty() && playlist.playlistType == 0) {
                hostActivity.onBackPressed()
            } else {
                setupViews()
                loadContentList()
            }
        }
    }

    /**
     * Starts the first load of both lists and is called again after a reset in onActivityResult.
     * Its answers arrive in showContentList and, for the second list, in showPlaylists.
     */
    fun loadContentList() {
        if (hasAdminRole.not() && isOwner) {
            secondListLoaded = true
        }
        // Nothing is requested when checkNetworkConnected returns false. The progress bar shown by
        // setupViews then stays visible.
        if (NetworkChecker.checkNetworkConnected(hostActivity, true, dataManager)) {
            // The third argument is true for a non-owner. For an owner it is true only while
            // hasAdminRole holds and the second list has not loaded. For example, an owner without
            // hasAdminRole has secondListLoaded set to true just above, so false is sent. The last
            // argument matches the one loadMoreSecondList sends.
            presenter.loadContent(
                playlist.id,
                contentPage,
                isOwner.not() || (hasAdminRole && secondListLoaded.not()),
                if (isOwner) 1 else 2
            )
        }
    }

    /**
     * The order is needed: inject first, then create the progress dialog, then take the
     * DataManager, because readArguments reads dataManager.userId.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        fragmentComponent.inject(this)
        dialogProgress = ProgressDialog(hostActivity)
        dataManager = dataManagerUtils.dataManager
        readArguments()
    }

    /**
     * Returns without setting anything when there are no arguments. A missing group list becomes
     * an empty list, so the group checks elsewhere see no roles.
     */
    fun readArguments() {
        val bundle = arguments ?: return
        playlist = bundle.getParcelable<Playlist>(ARGS_PLAYLIST_DETAIL)!!
        groups = bundle.getParcelableArrayList<PlaylistGroup>(ARGS_PLAYLIST_GROUP_LIST) ?: arrayListOf()
        hasAdminRole = PlaylistPermissionUtil.isOnlyOwner(groups)
        // The comparison is false when the owner or its id is null, so such playlists are treated
        // as not owned.
        isOwner = playlist.owner?.id?.equals(dataManager.userId) == true
        startFromManagePage = bundle.getBoolean(ARGS_IS_START_FROM_MANAGE_PAGE)
        ownerId = bundle.getInt(ARGS_PLAYLIST_OWNER_ID, 0)
        fromCreateForOther = bundle.getBoolean(ARGS_IS_FROM_CREATE_FOR_OTHER)
    }

    /**
     * Shows the main progress bar, which stays until the first showContentList or showPlaylists
     * response hides it, then binds the static header parts.
     */
    fun setupViews() {
        requireView().findViewById<ProgressBar>(ViewIds.progressBar).visibility = View.VISIBLE
        bindPlaylistDetails()
        bindTags()
        bindCollaborators()
        // Role tags are only built for type 0; other types hide the role row.
        if (playlist.playlistType == 0) {
            addRoleTags()
        } else {
            requireView().findViewById<LinearLayout>(ViewIds.layoutRole).visibility = View.GONE
        }
        requireView().findViewById<View>(ViewIds.BtnAddNewPlaylist).setBackgroundTint(dataManager.primaryColor)

        // Edit controls for the cover, details and options are wired when any group code is
        // "admin" or "content manager", or when the playlist type is 1. Otherwise they are hidden.
        // The same test recurs in bindPlaylistDetails, onAddContentClick and bindContentSection.
        if (groups.any { it.code == "admin" || it.code == "content manager" } || playlist.playlistType == 1) {
            requireView().findViewById<LinearLayout>(ViewIds.btnRemoveImage)
                .setOnClickListener { onRemoveImageClick(it) }
            requireView().findViewById<ImageView>(ViewIds.btnEditPlaylist)
                .setOnClickListener { onEditPlaylistClick(it) }
            requireView().findViewById<LinearLayout>(ViewIds.btnMoreOptions)
                .setOnClickListener { onOptionsClick(it) }
        } else {
            requireView().findViewById<LinearLayout>(ViewIds.btnRemoveImage).visibility = View.GONE
            requireView().findViewById<ImageView>(ViewIds.btnEditPlaylist).visibility = View.GONE
            requireView().findViewById<LinearLayout>(ViewIds.btnMoreOptions).visibility = View.GONE
        }
    }

    private fun bindPlaylistDetails() {
        // The translated your_xx text, followed by ": ", is used as the format pattern, with the
        // translated role as its argument.
        requireView().findViewById<TextViewCustom>(ViewIds.tvYourRole).text =
            String.format(dataManager.getDict("your_xx") + ": ", dataManager.getDict("role"))
        requireView().findViewById<TextViewCustom>(ViewIds.tvNoContent).text = String.format(
            "%s\n%s",
            dataManager.getDict("no_content_added"),
            dataManager.getDict("explore_and_add_content")
        )
        // The label is chosen in priority order: the edit roles or type 1 give add_content, a
        // "recommender" group gives recommend, and anything else gives ask_to_add_content. These
        // match modes 99, 2 and 1 in onAddContentClick.
        requireView().findViewById<TextViewCustom>(ViewIds.tvAddContent).text =
            if (groups.any { it.code == "admin" || it.code == "content manager" } || playlist.playlistType == 1) {
                dataManager.getDict("add_content")
            } else if (groups.any { it.code == "recommender" }) {
                dataManager.getDict("recommend")
            } else {
                dataManager.getDict("ask_to_add_content")
            }

        val lastUpdate = DateTimeHelper.parseDateTime(playlist.datetimeLastUpdate)
        requireView().findViewById<TextViewCustom>(ViewIds.tvLastUpdate).text = String.format(
            "%s: %s",
            dataManager.getDict("last_update"),
            DateTimeHelper.formatDate(lastUpdate)
        )
        requireView().findViewById<TextViewCustom>(ViewIds.tvPlaylistName).text = playlist.name ?: ""

        // An empty or null description hides the view. Otherwise a pre-draw listener starts the
        // read-more setup once the line count is known.
        if (playlist.desc.isNullOrEmpty()) {
            view?.findViewById<TextViewCustom>(ViewIds.tvPlaylistDescription)?.visibility = View.GONE
        } else {
            view?.findViewById<TextViewCustom>(ViewIds.tvPlaylistDescription)?.text = playlist.desc ?: ""
            view?.findViewById<TextViewCustom>(ViewIds.tvPlaylistDescription)?.viewTreeObserver
                ?.addOnPreDrawListener { onDescriptionPreDraw() }
        }

        requireView().findViewById<ImageView>(ViewIds.imgItem).loadCover(playlist.image)

        // Owners of type 0 playlists see start_learning. Everyone else sees learning_result, which
        // onStartLearningClick opens for type 1.
        requireView().findViewById<TextViewCustom>(ViewIds.btnStartLearning).text =
            if (isOwner && playlist.playlistType == 0) {
                dataManager.getDict("start_learning")
            } else {
                dataManager.getDict("learning_result")
            }

        // The start button stays disabled for a non-recommend playlist without followers
        if ((playlist.countFollower ?: 0) > 0 || playlist.playlistType == 0) {
            requireView().findViewById<View>(ViewIds.btnStartLearning).setBackgroundTint(dataManager.primaryColor)
            requireView().findViewById<TextViewCustom>(ViewIds.btnStartLearning)
                .setOnClickListener { onStartLearningClick(it) }
        } else {
            requireView().findViewById<View>(ViewIds.btnStartLearning).setBackgroundTintRes(R.color.disable)
        }
        // The add button is wired for every role. onAddContentClick chooses the search mode from
        // the groups.
        requireView().findViewById<LinearLayout>(ViewIds.BtnAddNewPlaylist)
            .setOnClickListener { onAddContentClick(it) }
    }

    /**
     * Branches are checked in order: type 1 opens learner results. Otherwise the manage-page case
     * starts the learning screen and finishes the host, the create-for-other case starts it and
     * keeps the host, and any other case returns with a slide-back animation.
     */
    private fun onStartLearningClick(it: View?) {
        if (playlist.playlistType == 1) {
            LearnerResultActivity.start(hostActivity, playlist.id)
            hostActivity.overridePendingTransition(R.transition.slide_from_left, R.transition.stay)
        } else if (startFromManagePage) {
            LearningPlaylistActivity.start(hostActivity, playlist.id, false, ownerId = ownerId)
            hostActivity.finish()
        } else if (fromCreateForOther) {
            LearningPlaylistActivity.start(
                hostActivity,
                playlist.id,
                false,
                ownerId = ownerId,
                fromCreateForOther = fromCreateForOther
            )
            hostActivity.overridePendingTransition(R.transition.slide_from_left, R.transition.stay)
        } else {
            hostActivity.onBackPressed()
            hostActivity.overridePendingTransition(R.transition.stay, R.transition.slide_back_left)
        }
    }

    /**
     * The mode follows the same role priority as the add-content label. For example, a group list
     * holding only "recommender" on a type 0 playlist gives mode 2.
     */
    private fun onAddContentClick(it: View?) {
        val mode = if (groups.any { it.code == "admin" || it.code == "content manager" } || playlist.playlistType == 1) {
            99
        } else if (groups.any { it.code == "recommender" }) {
            2
        } else {
            1
        }
        SearchSuggestionActivity.launchForPlaylist(context as Activity, mode, playlist)
    }

    /**
     * Handles request code 5, which is issued by the "upload_cover" menu item. Only the first
     * result is checked, so granting the first permission in the array is enough to open the image
     * picker with code 13.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == 5 && grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            val EXTERNAL_CONTENT_URI = MediaStore.Images.Media.EXTERNAL_CONTENT_URI
            startActivityForResult(
                Intent.createChooser(
                    Intent(Intent.ACTION_PICK, EXTERNAL_CONTENT_URI),
                    "Select image"
                ), 13
            )
        }
    }

    /**
     * Adds one tag view per group to the tabList flexbox, labelled by
     * PlaylistPermissionUtil.getRoleName. The views are inflated without a parent, so the layout
     * params and margins are built here.
     */
    private fun addRoleTags() {
        for (group in groups) {
            val context = context
            val tagView = LayoutInflater.from(context).inflate(R.layout.view_tag_playlist_role, null)
            tagView.setBackgroundResource(R.drawable.bg_black_rad_4)

            // Uses the information colour at opacity 10 as the tag background tint, while the full
            // colour is used for the text.
            val tint = ThemeUtils.withOpacity(dataManager.informationColor, 10)
            tagView.setBackgroundTint(tint)

            tagView.findViewById<TextViewCustom>(ViewIds.tvName).text =
                PlaylistPermissionUtil.getRoleName(group.code ?: "", dataManager)
            tagView.findViewById<TextViewCustom>(ViewIds.tvName).setTextColor(dataManager.informationColor)
            tagView.findViewById<TextViewCustom>(ViewIds.tvName)
                .setTextSize(
                    TypedValue.COMPLEX_UNIT_PX,
                    tagView.resources.getDimension(R.dimen.text_14)
                )

            val params = LinearLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT
            )
            ViewDimens.setMargins(tagView.context, params, 8, 0, 0, 4, tagView)

            // Clicks are debounced and handed to RoleClickListener together with the tag view,
            // this fragment and the group.
            tagView.setOnDebouncedClickListener(onClick = RoleClickListener(tagView, this, group))
            requireView().findViewById<FlexboxLayout>(ViewIds.tabList).addView(tagView)
        }
    }

    /**
     * Tags show only when the list is non-empty and tagMaterialIsDisplay is on. At most five chips
     * are added. For example, 7 tags give five chips plus a "see more" chip that opens the full
     * list. With exactly 5 tags there is no extra chip.
     */
    private fun bindTags() {
        if (playlist.tagList.isNullOrEmpty().not() && dataManager.tagMaterialIsDisplay) {
            requireView().findViewById<FlexboxLayout>(ViewIds.tabLayouts).visibility = View.VISIBLE
            val isFull = (playlist.tagList?.size ?: 0) > 5
            val list =
                if (isFull) playlist.tagList?.subList(0, 5) else playlist.tagList
            list?.let {
                val viewGroup = null
                for (tag in it) {
                    val tagView = LayoutInflater.from(context)
                        .inflate(R.layout.view_tag_with_close_ic, viewGroup)
                    tagView.findViewById<TextViewCustom>(ViewIds.tvTagName).text = tag.name

                    // The close icon is hidden on display-only chips. The "see more" chip below
                    // reuses it as an arrow.
                    tagView.findViewById<ImageView>(ViewIds.btnClose).visibility = View.GONE
                    requireView().findViewById<FlexboxLayout>(ViewIds.tabLayouts).addView(tagView)
                }
            }
            if (isFull) {
                val tagView2 =
                    LayoutInflater.from(context).inflate(R.layout.view_tag_with_close_ic, null)
                tagView2.findViewById<TextViewCustom>(ViewIds.tvTagName).text =
                    dataManager.getDict("see_more")
                tagView2.findViewById<ImageView>(ViewIds.btnClose).setImageResource(R.drawable.ic_arrow_right)

                val tint = ThemeUtils.withOpacity(dataManager.informationColor, 10)
                tagView2.findViewById<LinearLayout>(ViewIds.viewTag).setBackgroundTint(tint)

                tagView2.findViewById<TextViewCustom>(ViewIds.tvTagName).setTextColor(dataManager.informationColor)
                tagView2.findViewById<ImageView>(ViewIds.btnClose).setTint(dataManager.informationColor)

                tagView2.setOnClickListener { onTagsClick(tagView2, it) }
                requireView().findViewById<FlexboxLayout>(ViewIds.tabLayouts).addView(tagView2)
            }
        } else {
            requireView().findViewById<FlexboxLayout>(ViewIds.tabLayouts).visibility = View.GONE
        }
    }

    /**
     * Opens SelectTagActivity in show-only mode with the playlist's full tag list, using the
     * chip's context as the Activity. Nothing happens when the list is null.
     */
    private fun onTagsClick(tagView: View, view: View) {
        val activity = tagView.context as Activity
        val tagList = playlist.tagList
        if (tagList != null) {
            SelectTagActivity.startJustShowTags(activity, tagList)
        }
    }

    /**
     * Called only on the first non-empty content response. The adapter starts with contentSettings
     * (the first ten items), and later pages are appended through showContentPage.
     */
    private fun bindContentSection() {
        view?.findViewById<View>(ViewIds.layoutContent)?.apply {
            visibility = View.VISIBLE

            findViewById<TextViewCustom>(ViewIds.tvHeader).text =
                String.format(
                    dataManager.getDict("all_xx"),
                    dataManager.getDict("learning_playlist")
                )
            // Uses contentCount from the response, not the list size. For example, a count of 37
            // shows "total" followed by the plural form for 37, in lower case.
            findViewById<TextViewCustom>(ViewIds.tvSubHeader).text = String.format(
                "%s %s ",
                dataManager.getDict("total"),
                PluralFormatter.formatChoice(dataManager.getDict("content_unit"), contentCount)
                    .lowercase(Locale.getDefault())
            )
            findViewById<TextViewCustom>(ViewIds.btnSeemore).text = dataManager.getDict("see_more")

            findViewById<TextViewCustom>(ViewIds.btnSeemore).setTextColor(dataManager.primaryColor)
            findViewById<TextViewCustom>(ViewIds.btnSeemore).setBorder(2, dataManager.primaryColor)
            findViewById<TextViewCustom>(ViewIds.btnSeemore).setOnClickListener { onFirstSeeMoreClick(this, it) }

            val hasEdit = groups.any { it.code == "admin" || it.code == "content manager" } || playlist.playlistType == 1
            // Both boolean flags get the same edit test, and drag reordering below is attached
            // only when it holds.
            contentAdapter.setup(
                hostActivity,
                dataManager,
                contentSettings,
                hasEdit,
                hasEdit,
                null,
                groups,
                playlist.playlistType ?: 0
            )
            contentAdapter.setClickListener(this@PlaylistCurriculumFragment)
            findViewById<RecyclerView>(ViewIds.recyclerView).layoutManager =
                LinearLayoutManager(hostActivity)
            findViewById<RecyclerView>(ViewIds.recyclerView).adapter = contentAdapter

            if (hasEdit) {
                val callback = ItemMoveCallback(contentAdapter)
                val itemTouchHelper = ItemTouchHelper(callback)
                itemTouchHelper.attachToRecyclerView(findViewById(ViewIds.recyclerView))
            }

            findViewById<ImageView>(ViewIds.btnSort).setOnClickListener { onSortClick(it) }
            // The section starts expanded with the arrow turned 180 degrees. The expansion
            // listener then keeps rotation at fraction × 180, so a collapsed section shows 0.
            findViewById<ExpandableLayout>(ViewIds.expandableLayout).apply {
                expand(true)
            }
            findViewById<ImageView>(ViewIds.ivExpand).rotation = 180f
            findViewById<ImageView>(ViewIds.ivExpand).setOnClickListener { onFirstExpandToggleClick(this, it) }
            findViewById<ExpandableLayout>(ViewIds.expandableLayout)
                .setOnExpansionUpdateListener { expansionFraction, state -> onFirstExpansionRotate(this, expansionFraction, state) }
        }
    }

    /**
     * Shows the progress row. If held items are waiting, they are revealed after 250 ms without a
     * request. Otherwise the next page is fetched. loadMoreContent relies on the button being
     * visible only while a page is pending or contentNextPage is non-null.
     */
    private fun onFirstSeeMoreClick(contentSection: View, it: View?) {
        contentSection.findViewById<ProgressBar>(ViewIds.progressSeeMore).visibility = View.VISIBLE
        contentSection.findViewById<LinearLayout>(ViewIds.seeMoreLayout).visibility = View.VISIBLE

        if (pendingSecondPage) {
            Handler().postDelayed({ onDelayedFirstLoad() }, 250)
        } else {
            loadMoreContent()
        }

    }

    /**
     * The guard stops a second delayed call from appending the held items twice. The button is
     * hidden when the response gave no next page.
     */
    private fun onDelayedFirstLoad() {
        if (pendingSecondPage.not()) return
        showContentPage()

        if (contentNextPage == null) {
            setContentSeeMoreVisible(false)
        }

    }

    /**
     * The options come from getAddOptions for the groups and playlist type. The chosen entry
     * returns through onMenuItemSelected.
     */
    private fun onSortClick(it: View?) {
        val options: ArrayList<String> =
            PlaylistPermissionUtil.getAddOptions(groups, playlist.playlistType ?: 0)

        PlaylistMenuDialog(hostActivity, dataManager, this, options).show()
    }

    private fun onFirstExpandToggleClick(contentSection: View, it: View?) {
        contentSection.findViewById<ExpandableLayout>(ViewIds.expandableLayout).toggle(true)
    }

    /**
     * Maps the expansion fraction linearly to the arrow angle. For example, 0.5 gives 90 degrees.
     */
    private fun onFirstExpansionRotate(contentSection: View, expansionFraction: Float, state: Int) {
        contentSection.findViewById<ImageView>(ViewIds.ivExpand).rotation = expansionFraction * 180;
    }

    /**
     * Bound only on the first non-empty showPlaylists response. Owners see a "pending" header and
     * category, others see "recommend". The edit flag is true only for non-owners, and sorting and
     * drag reordering are not offered.
     */
    private fun bindSecondListSection() {
        view?.findViewById<View>(ViewIds.layoutSecondList)?.apply {
            visibility = View.VISIBLE

            findViewById<TextViewCustom>(ViewIds.tvHeader).text = if (isOwner){
                String.format(
                    dataManager.getDict("all_xx"),
                    dataManager.getDict("pending")
                )
            }else{
                String.format(
                    dataManager.getDict("all_xx"),
                    dataManager.getDict("recommend")
                )
            }
            findViewById<TextViewCustom>(ViewIds.tvSubHeader).text = String.format(
                "%s %s ",
                dataManager.getDict("total"),
                PluralFormatter.formatChoice(dataManager.getDict("content_unit"), secondListCount)
                    .lowercase(Locale.getDefault())
            )
            findViewById<TextViewCustom>(ViewIds.btnSeemore).text = dataManager.getDict("see_more")

            findViewById<TextViewCustom>(ViewIds.btnSeemore).setTextColor(dataManager.primaryColor)
            findViewById<TextViewCustom>(ViewIds.btnSeemore).setBorder(2, dataManager.primaryColor)
            findViewById<TextViewCustom>(ViewIds.btnSeemore).setOnClickListener { onSecondSeeMoreClick(this, it) }

            val hasEdit = isOwner.not()
            val category = if (isOwner) "pending" else "recommend"
            secondListAdapter.setup(
                hostActivity,
                dataManager,
                secondList,
                false,
                hasEdit,
                category,
                groups,
                playlist.playlistType ?: 0
            )
            secondListAdapter.setClickListener(this@PlaylistCurriculumFragment)
            findViewById<RecyclerView>(ViewIds.recyclerView).layoutManager =
                LinearLayoutManager(hostActivity)
            findViewById<RecyclerView>(ViewIds.recyclerView).adapter = secondListAdapter

            findViewById<ImageView>(ViewIds.btnSort).visibility = View.GONE
            findViewById<ExpandableLayout>(ViewIds.expandableLayout).apply {
                expand(true)
            }
            findViewById<ImageView>(ViewIds.ivExpand).rotation = 180f
            findViewById<ImageView>(ViewIds.ivExpand)
                .setOnClickListener { onSecondExpandToggleClick(this, it) }
            findViewById<ExpandableLayout>(ViewIds.expandableLayout)
                .setOnExpansionUpdateListener { expansionFraction, state -> onSecondExpansionRotate(this, expansionFraction, state) }
        }
    }

    /**
     * Same flow as onFirstSeeMoreClick, but for the second list: held items appear after 250 ms,
     * otherwise loadMoreSecondList fetches secondListNextPage.
     */
    private fun onSecondSeeMoreClick(secondListSection: View, it: View?) {
        secondListSection.findViewById<ProgressBar>(ViewIds.progressSeeMore).visibility = View.VISIBLE
        secondListSection.findViewById<LinearLayout>(ViewIds.seeMoreLayout).visibility = View.VISIBLE

        if (secondPendingPage) {
            Handler().postDelayed({ onDelayedSecondLoad() }, 250)
        } else {
            loadMoreSecondList()
        }
    }

    /**
     * Appends the held items, or the latest page, and hides the second list's button when the
     * response had no next page.
     */
    private fun onDelayedSecondLoad() {
        showSecondListPage()

        if (secondListNextPage == null) {
            setSecondSeeMoreVisible(false)
        }
    }

    private fun onSecondExpandToggleClick(secondListSection: View, it: View?) {
        secondListSection.findViewById<ExpandableLayout>(ViewIds.expandableLayout).toggle(true)
    }

    private fun onSecondExpansionRotate(secondListSection: View, expansionFraction: Float, state: Int) {
        secondListSection.findViewById<ImageView>(ViewIds.ivExpand).rotation = expansionFraction * 180;
    }

    /**
     * Returns a copy of orig with a ReadMoreSpan over the first occurrence of s. If s does not
     * occur, the copy comes back without any span.
     */
    internal fun highlightText(orig: Spanned, view: TextView, lineCount: Int, s: String, isContentMoreExpanded: Boolean): SpannableStringBuilder {
        val origString: String = orig.toString()
        val string: SpannableStringBuilder = SpannableStringBuilder(orig)

        if (origString.contains(s)) {
            string.setSpan(
                ReadMoreSpan(view, isContentMoreExpanded, this),
                origString.indexOf(s),
                origString.indexOf(s) + s.length,
                0
            )
        }
        return string
    }

    /**
     * hasMore is true when the description wraps past three lines. For example, 5 lines turn
     * read-more on and 3 do not. Returning true lets the frame draw normally.
     */
    private fun onDescriptionPreDraw(): Boolean {
        val description = view?.findViewById<TextViewCustom>(ViewIds.tvPlaylistDescription)
        description?.let { v ->
            val lineCount = v.lineCount
            val hasMore = lineCount > 0 && lineCount > 3
            if (showReadMore) {
                setupReadMore(
                    requireView().findViewById(ViewIds.tvPlaylistDescription),
                    3,
                    dataManager.getDict("read_more"),
                    hasReadMore,
                    hasMore
                )
                showReadMore = false
            }
        }
        return true
    }

    /**
     * Does nothing when hasMore is false. Otherwise the full text is stored in the view's tag
     * once, so trimming can still reach the original, and a layout listener does the work.
     */
    private fun setupReadMore(
        description: TextView, maxLine: Int, readMoreStr: String,
        hasReadMore: Boolean, hasMore: Boolean
    ) {
        if (hasMore) {
            if (description.tag == null) {
                description.tag = description.text
            }

            // end is the read-more text length minus 5, or 0 for short texts. For example, a
            // 9-character "Read more" gives 4.
            val end =
                if (readMoreStr.length > 5) readMoreStr.length - 5 else 0
            val vto = description.viewTreeObserver
            vto.addOnGlobalLayoutListener(
                ReadMoreLayoutListener(
                    description,
                    maxLine,
                    end,
                    readMoreStr,
                    this,
                    hasReadMore
                )
            )
        }

    }

    /**
     * Moves contentPage to the response's next page before requesting it. The answer comes back
     * through showContentList, which appends it via showContentPage.
     */
    private fun loadMoreContent() {
        contentPage = contentNextPage!!

        if (NetworkChecker.checkNetworkConnected(hostActivity, true, dataManager)) {
            presenter.fetchContentPage(playlist.id, contentPage)
        }
    }

    /**
     * The first call after a split appends the held items. Later calls append contentSettings,
     * which showContentList has just replaced with the newly fetched page. Both paths hide the
     * section's progress row.
     */
    private fun showContentPage() {
        if (pendingSecondPage) {
            pendingSecondPage = false
            contentAdapter.addPlaylistContents(contentSettingsMore)
        } else {
            contentAdapter.addPlaylistContents(contentSettings)
        }
        view?.findViewById<View>(ViewIds.layoutContent)?.findViewById<ProgressBar>(ViewIds.progressSeeMore)?.visibility = View.GONE
        view?.findViewById<View>(ViewIds.layoutContent)?.findViewById<LinearLayout>(ViewIds.seeMoreLayout)?.visibility = View.GONE
    }

    /**
     * Sends the same list kind value as loadContentList (1 for owners, 2 otherwise). The answer
     * comes back through showPlaylists.
     */
    private fun loadMoreSecondList() {
        secondListPage = secondListNextPage!!
        if (NetworkChecker.checkNetworkConnected(hostActivity, true, dataManager)) {
            presenter.fetchSecondPage(playlist.id, secondListPage, if (isOwner) 1 else 2)
        }
    }

    /**
     * Mirrors showContentPage for the second list: held items first, then each fetched page from
     * secondList.
     */
    private fun showSecondListPage() {
        if (secondPendingPage) {
            secondPendingPage = false
            secondListAdapter.addPlaylistContents(secondListMore)
        } else {
            secondListAdapter.addPlaylistContents(secondList)
        }
        view?.findViewById<View>(ViewIds.layoutSecondList)?.findViewById<ProgressBar>(ViewIds.progressSeeMore)?.visibility = View.GONE
        view?.findViewById<View>(ViewIds.layoutSecondList)?.findViewById<LinearLayout>(ViewIds.seeMoreLayout)?.visibility = View.GONE
    }

    private fun setContentSeeMoreVisible(visible: Boolean) {
        view?.findViewById<View>(ViewIds.layoutContent)?.findViewById<TextViewCustom>(ViewIds.btnSeemore)?.visibility =
            if (visible) View.VISIBLE else View.GONE
    }

    private fun setSecondSeeMoreVisible(visible: Boolean) {
        view?.findViewById<View>(ViewIds.layoutSecondList)?.findViewById<TextViewCustom>(ViewIds.btnSeemore)?.visibility =
            if (visible) View.VISIBLE else View.GONE
    }

    /**
     * The collaborator panel shows only when the list is non-empty and the playlist type is not 1.
     * InstructorStackBinder fills the four image slots and the amount text, and the count label
     * uses the plural collaborator_unit text.
     */
    private fun bindCollaborators() {
        val collaborators = playlist.collaborateGroupListList
        if (collaborators.isNullOrEmpty().not() && playlist.playlistType != 1) {
            requireView().findViewById<LinearLayout>(ViewIds.collaboratorPanel).visibility =
                View.VISIBLE
            requireView().findViewById<LinearLayout>(ViewIds.collaboratorPanel)
                .setOnClickListener { onCollaboratorClick(it) }

            InstructorStackBinder.bindStack(
                requireView().findViewById(ViewIds.imgStack1),
                requireView().findViewById(ViewIds.imgStack2),
                requireView().findViewById(ViewIds.imgStack3),
                requireView().findViewById(ViewIds.imgStack4),
                requireView().findViewById(ViewIds.layoutImageStack4),
                requireView().findViewById(ViewIds.tvAmount),
                playlist.collaborateGroupListList!!
            )

            requireView().findViewById<TextViewCustom>(ViewIds.tvCollabCount).text =
                PluralFormatter.formatChoice(
                    (dataManager.getDict("collaborator_unit")),
                    playlist.collaborateGroupListList?.size ?: 0)
        } else {
            requireView().findViewById<LinearLayout>(ViewIds.collaboratorPanel).visibility = View.GONE
        }
    }

    private fun onCollaboratorClick(it: View) {
        CollaboratorActivity.start(context as Activity, playlist.id)
    }

    /**
     * The progress dialog is created in onCreate, so the presenter may call this as soon as it is
     * attached.
     */
    override fun showLoading() {
        dialogProgress.show()
    }

    override fun hideLoading() {
        dialogProgress.dismissIfShowing()
    }

    /**
     * Parses results through JSONArray and Gson. The first response is split when it has at least
     * ten items. For example, 24 items show items 0–9, hold items 10–23 and show "see more". With
     * exactly 10 items, nothing is held. If the split throws, all items are shown and "see more"
     * stays hidden.
     */
    @Suppress("UNCHECKED_CAST")
    override fun showContentList(contentResult: BaseResponseList) {
        val results = contentResult.results
        val newContentSettings: ArrayList<PlaylistContentSetting> =
            Gson().fromJson(
                JSONArray(results).toString(),
                object : TypeToken<ArrayList<PlaylistContentSetting>>() {}.type
            )

        // The first response shows ten items and keeps the rest for the first "see more" click
        val shouldMoreViewTab = if (newContentSettings.size >= (if (!visibleFlag) 10 else 24) && !visibleFlag) {
            try {
                contentSettings =
                    newContentSettings.slice(0..9) as ArrayList<PlaylistContentSetting>
                contentSettingsMore =
                    ArrayList(newContentSettings.slice(10..newContentSettings.lastIndex))
                true
            } catch (e: Exception) {
                contentSettings = newContentSettings
                false
            }
        } else {
            // Later pages, and first responses under ten items, are used whole, with "see more"
            // shown only when there is a next page.
            contentSettings = newContentSettings
            contentResult.next != null
        }

        contentNextPage = contentResult.next
        contentCount = contentResult.count ?: 0
        // visibleFlag is false until the first content response is handled here, and
        // onActivityResult clears it again before a reload.
        if (visibleFlag) {
            setContentSeeMoreVisible(shouldMoreViewTab)
            showContentPage()
        } else {
            visibleFlag = true
            view?.findViewById<ProgressBar>(ViewIds.progressBar)?.visibility = View.GONE

            // An empty first response shows the no-content panel, hides the start button and never
            // binds the content section.
            if (contentResult.results.isNullOrEmpty()) {
                requireView().findViewById<LinearLayout>(ViewIds.noContentPanel).visibility = View.VISIBLE
                requireView().findViewById<TextViewCustom>(ViewIds.btnStartLearning).visibility = View.GONE
            } else {
                requireView().findViewById<LinearLayout>(ViewIds.noContentPanel).visibility = View.GONE
                requireView().findViewById<TextViewCustom>(ViewIds.btnStartLearning).visibility = View.VISIBLE
                bindContentSection()
                setContentSeeMoreVisible(shouldMoreViewTab)
            }
        }
    }

    @Suppress("UNCHECKED_CAST")
    override fun showPlaylists(secondListResult: BaseResponseList) {
        val results = secondListResult.results
        val newSecondList: ArrayList<PlaylistContentSetting> =
            Gson().fromJson(
                JSONArray(results).toString(),
                object : TypeToken<ArrayList<PlaylistContentSetting>>() {}.type
            )

        val shouldMoreViewTab = if (newSecondList.size >= (if (!secondListLoaded) 10 else 24) && !secondListLoaded) {
            try {
                secondList = newSecondList.slice(0..9) as ArrayList<PlaylistContentSetting>
                secondListMore = ArrayList(newSecondList.slice(10..newSecondList.lastIndex))
                true
            } catch (e: Exception) {
                secondList = newSecondList
                false
            }
        } else {
            secondList = newSecondList
            secondListResult.next != null
        }

        secondListNextPage = secondListResult.next
        secondListCount = secondListResult.count ?: 0
        if (secondListLoaded) {
            setSecondSeeMoreVisible(shouldMoreViewTab)
            showSecondListPage()
        } else {
            secondListLoaded = true
            requireView().findViewById<ProgressBar>(ViewIds.progressBar).visibility = View.GONE

            if (secondListResult.results.isNullOrEmpty().not()) {
                bindSecondListSection()
                setSecondSeeMoreVisible(shouldMoreViewTab)
            }
        }
    }

    /**
     * Owners and type 1 playlists get content actions, and other users get remove options scoped
     * to the tab. A null isRemovable counts as false. The dialog keeps the item and position so
     * onMenuItemSelected can act on them.
     */
    override fun onItemAction(playlistContentSetting: PlaylistContentSetting, isContentTab: Boolean, position: Int) {
        val options: ArrayList<String>
        if (isOwner || playlist.playlistType == 1) {
            options = PlaylistPermissionUtil.getContentActions(groups, playlistContentSetting.isRemovable == true, playlist.playlistType == 1)
        } else {
            options = PlaylistPermissionUtil.getRemoveOptions(groups, playlistContentSetting.isRemovable == true, isContentTab)
        }

        PlaylistMenuDialog(hostActivity, dataManager, this, options, playlistContentSetting, position).show()
    }

    /**
     * Forwards the source and destination indices to the presenter.
     */
    override fun onItemMove(srcParallelItem: Int, destParallelItem: Int) {
        presenter.moveContent(playlist.id, srcParallelItem, destParallelItem)
    }

    /**
     * Loads the given URL into the cover image view.
     */
    override fun showError(imageUrl: String) {
        requireView().findViewById<ImageView>(ViewIds.imgItem).loadUrl(imageUrl)
    }

    override fun showAlertError(resId: Int) {

    }

    override fun onError(error: Throwable) {

    }

    /**
     * Routes dialog choices by their key. Item actions use content!!, so they must come from the
     * dialog opened by onItemAction, which passes the item. Unknown keys are only logged.
     */
    override fun onMenuItemSelected(itemClickedName: String, content: PlaylistContentSetting?, position: Int) {
        when (itemClickedName) {
            "add_to_playlist" ->{
                // The content type id comes from the content itself, then from its event program,
                // and falls back to 0.
                val type =
                    content?.content?.contentType?.id ?: (content?.content?.eventProgram?.contentType?.id
                        ?: 0)
                SelectPlaylistActivity.start(hostActivity,
                    type,
                    content!!.content?.id ?: 0)
            }
            "remove_from_playlist" -> presenter.removeFromPlaylist(playlist.id, content!!.id, position)

            "cancel_unremovable" -> presenter.updateRemovable(playlist.id, content!!.id, position, true)

            "change_to_unremovable" -> presenter.updateRemovable(playlist.id, content!!.id, position, false)

            "upload_cover" -> {
                // When needsStoragePermissions returns false, read and write storage permissions
                // are requested with code 5 on API 23 and above. When it returns true, the picker
                // opens at once with code 13.
                if (PermissionChecker.needsStoragePermissions(hostActivity).not()) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        requestPermissions(
                            arrayOf(
                                Manifest.permission.READ_EXTERNAL_STORAGE,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE
                            ), 5
                        )
                    }
                } else {
                    startActivityForResult(
                        Intent.createChooser(
                            Intent(
                                Intent.ACTION_PICK,
                                MediaStore.Images.Media.EXTERNAL_CONTENT_URI
                            ), "Select image"
                        ),
                        13
                    )
                }
            }

            "mixed" -> {
                // The "warning" header text is what onConfirm matches to send the cover update
                // with a null image and the flag true.
                val confirmDialog =
                    ConfirmDialog(hostActivity, dataManager)
                confirmDialog.showDialog(
                    dataManager.getDict("warning"),
                    dataManager.getDict("warning_mixed_cover"),
                    dataManager.getDict("confirm"),
                    dataManager.getDict("cancel"),
                    this
                )
            }

            "add_content" ->
                SearchSuggestionActivity.launchForPlaylist(context as Activity, 99, playlist)

            "ask_to_add_content" ->
                SearchSuggestionActivity.launchForPlaylist(context as Activity, 1, playlist)

            "recommend" ->
                SearchSuggestionActivity.launchForPlaylist(context as Activity, 2, playlist)

            "remove_recommend" -> presenter.removeRecommend(playlist.id, content!!.id, position)

            else -> Logger.log("------------------------------ $itemClickedName")
        }
    }

    override fun onCancel2() {

    }

    /**
     * Tells the two confirm dialogs apart by their header text, so the remove_image and warning
     * translations must differ. Removing sends an empty image with the flag false.
     */
    override fun onConfirm(textHeader: String) {
        if (textHeader == dataManager.getDict("remove_image")) {
            presenter.updateImage(playlist.id, UpdatePlaylistRequestImage("",false))
        } else if (textHeader == dataManager.getDict("warning")) {
            presenter.updateImage(playlist.id, UpdatePlaylistRequestImage(null,true))
        }
    }

    /**
     * Replaces the held playlist and refreshes only the name and description views. Other header
     * parts keep their earlier values.
     */
    override fun showPlaylist(playlist: Playlist) {
        this.playlist = playlist
        requireView().findViewById<TextViewCustom>(ViewIds.tvPlaylistDescription).text = playlist.desc
        requireView().findViewById<TextViewCustom>(ViewIds.tvPlaylistName).text = playlist.name
    }

    /**
     * Only contentAdapter is updated, so the position refers to the main content list.
     */
    override fun showContentSetting(position: Int, playlistContentSetting: PlaylistContentSetting) {
        contentAdapter.replaceItem(position, playlistContentSetting)
    }

    /**
     * Decrements the matching count and rewrites its subheader. For example, a count of 1 drops to
     * 0 and hides that section. For the main list, the no-content panel also appears and the start
     * button hides.
     */
    override fun onContentRemoved(position: Int, isSecondList: Boolean) {
        if (isSecondList) {
            secondListAdapter.removeItem(position)
            secondListCount--
            view?.findViewById<View>(ViewIds.layoutSecondList)?.findViewById<TextViewCustom>(ViewIds.tvSubHeader)?.text =
                String.format(
                    "%s %s ",
                    dataManager.getDict("total"),
                    PluralFormatter.formatChoice(dataManager.getDict("content_unit"), secondListCount)
                        .lowercase(Locale.getDefault())
                )
            if (secondListCount == 0) {
                view?.findViewById<View>(ViewIds.layoutSecondList)?.visibility = View.GONE
            }
        } else {
            contentAdapter.removeItem(position)
            contentCount--
            view?.findViewById<View>(ViewIds.layoutContent)?.findViewById<TextViewCustom>(ViewIds.tvSubHeader)?.text =
                String.format(
                    "%s %s ",
                    dataManager.getDict("total"),
                    PluralFormatter.formatChoice(dataManager.getDict("content_unit"), contentCount)
                        .lowercase(Locale.getDefault())
                )
            if (contentCount == 0) {
                view?.findViewById<View>(ViewIds.layoutContent)?.visibility = View.GONE
                requireView().findViewById<LinearLayout>(ViewIds.noContentPanel).visibility = View.VISIBLE
                requireView().findViewById<TextViewCustom>(ViewIds.btnStartLearning).visibility = View.GONE
            }
        }
    }

    /**
     * The header text remove_image set here is the key onConfirm uses to send an empty image.
     */
    private fun onRemoveImageClick(it: View?) {
        val confirmDialog = ConfirmDialog(hostActivity, dataManager)
        confirmDialog.showDialog(
            dataManager.getDict("remove_image"),
            String.format(
                dataManager.getDict("confirm_remove_xx"),
                dataManager.getDict("image").lowercase(Locale.getDefault())
            ),
            dataManager.getDict("confirm"),
            dataManager.getDict("cancel"),
            this
        )
    }

    private fun onEditPlaylistClick(it: View?) {
        CreatePlaylistActivity.startEdit(hostActivity, playlist)
    }

    /**
     * Shows the cover menu entries from PlaylistMenuDialog.getCoverMenuItems. A choice comes back
     * through onMenuItemSelected.
     */
    private fun onOptionsClick(it: View?) {
        val options: ArrayList<String> =
            PlaylistMenuDialog.getCoverMenuItems()
        PlaylistMenuDialog(hostActivity, dataManager, this, options).show()
    }

    /**
     * Registered as a property initializer, so it is registered while the fragment is being
     * created, as registerForActivityResult requires.
     */
    private val imageCropLauncher = registerForActivityResult(CropImageContract()) {
        onCropResult(it)
    }

    /**
     * Code 13 takes the picked image's URI and launches the cropper on it. For code 999, result 12
     * reloads the playlist details, and result 14 resets both lists' paging state and flags and
     * loads again from page 1.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 13) {
            if (resultCode == Activity.RESULT_OK) {
                val uri = data!!.data
                val filePath = arrayOf("_data")
                val cursor: Cursor? =
                    hostActivity.contentResolver.query(uri!!, filePath, null, null, null)
                val hasRow = cursor?.moveToFirst() == true
                val columnIndex: Int? = cursor?.getColumnIndex(filePath[0])
                if (hasRow && columnIndex != null && columnIndex >= 0) cursor?.getString(columnIndex)
                cursor?.close()

                // The cropper receives the original picked URI with guidelines turned on. Its
                // result arrives in onCropResult.
                val cropOptions = options(uri) { setGuidelines(CropImageView.Guidelines.ON) }
                imageCropLauncher.launch(cropOptions)
            }
        } else if (requestCode == 999) {
            if (resultCode == 12) {
                presenter.reloadPlaylist(playlist.id)
            } else if (resultCode == 14) {
                // Clearing both flags makes the next showContentList and showPlaylists responses
                // take their first-response paths again, including the ten-item split.
                visibleFlag = false
                secondListLoaded = false

                contentSettings.clear()
                contentSettingsMore.clear()
                contentNextPage = null
                contentCount = 0
                contentPage = 1
                pendingSecondPage = true

                secondList.clear()
                secondListMore.clear()
                secondListNextPage = null
                secondListCount = 0
                secondListPage = 1
                secondPendingPage = true

                loadContentList()
            }
        }
    }

    /**
     * Only successful crops are handled; a failed or cancelled crop leaves the cover unchanged.
     */
    private fun onCropResult(result: CropImageView.CropResult) {
        if (result.isSuccessful) {
            val resultUri = result.uriContent
            // The value from uriContent is read back through the content resolver, encoded by
            // ImageEncoder and sent as the new cover with the flag false.
            val bitmap = MediaStore.Images.Media.getBitmap(hostActivity.contentResolver, resultUri)
            val encodedString: String = ImageEncoder.encodeBitmap(bitmap)
            presenter.updateImage(playlist.id, UpdatePlaylistRequestImage(encodedString, false))
        }
    }
}
