/*
 * Shows one learning item and plays it: hosted video or audio in exoPlayer, YouTube video in the
 * embedded player fragment, a PDF in PDFView, or a flashcard in a separate activity. onCreate
 * either restores the saved material and builds the screen at once, or reads the launch extras and
 * calls loadMaterial; the presenter then answers in onMaterialLoaded, which calls setupView.
 * setupView picks the unenrolled list or the enrolled player with tabs, and then the schedule
 * arrows, the enroll button or the playlist bar. Player callbacks start and stop a one-second
 * timer that adds to elapsedSeconds, while playbackSeconds keeps the furthest position reached.
 * sendProgress reports both counters, resets them and usually calls refreshProgress, whose answer
 * comes back through onProgressUpdated and can open the review panel. Local broadcasts keep the
 * audio PlayerService and picture-in-picture actions in step with exoPlayer.
 */
package com.talsazo.hrd.ui.main.content.main.obvilin.detail

import android.app.Activity
import android.app.ActivityManager
import android.app.Dialog
import android.app.PendingIntent
import android.app.PictureInPictureParams
import android.app.RemoteAction
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.res.Configuration
import android.graphics.Color
import android.graphics.drawable.Icon
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.SeekBar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.talsazo.bki.R
import com.talsazo.hrd.base.LivePlayerController as ExoPlayerHelper
import com.talsazo.hrd.base.TabPagerAdapter as ViewPagerAdapter
import com.talsazo.hrd.base.mvp.BaseMvpActivity
import com.talsazo.hrd.custom.dialog.custom.WarningDialog3 as AlertMessageDialog
import com.talsazo.hrd.custom.dialog.custom.ConfirmDialog2
import com.talsazo.hrd.custom.dialog.custom.DialogProgressCustom
import com.talsazo.hrd.custom.dialog.custom.ReviewDialog2
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.base.BaseProgress
import com.talsazo.hrd.data.model.response.base.BaseResponseList
import com.talsazo.hrd.data.model.response.base.ContentTypeLite
import com.talsazo.hrd.data.model.response.success.criteria.Criteria
import com.talsazo.hrd.data.model.response.success.obvilin.ObviLin
import com.talsazo.hrd.data.model.response.success.material.SchedulePath
import com.talsazo.hrd.data.remote.ServiceResult
import com.talsazo.hrd.helper.PlayerService
import com.talsazo.hrd.ui.main.content.main.obvilin.detail.discussion.DiscussionFragment
import com.talsazo.hrd.ui.main.content.main.obvilin.list.ObviLinListFragment2
import com.talsazo.hrd.ui.main.content.minor.attachment.DownloadFileListener
import com.talsazo.hrd.ui.main.content.minor.form.enroll.EnrollFormActivity
import com.talsazo.hrd.ui.main.content.minor.playlist.addtoplaylist.SelectPlaylistActivity
import com.talsazo.hrd.ui.main.content.minor.playlist.tabbar.PlaylistTabBar
import com.talsazo.hrd.ui.main.relatematerial.RelatedMaterialActivity
import com.talsazo.hrd.util.ContentUtils
import com.talsazo.hrd.util.DateTimeHelper
import com.talsazo.hrd.util.EnrollClickListener
import com.talsazo.hrd.util.EnrollStatusHelper
import com.talsazo.hrd.util.EnrollmentListener
import com.talsazo.hrd.util.MultiContentListener
import com.talsazo.hrd.util.NavigationHelper
import com.talsazo.hrd.util.NetworkChecker
import com.talsazo.hrd.util.PlaylistPermissionUtil
import com.talsazo.hrd.util.ScreenHelper
import com.talsazo.hrd.util.SlotUtils
import com.talsazo.hrd.util.TagHelper
import com.talsazo.hrd.util.ViewDimens
import com.github.barteksc.pdfviewer.PDFView
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.ui.PlayerView
import com.google.android.material.tabs.TabLayout
import com.google.android.youtube.player.YouTubeInitializationResult
import com.google.android.youtube.player.YouTubePlayer
import com.google.android.youtube.player.YouTubePlayerSupportFragmentX
import com.santalu.emptyview.EmptyView
import app.decoration.ActivityEnrollDialog as EnrollConditionDialog
import app.learning.ui2.LearningContentViewHolder
import app.obvilin.ui.ObviLinFragment
import app.obvilin.ui.MaterialPlayHolder
import schedule.ScheduleListener
import extensions.EndlessScrollHelper
import extensions.IconBinder
import extensions.ImageLoader
import extensions.ViewStyler
import java.io.InputStream
import java.util.Timer
import java.util.TimerTask
import javax.inject.Inject
import kotlin.math.ceil
import timber.log.Timber

class ObviLinDetailActivity : BaseMvpActivity(), ObviLinDetailView,
    MaterialPlayHolder.PlayListener, MultiContentListener, TagHelper.ObviLinTagClickListener, ConfirmDialog2.ConfirmClickListener,
    ReviewDialog2.ReviewListener, ObviLinFragment.ReviewListener, LearningContentViewHolder.FilterClickListener,
    ObviLinListFragment2.TagClickListener, SeekBar.OnSeekBarChangeListener, ScheduleListener,
    YouTubePlayer.OnInitializedListener,EnrollClickListener,EnrollmentListener,
    PlaylistPermissionUtil.OnAddToPlaylistListener {
    /**
     * The layout holds both the enrolled player area (layoutMaterialDetail) and the unenrolled
     * list (rvItem); setupMaterialView and setupUnenrollView show one and hide the other.
     */
    override fun getLayoutId(): Int {
        return R.layout.activity_learning_material_detail
    }

    /**
     * Builds the whole screen from the current material. It runs from onMaterialLoaded after each
     * load, and straight from onCreate when saved state supplies the material. All labels come
     * from mDataManager.getDict, so the shown text follows the dictionary keys.
     */
    override fun setupView() {
        // The review labels exist twice: the plain ids belong to the PDF review panel and the ids
        // ending in 2 to the media review panel, matching the two branches of setupReviewPanel.
        findViewById<TextViewCustom>(R.id.tv_review_dont).text = mDataManager.getDict("close")
        findViewById<TextViewCustom>(R.id.tv_review_start).text = mDataManager.getDict("review")
        findViewById<TextViewCustom>(R.id.tv_review_review).text = mDataManager.getDict("review_this_content")
        findViewById<TextViewCustom>(R.id.tv_thank_you).text = mDataManager.getDict("this_content_has_ended")
        findViewById<TextViewCustom>(R.id.tv_scoring).text = mDataManager.getDict("rating_this_content_of_learning")
        findViewById<TextViewCustom>(R.id.tv_rating).text = mDataManager.getDict("thank_you_for_your_rating")
        findViewById<TextViewCustom>(R.id.tv_review_dont2).text = mDataManager.getDict("close")
        findViewById<TextViewCustom>(R.id.tv_review_start2).text = mDataManager.getDict("review")
        findViewById<TextViewCustom>(R.id.tv_review_review2).text = mDataManager.getDict("review_this_content")
        findViewById<TextViewCustom>(R.id.tv_thank_you2).text = mDataManager.getDict("this_content_has_ended")
        findViewById<TextViewCustom>(R.id.tv_scoring2).text = mDataManager.getDict("rating_this_content_of_learning")
        findViewById<TextViewCustom>(R.id.tv_rating2).text = mDataManager.getDict("thank_you_for_your_rating")
        findViewById<TextViewCustom>(R.id.tvDownloadName).text = mDataManager.getDict("download")

        // The schedule arrows call onNextSchedule and onPreviousSchedule through this field, so it
        // must be set before setupScheduleNav wires their clicks.
        scheduleListener = this

        // Only an explicit false greys out the download row; a null material or a null flag leaves
        // it styled as enabled.
        if(material?.is_allow_download == false){
            findViewById<LinearLayout>(R.id.ly_download).isClickable = false
            ViewStyler.setImageTint(findViewById<ImageView>(R.id.imgDownload), mDataManager.buttonDisableColor)
            ViewStyler.setTextColorHex(findViewById<TextViewCustom>(R.id.tvDownloadName), mDataManager.buttonDisableColor)
        }

        // setOnClickListener makes the row clickable again, so the is_allow_download check inside
        // the handler is what decides whether a download starts.
        findViewById<LinearLayout>(R.id.ly_download).setOnClickListener {
            if (material?.is_allow_download == true){
                // The file name falls back to download.pdf when the material has no name, and an
                // empty url is passed when it has none.
                presenterFile.download(
                    fileName = String.format("%s", material?.name ?: "download.pdf"),
                    urlFile = material?.url ?: ""
                )
            }
        }

        // No progress in the transaction is treated as not enrolled: the recycler list with the
        // enroll content is shown instead of the player header and tabs.
        if (material?.transaction?.progress == null) {
            setupUnenrollView()
        } else {
            setupMaterialView()
        }
        // Bottom bar mode: schedule navigation comes first; outside a playlist (playlistId 0) the
        // enroll button is set up; inside a playlist the bottom bar stays visible but the next and
        // previous buttons are hidden.
        if (fromSchedule) {
            setupScheduleNav()
        } else if (playlistId == 0) {
            setupEnrollCondition()
        } else {
            findViewById<LinearLayout>(R.id.layoutBottom).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.ly_next_prev_btn).visibility = View.GONE
        }
        // Switches the empty view from the loading state set by showLoadingState to the content.
        showEmptyState()
    }

    /**
     * Presenter callback after refreshProgress. The new progress is always stored, but the
     * information tab's adapter and the review panel are only touched when reloadRelated is true.
     */
    override fun onProgressUpdated(
        baseProgress: BaseProgress, reloadRelated: Boolean
    ) {
        progress = baseProgress
        if (reloadRelated) {
            // Item 3 of the information tab's adapter is refreshed by fixed position; if that
            // adapter's row order changes, this index has to move with it.
            detailFragment?.getMaterialAdapter()?.updateProgress(baseProgress)
            detailFragment?.getMaterialAdapter()?.notifyItemChanged(3)

            // The review prompt fires only on the change into completed: the new label is
            // completed while the label stored on material.transaction is not. Example: stored
            // in_progress and new completed opens the prompt; stored completed opens nothing, even
            // when the new label is also completed.
            if (!progress?.status_label.isNullOrEmpty() && material?.transaction?.progress?.status_label != "completed"
                && progress?.status_label == "completed") {
                if (responseList?.review?.is_review == true) {
                    // A PDF prompts only on its last page, when currentPage equals material.page.
                    // cl_player is hidden while a PDF is open, so it is made visible again before
                    // the panel is set up.
                    if (contentType == "material.pdf") {
                        if (currentPage == material?.page) {
                            findViewById<ConstraintLayout>(R.id.cl_player).visibility =
                                View.VISIBLE
                            setupReviewPanel()
                        }
                    } else {
                        setupReviewPanel()
                    }

                }
            }
        }
    }

    /**
     * Presenter for loading, enrolling, progress and reviews; attached in onCreate and detached in
     * onDestroy.
     */
    @Inject
    lateinit var presenter: ObviLinDetailPresenter
    /**
     * Runs the file download behind the download row; attached in onCreate with this activity's
     * lifecycle and downloadType 2.
     */
    @Inject
    lateinit var presenterFile: DownloadFileListener
    /**
     * Adapter for the unenrolled recycler list; filled and given its listeners in
     * setupUnenrollView.
     */
    @Inject
    lateinit var adapterUnEnroll: ObviLinDetailAdapter2
    /**
     * Player wrapper used for hosted video (type 1) and for audio; YouTube video goes through
     * youtubePlayer instead.
     */
    @Inject
    lateinit var exoPlayer: ExoPlayerHelper
    /**
     * Null until onInitializationSuccess stores the player and set back to null in releasePlayer,
     * so every use goes through a null-safe call and does nothing while it is null.
     */
    private var youtubePlayer: YouTubePlayer? = null
    /**
     * Assigned only in startAudioService; controlAudioService and releasePlayer check
     * isInitialized before they touch it.
     */
    private lateinit var serviceIntent: Intent
    /**
     * Latest progress from onProgressUpdated; setupReviewPanel reads its status_label to decide
     * whether to prompt.
     */
    private var progress: BaseProgress? = null
    /**
     * The information tab created in setupMaterialView; onProgressUpdated pushes new progress into
     * its adapter.
     */
    private var detailFragment: ObviLinFragment? = null
    /**
     * Non-null only while the one-second counter is running.
     */
    private var progressTimer: Timer? = null
    private lateinit var mDataManager: DataManager
    private lateinit var mDialogProgressCustom: DialogProgressCustom
    /**
     * Comes from EXTRAS_MATEIAL_ID, or from the content_id string extra when that int is absent or
     * 0.
     */
    private var materialId: Int = 0
    /**
     * Content type code from the launch or saved state, such as video.video, audio.audio,
     * material.pdf or flashcard.flashcard. The when blocks branch on this field, while some other
     * checks read material.content_type.code.
     */
    private var contentType: String = ""
    private var materialVideoType: Int = 0
    /**
     * 0 means the screen was not opened from a playlist; it picks the bottom bar in setupView and
     * the relaunch path in reloadAndPlay.
     */
    private var playlistId: Int = 0
    private var playlistContentId: Int = 0
    /**
     * Set by onMaterialLoaded or from saved state; null before the first load, which the many
     * null-safe reads allow for.
     */
    private var material: ObviLin? = null

    /**
     * Read from the launch extras; together with restoreState it lets setupContentPlayer start
     * playback without a tap, and the YouTube onLoaded callback plays at once when it is set.
     */
    var playWhenReady = false
    /**
     * True when opened from a schedule or learning path sequence; it switches loading and progress
     * calls to the learning path presenter methods and turns on the schedule arrows.
     */
    var fromSchedule = false
    /**
     * When true, loadMaterial closes the screen with RESULT_OK instead of loading anything.
     */
    var fromPlayBack = false
    /**
     * The onboard ids are only filled from saved state. All four onboard and learning path ids at
     * 0 mark standalone content, which unlocks the add-to-playlist button and a flag passed to the
     * tabs.
     */
    private var onboardId = 0
    private var onboardSectionId = 0
    private var learningPathId = 0
    private var learningPathSectionId = 0
    private var learningPathType: Int = 0
    /**
     * Star count picked in the review panel; submitRating sends it.
     */
    private var selectedStar = 0

    /**
     * Furthest position reached, in seconds. It is raised to the current position on pause, seek
     * and before each report, and drops back to 0 only through the reset at the end of
     * sendProgress.
     */
    var playbackSeconds = 0
    /**
     * Seconds spent playing, counted by the timer; reset to 0 after every report.
     */
    var elapsedSeconds = 0

    /**
     * Pager adapter for the information, discussion and related tabs; built only in
     * setupMaterialView.
     */
    private lateinit var adapterEnroll: ViewPagerAdapter

    /**
     * 1-based page shown in the PDF; set from saved progress in showPdf and on every page change,
     * and 0 until a PDF has been shown.
     */
    private var currentPage: Int = 0

    private var criteria: Criteria? = null
    /**
     * Review data from the server; replaced by the result of each review submission.
     */
    var responseList: BaseResponseList? = null

    /**
     * Points at this activity once setupView runs; the schedule arrow clicks go through it.
     */
    private var scheduleListener: ScheduleListener? = null

    /**
     * True while the activity is in picture-in-picture; finish then clears the other app tasks
     * first.
     */
    private var inPip = false
    /**
     * Created only for hosted video on API 26+; enterPipMode and updatePipAction do nothing while
     * it is null.
     */
    private var pipBuilder: PictureInPictureParams.Builder? = null
    /**
     * Set on every fragment back stack change; the next back press or onPause pops the stack
     * instead of leaving the screen.
     */
    private var backPending = false

    /**
     * Cleared after the first resume seek, so the saved resume position is applied only once for
     * this screen.
     */
    private var autoPlay = true

    /**
     * Related items from the last load; a null or empty list from the server keeps the previous
     * one.
     */
    private var relatedMaterials = ArrayList<ObviLin>()
    /**
     * Ordered items of the schedule or learning path sequence, used for the page counter and the
     * next and previous arrows.
     */
    private var schedulePaths = ArrayList<SchedulePath>()
    private var youtubeApiKey: String = ""
    /**
     * Passed unchanged to RelatedMaterialActivity on a tag click; nothing in this activity adds
     * entries.
     */
    private var extraParams  =  HashMap<String, Any?>()

    /**
     * Opens the enroll condition dialog for this item. A YouTube video is passed as video.external
     * instead of its real code video.video; other content passes its content_type code, or an
     * empty string when there is none. Only the constructor is called and the dialog object is not
     * kept.
     */
    override fun showEnrollCondition() {
        val code = if (isYoutubeVideo()) "video.external" else material?.content_type?.code ?: ""
        EnrollConditionDialog(this, mDataManager, material?.name_content ?: "", materialId, code, material?.enroll_condition, learningPathId,
            learningPathSectionId, learningPathType, 0, schedulePaths, listener =  this)
    }

    /**
     * True when onCreate got saved state; setupContentPlayer then autostarts as if playWhenReady
     * had been set.
     */
    private var restoreState = false

    /**
     * Copies the launch extras into fields; the keys match those written by the Launcher
     * functions. Missing int extras read as 0 and missing booleans as false.
     */
    fun readIntentExtras() {
        intent.extras?.let {
            fromPlayBack = it.getBoolean("EXTRAS_FORM_PLAY_BACK", false)
            playWhenReady = it.getBoolean("EXTRAS_MATEIAL_PLAY_WHEN_READY", false)
            learningPathId = it.getInt("EXTRAS_LEARNINGPATH_ID")
            learningPathSectionId = it.getInt("EXTRAS_LEARNINGPATH_SECTION_ID")
            learningPathType = it.getInt("EXTRAS_LEARNINGPATH_TYPE")
            schedulePaths = it.getParcelableArrayList<SchedulePath>("EXTRAS_SCHEDULE_PATH_LIST") ?: ArrayList<SchedulePath>()
            materialId = it.getInt("EXTRAS_MATEIAL_ID")
            contentType = it.getString("EXTRAS_MATEIAL_TYPE") ?: ""
            materialVideoType = it.getInt("EXTRAS_MATEIAL_TYPE_VIDEO")
            fromSchedule = it.getBoolean("EXTRAS_IS_FROM_SCHEDULE")
            // Fallback for launches that send the id as a string under content_id. Example: no
            // EXTRAS_MATEIAL_ID and content_id "42" give materialId 42; neither present gives 0.
            materialId = if(materialId == 0){
                if(it.getString("content_id") == null) 0 else it.getString("content_id")!!.toInt()
            }else materialId
            // The explicit default of 0 means not opened from a playlist.
            playlistId = it.getInt("EXTRAS_PLAYLIST_ID", 0)
            playlistContentId = it.getInt("EXTRAS_PLAYLIST_CONTENT_ID", 0)

        }
    }

    // -------------------------
    // Video Player
    // -------------------------

    private fun isYoutubeVideo(): Boolean {
        // A video counts as YouTube only when its code is video.video and its type is 2; type 1 is
        // hosted video played in exoPlayer.
        return material?.content_type?.code == "video.video" && material?.type == 2
    }

    /**
     * Enrolled layout: cover image and center icon in cl_player, tabs below, then the player
     * through setupContentPlayer. It must run after material, criteria, responseList and
     * relatedMaterials are set, because the tab fragments take them when created.
     */
    private fun setupMaterialView() {
        findViewById<LinearLayout>(R.id.layoutMaterialDetail).visibility = View.VISIBLE
        findViewById<RecyclerView>(R.id.rvItem).visibility = View.GONE
        findViewById<ConstraintLayout>(R.id.layoutPlayerHeader).visibility = View.VISIBLE
        ImageLoader.loadImage(findViewById<ImageView>(R.id.img_cover), material?.image)
        // Center icon states: a dependency shows the lock; a clickable item without a dependency
        // gets an eye icon for a PDF or a margin on the play icon for media; anything else hides
        // the play icon and makes the cover not clickable.
        if (material?.enroll_condition?.is_dependency == true) {
            IconBinder.setIcon(findViewById<ImageView>(R.id.imgCenter_layoutCenter), R.drawable.ic_lock_slp2)
        } else if (material?.enroll_condition?.is_clickable == true) {
            if (material?.enroll_condition?.is_dependency == false) {
                if (material?.content_type?.code == "material.pdf") {
                    IconBinder.setIcon(findViewById<ImageView>(R.id.imgCenter_layoutCenter), R.drawable.ic_new_eye)
                } else {
                    val layoutParams =
                        findViewById<ImageView>(R.id.imgCenter_layoutCenter).layoutParams as ConstraintLayout.LayoutParams
                    // ViewDimens sets the play icon's margins with 6 as the first value and 0 for
                    // the other three.
                    ViewDimens.setMargins(
                        findViewById<ConstraintLayout>(R.id.cl_player).context,
                        layoutParams,
                        6,
                        0,
                        0,
                        0,
                        findViewById<ImageView>(R.id.imgCenter_layoutCenter)
                    )
                }
            } else {
                findViewById<ConstraintLayout>(R.id.layoutPlayIcon).visibility = View.GONE
                findViewById<ConstraintLayout>(R.id.cl_player).isClickable = false
            }
        } else {
            findViewById<ConstraintLayout>(R.id.layoutPlayIcon).visibility = View.GONE
            findViewById<ConstraintLayout>(R.id.cl_player).isClickable = false
        }
        findViewById<ConstraintLayout>(R.id.cl_player).visibility = View.VISIBLE
        // Back returns RESULT_OK so that a caller waiting on request 999, such as onActivityResult
        // here, reloads its data.
        findViewById<ImageView>(R.id.back_detail).setOnClickListener {
            setResult(RESULT_OK)
            onBackPressed()
        }
        setupPlayerClick()
        findViewById<TabLayout>(R.id.tabLayout).setSelectedTabIndicatorColor(Color.parseColor(mDataManager.blackColor))
        findViewById<TabLayout>(R.id.tabLayout).setTabTextColors(
            ContextCompat.getColor(this, R.color.gray),
            Color.parseColor(mDataManager.blackColor)
        )
        findViewById<TabLayout>(R.id.tabLayout).setBackgroundResource(R.drawable.bg_white_stroke_gray_medium_bottom)
        adapterEnroll = ViewPagerAdapter(supportFragmentManager)
        // The fourth flag is true in schedule or playlist mode; the last one is true only for
        // standalone content, with all onboard and learning path ids at 0.
        detailFragment = material?.let {
            ObviLinFragment.newInstance(
                it, criteria, responseList, fromSchedule, fromSchedule || playlistId != 0,
                onboardId == 0 && onboardSectionId == 0 && learningPathId == 0 && learningPathSectionId == 0
            )
        }
        // The information tab is always first; the discussion and related tabs are added only when
        // discussion is on or related items exist, so tab positions can vary between items.
        adapterEnroll.addFragment(detailFragment!!, mDataManager.getDict("information"))
        if (material?.is_discussion == true) {
            adapterEnroll.addFragment(DiscussionFragment.newInstance(material!!), mDataManager.getDict("discussion"))
        }
        if (relatedMaterials.isNotEmpty()) {
            adapterEnroll.addFragment(
                ObviLinListFragment2.newInstanceRelated(relatedMaterials),
                mDataManager.getDict("relate_material")
            )
        }
        findViewById<ViewPager>(R.id.viewPager).adapter = adapterEnroll
        findViewById<TabLayout>(R.id.tabLayout).setupWithViewPager(findViewById<ViewPager>(R.id.viewPager))
        // Tab taps move the pager explicitly, in addition to the link made by setupWithViewPager.
        findViewById<TabLayout>(R.id.tabLayout).addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                findViewById<ViewPager>(R.id.viewPager).currentItem = tab.position
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
            }

            override fun onTabReselected(tab: TabLayout.Tab) {
            }
        })
        // The player is set up last, after the tabs and the center icon exist.
        setupContentPlayer()
    }

    /**
     * Unenrolled layout: hides the player header and tabs and shows the recycler list from
     * adapterUnEnroll, with this activity passed as each of the eight listeners it takes.
     */
    private fun setupUnenrollView() {
        findViewById<RecyclerView>(R.id.rvItem).visibility = View.VISIBLE
        findViewById<LinearLayout>(R.id.layoutMaterialDetail).visibility = View.GONE
        findViewById<ConstraintLayout>(R.id.layoutPlayerHeader).visibility = View.GONE
        findViewById<ImageView>(R.id.back_detail).setOnClickListener {
            setResult(RESULT_OK)
            onBackPressed()
        }
        material?.let {
            // The same schedule, playlist and standalone flags as the enrolled tabs; null is
            // passed where the related list adapter would take its second data item.
            adapterUnEnroll.setData(
                this, mDataManager, it, null, relatedMaterials, criteria, responseList, fromSchedule,
                fromSchedule || playlistId != 0,
                onboardId == 0 && onboardSectionId == 0 && learningPathId == 0 && learningPathSectionId == 0
            )
        }
        adapterUnEnroll.setListeners(this, this, this, this, this, this, this, this)
        findViewById<RecyclerView>(R.id.rvItem).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.rvItem).adapter = adapterUnEnroll
        // Links the list's scrolling to the bottom bar through EndlessScrollHelper.
        EndlessScrollHelper.attach(
            findViewById<RecyclerView>(R.id.rvItem),
            findViewById<LinearLayout>(R.id.layoutBottom),
            true
        )
    }

    /**
     * Tap on the cover. In schedule mode a locked item that already has a transaction shows the
     * enroll condition dialog and plays nothing.
     */
    private fun setupPlayerClick() {
        findViewById<ConstraintLayout>(R.id.cl_player).setOnClickListener {
            if (fromSchedule) {
                if (material?.enroll_condition?.is_dependency == true) {
                    if (material?.transaction != null) {
                        showEnrollCondition()
                        return@setOnClickListener
                    }
                }
            }

            // PDF path: hides the video player and the YouTube fragment and asks the presenter for
            // the file, which comes back in showPdf; the url must be non-null here.
            if (contentType == "material.pdf") {
                it.visibility = View.VISIBLE
                findViewById<PlayerView>(R.id.playerView).visibility = View.GONE
                supportFragmentManager.findFragmentById(R.id.fragment_tab_detail)?.view?.visibility =
                    View.GONE
                val url = material?.url
                presenter.downloadPdf(url!!)
            }
            // Flashcards open in their own activity, starting at the saved current_page or page 1,
            // and the cover stays visible; every other type hides the cover and starts playback.
            if (contentType == "flashcard.flashcard") {
                ObviLinFlashCardPreviewActivity.startFromLearningPath(
                    this,
                    material?.id ?: 0,
                    0,
                    0,
                    0,
                    onboardId, onboardSectionId, learningPathId, learningPathSectionId,
                    learningPathType,
                    material?.transaction?.progress?.current_page ?: 1
                )
            } else {
                it.visibility = View.GONE
                playContent()
            }
        }
    }

    /**
     * Prepares the player that matches contentType, attaches the right event listeners and can
     * start playback at once. autoStart is true when the launch asked for play-when-ready or the
     * activity is being restored.
     */
    private fun setupContentPlayer() {
        val autoStart = playWhenReady || restoreState
        // In schedule mode a locked item shows the lock icon; an item that is not both clickable
        // and free of dependency keeps the cover, hides the play icon and hides both players.
        if (fromSchedule) {
            if (material?.enroll_condition?.is_dependency == true) {
                IconBinder.setIcon(findViewById<ImageView>(R.id.imgCenter_layoutCenter), R.drawable.ic_lock_slp2)
            } else if (!(material?.enroll_condition?.is_clickable == true && material?.enroll_condition?.is_dependency == false)) {
                findViewById<ConstraintLayout>(R.id.cl_player).visibility = View.VISIBLE
                findViewById<ConstraintLayout>(R.id.layoutPlayIcon).visibility = View.GONE
                findViewById<PlayerView>(R.id.playerView).visibility = View.INVISIBLE
                supportFragmentManager.findFragmentById(R.id.fragment_tab_detail)?.view?.visibility = View.GONE
            }
        }
        when (contentType) {
            "video.video" -> {
                // Type 1 is hosted video in exoPlayer and type 2 is YouTube in the fragment; any
                // other type sets up no player here.
                val type = material?.type
                if (type == 1) {
                    findViewById<PlayerView>(R.id.playerView).visibility = View.VISIBLE
                    supportFragmentManager.findFragmentById(R.id.fragment_tab_detail)?.view?.visibility = View.GONE
                    exoPlayer.initPlayer(
                        this,
                        mDataManager.primaryColor,
                        findViewById<PlayerView>(R.id.playerView),
                        true,
                        true,
                        material?.image
                    )
                    exoPlayer.setPlaying(true)
                    material?.let { m ->
                        val duration = (m.duration as? Number)?.toInt() ?: 0
                        // Playback starts from duration_resume seconds, or 0 without saved
                        // progress; autoStart decides whether it plays at once or waits.
                        exoPlayer.playUrl(m.url, autoStart, m.transaction?.progress?.duration_resume ?: 0, duration)
                    }
                    // The PiP builder and button handler exist only on API 26+, where
                    // PictureInPictureParams is available.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        pipBuilder = PictureInPictureParams.Builder()
                        findViewById<ImageView>(R.id.btn_pip).setOnClickListener {
                            onPipButtonClick()
                        }
                    }
                } else if (type == 2) {
                    findViewById<PlayerView>(R.id.playerView).visibility = View.GONE
                    supportFragmentManager.findFragmentById(R.id.fragment_tab_detail)?.view?.visibility = View.VISIBLE
                    // cueVideo loads the video without playing it; while the initialize callback
                    // has not stored youtubePlayer yet, this call does nothing.
                    initYoutubePlayer()
                    youtubePlayer?.cueVideo(material?.uuid)
                    // The back arrow is hidden for YouTube video.
                    findViewById<ImageView>(R.id.back_detail).visibility = View.GONE
                }
            }
            "audio.audio" -> {
                findViewById<PlayerView>(R.id.playerView).visibility = View.VISIBLE
                supportFragmentManager.findFragmentById(R.id.fragment_tab_detail)?.view?.visibility = View.GONE
                // Audio uses the callback variant: each play or pause from the player's own
                // controls is broadcast locally under player-service-receiver with the new paused
                // state.
                exoPlayer.initPlayerWithCallback(
                    this,
                    mDataManager.primaryColor,
                    findViewById<PlayerView>(R.id.playerView),
                    true,
                    true,
                    material?.image,
                    true
                ) { isPause ->
                    val intent = Intent()
                    intent.putExtra("type", "playpause")
                    intent.putExtra("isPause", isPause)
                    intent.action = "player-service-receiver"

                    LocalBroadcastManager.getInstance(applicationContext).sendBroadcast(intent)
                }
                exoPlayer.setPlaying(true)
                material?.let { m ->
                    val duration = (m.duration as? Number)?.toInt() ?: 0
                    exoPlayer.playUrl(m.url, autoStart, m.transaction?.progress?.duration_resume ?: 0, duration)
                }
            }
            "material.pdf" -> {
                // A PDF shows only the cover until it is tapped or autostarted.
                findViewById<PlayerView>(R.id.playerView).visibility = View.GONE
                supportFragmentManager.findFragmentById(R.id.fragment_tab_detail)?.view?.visibility = View.GONE
                findViewById<ConstraintLayout>(R.id.cl_player).visibility = View.VISIBLE
            }
        }
        // Exactly one listener set is attached: the YouTube callbacks, or exoPlayer's
        // Player.Listener for hosted video and audio.
        if (isYoutubeVideo()) {
            setupYoutubeListeners()
        } else {
            setupPlayerListener()
        }
        // Autostart skips flashcards, so opening the screen does not also open the flashcard
        // activity.
        if (autoStart) {
            if (material?.content_type?.code != "flashcard.flashcard") {
                playContent()
            }
        }
        // The PiP button is shown only for hosted video.
        if (material?.content_type?.code == "video.video" && !isYoutubeVideo()) {
            findViewById<ImageView>(R.id.btn_pip).visibility = View.VISIBLE
        } else {
            findViewById<ImageView>(R.id.btn_pip).visibility = View.GONE
        }
    }

    override fun onPlayClicked() = playContent()

    /**
     * Starts the content for the current contentType; reached from the cover tap, autostart, the
     * play listener and enroll case 2.
     */
    override fun playContent() {
        when (contentType) {
            "video.video" -> {
                findViewById<ConstraintLayout>(R.id.cl_player).visibility = View.GONE
                // Type 1 resumes exoPlayer; any other video type goes to youtubePlayer and does
                // nothing while it is null.
                if (material?.type == 1) {
                    exoPlayer.resume()
                } else {
                    youtubePlayer?.play()
                }
            }
            "audio.audio" -> {
                findViewById<ConstraintLayout>(R.id.cl_player).visibility = View.GONE
                // The audio service is started before playback resumes, and the broadcast tells
                // the service side that playback is not paused.
                startAudioService()
                exoPlayer.resume()
                val intent = Intent()
                intent.putExtra("type", "playpause")
                intent.putExtra("isPause", false)
                intent.action = "player-service-receiver"

                LocalBroadcastManager.getInstance(applicationContext).sendBroadcast(intent)

            }
            "material.pdf" -> {
                findViewById<PlayerView>(R.id.playerView).visibility = View.GONE
                supportFragmentManager.findFragmentById(R.id.fragment_tab_detail)?.view?.visibility =
                    View.GONE
                findViewById<PDFView>(R.id.pdfView).visibility = View.VISIBLE
                val url = material?.url
                // The url must be non-null; the downloaded stream arrives in showPdf.
                presenter.downloadPdf(url!!)
            }
            "flashcard.flashcard" -> {
                // Unlike the cover tap, this launch passes no page, so the flashcard activity uses
                // its own default start page.
                ObviLinFlashCardPreviewActivity.startFromLearningPath(
                    this,
                    material?.id ?: 0,
                    0,
                    0,
                    0,
                    onboardId, onboardSectionId, learningPathId, learningPathSectionId,
                    learningPathType
                )
            }
        }
    }

    /**
     * Runs at most once per activity and only for audio. It builds the service intent with title,
     * url, cover, resume position and duration, starts the service, then listens on
     * material-vdo-receiver for play and pause commands.
     */
    private fun startAudioService() {
        if (contentType == "audio.audio" && !serviceStarted) {
            val intent = Intent(this, PlayerService::class.java)
            this.serviceIntent = intent

            intent.putExtra("titleName", material?.name_content)
            intent.putExtra("url", material?.url)
            intent.putExtra("image", material?.image)
            intent.putExtra("activity", 1)
            intent.putExtra("resumePosition", material?.transaction?.progress?.duration_resume ?: 0)
            intent.putExtra("contentId", material?.id)
            intent.putExtra("materialContentType", material?.content_type)
            intent.putExtra("description", material?.desc)
            // Same duration rule as the player: non-numbers become 0.
            intent.putExtra("totalDuration", (material?.duration as? Number)?.toInt() ?: 0)

            // serviceIntent was assigned above, so controlAudioService passes its isInitialized
            // check.
            controlAudioService("start")

            LocalBroadcastManager.getInstance(this).registerReceiver(
                playPauseReceiver,
                IntentFilter("material-vdo-receiver")
            )

            serviceStarted = true
        }
    }

    /**
     * Guards against starting the service and registering playPauseReceiver twice; it is not reset
     * when the service is stopped.
     */
    private var serviceStarted = false

    /**
     * "start" runs the service, as a foreground service from API 26 on; any other value stops it.
     * Without a prepared intent it returns and does nothing.
     */
    private fun controlAudioService(control: String) {
        if (!this::serviceIntent.isInitialized) return
        val intent = serviceIntent
        if (control == "start") {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                startForegroundService(intent)
            } else {
                startService(intent)
            }
        } else {
            stopService(intent)
        }
    }

    /**
     * Enroll button for content outside schedules and playlists. The label is the dictionary text
     * for the condition code when not schedule-based, otherwise the schedule's open-enrollment
     * text.
     */
    private fun setupEnrollCondition() {
        findViewById<LinearLayout>(R.id.layoutBottom).visibility = View.VISIBLE
        val label = findViewById<TextViewCustom>(R.id.tv_button_enroll_main)
        label.text = if (material?.enroll_condition?.is_schedule == false) {
            val enrollCond = material?.enroll_condition
            mDataManager.getDict(enrollCond?.code?:"")
        } else {
            EnrollStatusHelper.getOpenEnrollmentText(material?.enroll_condition?.schedule, mDataManager)
        }

        // Background color comes from the condition's hex color; an empty string is passed to
        // ViewStyler when there is none.
        ViewStyler.setBackgroundColorHex(
            label,
            material?.enroll_condition?.color ?: ""
        )

        // expired_on replaces the label with the dictionary text followed by the formatted
        // transaction end date.
        if (material?.enroll_condition?.code == "expired_on") {
            val str = DateTimeHelper.normalizeDateTime(material?.transaction?.datetime_end)

            label.text = String.format("%s %s", mDataManager.getDict("expired_on"), DateTimeHelper.formatDisplayDate(str))
        }
          // Only clickable conditions get white text and a click handler; others stay plain
          // labels.
          if (material?.enroll_condition?.is_clickable == true) {
            ViewStyler.setTextColorRes(label, R.color.white)
            label.apply {
                setOnClickListener {
                    this@ObviLinDetailActivity.onEnrollClick()
                }
            }
        }

        // Add to playlist appears only for standalone content with all four ids at 0, never for
        // flashcards, and only when the playlist feature is on. The handler passes the
        // content_type id and the material id; the third argument comes from the interface's
        // default.
        if(onboardId == 0 && onboardSectionId == 0 && learningPathId == 0 && learningPathSectionId == 0 && contentType != "flashcard.flashcard" && mDataManager.learningPlaylistIsEnable){
            findViewById<TextViewCustom>(R.id.tv_add_to_playlist).visibility = View.VISIBLE
            findViewById<TextViewCustom>(R.id.tv_add_to_playlist).setOnClickListener {
                onAddToPlaylistClicked(material?.content_type?.id ?: 0, material?.id ?: 0)
            }
        }else{
            findViewById<TextViewCustom>(R.id.tv_add_to_playlist).visibility = View.GONE
        }
    }

    /**
     * Decides what an enroll tap does; enroll_condition must be non-null. A dependency with
     * existing progress shows the condition dialog. Then by case: 2 enrolls when enrollment is not
     * required and no transaction exists, and otherwise plays; 10 and 12 enroll unless enrollment
     * is required, which shows the dialog; any other case shows the dialog. Example: case 2 with
     * an existing transaction plays at once.
     */
    override fun onEnrollClick(){
        val condition = material?.enroll_condition!!
        if (condition.is_dependency) {
            if (material?.transaction?.progress != null) {
                showEnrollCondition()
                return
            }
        }
        when(material?.enroll_condition!!.case) {
            2 -> {
                if (material?.enrollment_required != true) {
                    if(material?.transaction == null){
                        presenter.enroll(
                            contentType,
                            materialId
                        )
                        return
                    }
                }
                playContent()
            }
            10, 12 -> {
                if (material?.enrollment_required != true) {
                    presenter.enroll(
                        contentType,
                        materialId
                    )
                } else {
                    showEnrollCondition()
                }
            }
            else -> {
                showEnrollCondition()
            }
        }
    }

    // -------------------
    // PIP (Picture in Picture)
    // -------------------

    private fun onPipButtonClick() {
        // Checks API 24 and the system picture-in-picture feature; enterPipMode also needs API 26
        // and a builder, so on API 24 and 25 nothing happens.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N &&
            this.packageManager.hasSystemFeature("android.software.picture_in_picture")) {
            enterPipMode()
        }
    }

    private fun enterPipMode() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            pipBuilder?.let {
                enterPictureInPictureMode(it.build())
            }
        }
    }

    /**
     * Called from finish while in PiP. App tasks whose base intent has the launcher category are
     * brought to the front; every other app task is finished and removed.
     */
    private fun clearOtherTasks() {
        val activityManager = this.getSystemService(ACTIVITY_SERVICE) as ActivityManager
        val tasks = activityManager.appTasks
        for (task in tasks) {
            Timber.d("appTasks is ${tasks.size}")
            if (task.taskInfo.baseIntent.categories?.contains(Intent.CATEGORY_LAUNCHER) == true) {
                task.moveToFront()
            } else {
                task.finishAndRemoveTask()
            }
        }
    }

    // -------------------
    // Schedule
    // -------------------

    private fun setupScheduleNav() {

        // Schedule navigation: a page counter and back and next arrows across schedulePaths, with
        // the normal next and previous buttons hidden.
        findViewById<LinearLayout>(R.id.ly_next_prev_btn).visibility = View.GONE
        findViewById<LinearLayout>(R.id.layoutBottom).visibility = View.VISIBLE
        findViewById<View>(R.id.ly_page).visibility = View.VISIBLE

        NavigationHelper.setupScheduleIcons(
            mDataManager,
            findViewById<ImageView>(R.id.iconBackSchedule),
            findViewById<ImageView>(R.id.iconNextSchedule)
        )
        // Arrows and counter only when there is more than one item; a single item hides the page
        // row.
        if (schedulePaths.size > 1) {
            findViewById<View>(R.id.ly_page).visibility = View.VISIBLE

            // The current item is found by matching the slot's content code to material.code; no
            // match gives null and then indexNext 0.
            val currentPath =
                schedulePaths.firstOrNull { it.slot?.content?.code == material?.code }

            // indexSlot is used as a 1-based position: schedulePaths[indexNext] is the next item
            // and schedulePaths[indexNext - 2] the previous one. Example: indexSlot 3 of 5 shows
            // "3 / 5", next reads index 3 and back reads index 1.
            val indexNext = currentPath?.indexSlot ?: 0


            findViewById<TextViewCustom>(R.id.tv_page).text =
                String.format("%d / %d", indexNext, schedulePaths.size)

            // Position 1, or 0 when unmatched, hides back; the last position hides next.
            if (indexNext <= 1) {
                findViewById<ImageView>(R.id.iconBackSchedule).visibility = View.INVISIBLE
            } else if (indexNext == schedulePaths.size) {
                findViewById<ImageView>(R.id.iconNextSchedule).visibility = View.INVISIBLE
            }
            // A neighbour of sub-type course.coniclex without permission gets the disabled tint
            // and is made not clickable; the click handlers below check the same thing and return
            // early.
            if (indexNext < schedulePaths.size) {
                if (schedulePaths[indexNext].slot?.content?.content_type?.code_sub == "course.coniclex") {
                    if (schedulePaths[indexNext].slot?.content?.has_permission == false) {
                        ViewStyler.setBackgroundTint(
                            findViewById<ImageView>(R.id.iconNextSchedule),
                            mDataManager.buttonDisableColor
                        )
                        findViewById<ImageView>(R.id.iconNextSchedule).isClickable = false
                    }
                }
            }
            if (indexNext > 1) {
                if (schedulePaths[indexNext - 2].slot?.content?.content_type?.code_sub == "course.coniclex") {
                    if (schedulePaths[indexNext - 2].slot?.content?.has_permission == false) {
                        ViewStyler.setBackgroundTint(
                            findViewById<ImageView>(R.id.iconBackSchedule),
                            mDataManager.buttonDisableColor
                        )
                        findViewById<ImageView>(R.id.iconBackSchedule).isClickable = false
                    }
                }
            }
            // Forwards to scheduleListener, which setupView set to this activity.
            findViewById<ImageView>(R.id.iconNextSchedule).setOnClickListener {
                if (schedulePaths[indexNext].slot?.content?.content_type?.code_sub == "course.coniclex") {
                    if (schedulePaths[indexNext].slot?.content?.has_permission == false) {
                        Timber.d("-")
                        return@setOnClickListener
                    }
                }
                scheduleListener?.onNextSchedule(indexNext)
            }
            findViewById<ImageView>(R.id.iconBackSchedule).setOnClickListener {
                // Back needs a previous item, which exists only from position 2.
                if (indexNext < 2) return@setOnClickListener
                if (schedulePaths[indexNext - 2].slot?.content?.content_type?.code_sub == "course.coniclex") {
                    if (schedulePaths[indexNext - 2].slot?.content?.has_permission == false) {
                        Timber.d("-")
                        return@setOnClickListener
                    }
                }
                scheduleListener?.onPreviousSchedule(indexNext)
            }
        } else {
            findViewById<View>(R.id.ly_page).visibility = View.GONE
        }
    }

    /**
     * Opens the item before a 1-based currentIndex, at list index currentIndex - 2, with the back
     * animation; that slot must be non-null.
     */
    override fun onPreviousSchedule(currentIndex: Int) {

        SlotUtils.openLearningPath(
            this, schedulePaths[currentIndex - 2].slot!!,
            schedulePaths[currentIndex - 2].materialId, learningPathId, learningPathType,
            schedulePaths, "BACK_ANIM"
        )

    }

    /**
     * Opens the item after a 1-based currentIndex, at list index currentIndex, with the next
     * animation; that slot must be non-null.
     */
    override fun onNextSchedule(currentIndex: Int) {
        SlotUtils.openLearningPath(this, schedulePaths[currentIndex].slot!!,
            schedulePaths[currentIndex].materialId, learningPathId, learningPathType,
            schedulePaths, "NEXT_ANIM")
    }

    /**
     * Player
     */

    // current playback position in seconds
    private fun getCurrentSeconds(): Int {
        // YouTube reports milliseconds as an Int and ExoPlayer as a Long; both are cut to whole
        // seconds, so 65,999 ms gives 65, and a missing player gives 0.
        return if (isYoutubeVideo()) {
            ((youtubePlayer?.currentTimeMillis ?: 0) / 1000)
        } else {
            ((exoPlayer.player?.currentPosition ?: 0L) / 1000).toInt()
        }
    }

    /**
     * Tracks exoPlayer for hosted video and audio. Playing starts the seconds timer and the audio
     * service, pausing stops the timer and raises playbackSeconds, and the end reports progress.
     * State changes also update the PiP action and are mirrored to the audio service by local
     * broadcast.
     */
    private fun setupPlayerListener() {
        exoPlayer.player?.addListener(object : Player.Listener {
            override fun onPositionDiscontinuity(reason: Int) {
                // While autoPlay is still set and there is a resume point, the first discontinuity
                // counts as the resume seek and restarts counting. Any later one counts as a user
                // seek: counting stops, the furthest position is raised and the new position is
                // broadcast as a seek.
                if (material?.transaction?.progress?.duration_resume != 0 && autoPlay) {
                    autoPlay = false

                    Timber.d("----------------------------------- VDO CONTINUE")

                    updateTimer(action = "play")
                } else {
                    updateTimer(action = "pause")
                    if (playbackSeconds < getCurrentSeconds()) {
                        playbackSeconds = getCurrentSeconds()
                    }
                    val intent = Intent()
                    intent.putExtra("type", "seek")
                    intent.putExtra("isSeek", true)
                    intent.putExtra("duration", getCurrentSeconds())
                    intent.action = "player-service-receiver"

                    LocalBroadcastManager.getInstance(applicationContext).sendBroadcast(intent)
                }
            }

            // This is the older Player.Listener callback; playWhenReady here is the parameter and
            // not the field of the same name.
            override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
                if (playWhenReady) {
                    // End of playback: the service side is told it is paused, then progress is
                    // sent and refreshed from the server.
                    if (playbackState == Player.STATE_ENDED) {
                        Timber.d("----------------------------------- VDO FINISH")
                        val intent = Intent()
                        intent.putExtra("type", "playpause")
                        intent.putExtra("isPause", true)
                        intent.action = "player-service-receiver"

                        LocalBroadcastManager.getInstance(applicationContext).sendBroadcast(intent)

                        sendProgress { refreshProgress() }
                    } else {
                        Timber.d("-------------------------------- VDO RESUME ")
                        updateTimer(action = "play")
                        startAudioService()
                        // While playing, the PiP action becomes pause with control_type 2 and
                        // request code 2; while paused it becomes play with 1 and 1.
                        updatePipAction(
                            R.drawable.ic_pause,
                            "pause",
                            2,
                            2
                        )

                    }
                } else {
                    Timber.d("----------------------------------- VDO PAUSE")
                    updateTimer(action = "pause")
                    updatePipAction(
                        R.drawable.ic_play,
                        "Play",
                        1,
                        1
                    )
                    if (playbackSeconds < getCurrentSeconds()) {
                        playbackSeconds = getCurrentSeconds()
                    }
                }
            }

        })
    }

    /**
     * YouTube counterpart of setupPlayerListener: state and playback callbacks drive the same
     * timer, the one-time resume seek and the end report. Nothing is registered while
     * youtubePlayer is null; onInitializationSuccess calls this again for a restored player.
     */
    private fun setupYoutubeListeners() {

        youtubePlayer?.setPlayerStateChangeListener(object : YouTubePlayer.PlayerStateChangeListener {
            override fun onAdStarted() {
                updateTimer(action = "pause")
            }

            override fun onVideoStarted() {
                // The resume seek runs once and only when the saved position is more than 5
                // seconds before the end. Example: duration 300 and resume 290 seeks to 290,000
                // ms; resume 296 starts from 0.
                val durationResume = material?.transaction?.progress?.duration_resume
                if (durationResume != null && autoPlay) {
                    autoPlay = false
                    val duration = (material?.duration as? Number)?.toInt() ?: 0
                    if (durationResume < duration - 5)
                        youtubePlayer!!.seekToMillis(
                            material?.transaction!!.progress?.duration_resume!! * 1000
                        )
                }
            }

            // onLoaded follows cueVideo; when playWhenReady is set, playback starts here.
            override fun onLoaded(p0: String?) {
                Timber.d("youtube Nothing")
                if (playWhenReady) {
                    youtubePlayer?.play()
                }
            }

            override fun onVideoEnded() {
                updateTimer(action = "pause")
                Timber.e("VDO FINISH")
                // The final position becomes playbackSeconds before the report is sent.
                playbackSeconds = getCurrentSeconds()
                sendProgress { refreshProgress() }
            }

            override fun onLoading() {
                updateTimer(action = "pause")
            }

            override fun onError(p0: YouTubePlayer.ErrorReason?) {
                updateTimer(action = "pause")
            }

        })

        youtubePlayer?.setPlaybackEventListener(object : YouTubePlayer.PlaybackEventListener {
            override fun onBuffering(p0: Boolean) {
                Timber.e("youtube onBuffering")
            }

            override fun onStopped() {
                Timber.e("youtube onStopped")
                updateTimer(action = "pause")
            }

            override fun onPaused() {
                Timber.e("YOUTUBE PAUSE")
                updateTimer(action = "pause")
                if (playbackSeconds < getCurrentSeconds()) {
                    playbackSeconds = getCurrentSeconds()
                }
            }

            // A seek restarts counting; onPaused, onStopped, loading, ads and errors stop it.
            override fun onSeekTo(p0: Int) {
                updateTimer(action = "play")
            }

            override fun onPlaying() {
                updateTimer(action = "play")
                Timber.e("YOUTUBE Resume")
            }
        })
    }

    /**
     * "play" creates a timer only when none exists, so repeated play events never stack timers.
     * elapsedSeconds rises by one each second on the main thread, posted from the timer's thread. "pause" and "stop" both
     * cancel the timer and drop it, so the next "play" starts a fresh one.
     */
    private fun updateTimer(action: String) {
        when (action) {
            "play" -> if (progressTimer == null) {
                progressTimer = Timer()
                progressTimer?.schedule(object : TimerTask() {
                    override fun run() {
                        // runOnUiThread keeps every change to elapsedSeconds on the main thread,
                        // where sendProgress reads and resets it.
                        runOnUiThread { elapsedSeconds++ }
                    }
                }, 0, 1000)

            }
            "pause" -> {
                progressTimer?.cancel()
                progressTimer?.purge()
                progressTimer = null
            }
            "stop" -> {
                progressTimer?.cancel()
                progressTimer?.purge()
                progressTimer = null
            }
        }
    }

    /**
     * Asks the presenter for fresh progress by content type, from the plain or the learning path
     * endpoint depending on fromSchedule; flashcards and other types request nothing. The answer
     * arrives in onProgressUpdated.
     */
    private fun refreshProgress() {
        if (!fromSchedule) {
            when (contentType) {
                "video.video" -> {
                    if (material?.type == 1) {
                        presenter.getVideoProgress(materialId)
                    } else {
                        presenter.getExternalVideoProgress(materialId)
                    }
                }
                "audio.audio" -> presenter.getAudioProgress(materialId)
                "material.pdf" -> presenter.getPdfProgress(materialId)
            }
        } else {
            when (contentType) {
                "video.video" -> {
                    if (material?.type == 1) {
                        presenter.getLearningPathVideoProgress(learningPathId, learningPathSectionId, learningPathType, materialId)
                    } else {
                        presenter.getLearningPathExternalVideoProgress(learningPathId, learningPathSectionId, learningPathType, materialId)
                    }
                }
                "audio.audio" -> presenter.getLearningPathAudioProgress(learningPathId, learningPathSectionId, learningPathType, materialId)
                "material.pdf" -> presenter.getLearningPathPdfProgress(learningPathId, learningPathSectionId, learningPathType, materialId)
            }
        }
    }

    /**
     * Reports watched time and position, resets both counters, then runs action, usually
     * refreshProgress or the PiP receiver cleanup. PDFs send currentPage as the page; media send
     * the duration and page 1. A missing duration counts as 1.
     */
    fun sendProgress(action: () -> Unit) {
        // The furthest position is brought up to date before it is reported.
        if (playbackSeconds < getCurrentSeconds()) {
            playbackSeconds = getCurrentSeconds()
        }
        val duration = (material?.duration as? Number)?.toInt() ?: 1
        if (!fromSchedule) {
            // A PDF already completed at 100 percent sends nothing; the counters are reset and
            // action still runs.
            if (material?.content_type?.code == "material.pdf") {
                if (material?.transaction?.progress?.status_label == "completed") {
                    if (material?.transaction?.progress?.percent == 100f) {
                        elapsedSeconds = 0
                        playbackSeconds = 0
                        action()
                        return
                    }
                }
                // PDF call: current position, elapsed seconds twice, furthest position, source
                // "app" and the 1-based page; 10 is passed unchanged.
                presenter.updateProgress(
                    contentType, materialId, 10, getCurrentSeconds(),
                    elapsedSeconds, elapsedSeconds, playbackSeconds, "app", currentPage
                )
            } else {
                // one second is added unless the position already equals the full duration
                val position = if (getCurrentSeconds() == (material?.duration as? Int)) getCurrentSeconds() else getCurrentSeconds() + 1
                // Example for media: current position 41 of 300 sends 42, elapsed 15 sends 15 in
                // both time fields, and 300 goes where the PDF call sends playbackSeconds.
                presenter.updateProgress(
                    contentType, materialId, 10, ceil(position.toDouble()).toInt(),
                    ceil(elapsedSeconds.toDouble()).toInt(), ceil(elapsedSeconds.toDouble()).toInt(),
                    duration, "app", 1
                )
            }
        } else {
            // In schedule mode any PDF already labelled completed sends nothing, whatever its
            // percent; the counters are still reset below.
            if (material?.content_type?.code == "material.pdf") {
                if (material?.transaction?.progress?.status_label != "completed") {
                    presenter.updateLearningPathProgress(
                        learningPathId, learningPathSectionId, learningPathType, contentType, materialId, 10,
                        getCurrentSeconds(), elapsedSeconds, elapsedSeconds, playbackSeconds, "app", currentPage
                    )
                }
            } else {
                val position = if (getCurrentSeconds() == (material?.duration as? Int)) getCurrentSeconds() else getCurrentSeconds() + 1
                presenter.updateLearningPathProgress(
                    learningPathId, learningPathSectionId, learningPathType, contentType, materialId, 10,
                    ceil(position.toDouble()).toInt(), ceil(elapsedSeconds.toDouble()).toInt(),
                    ceil(elapsedSeconds.toDouble()).toInt(), duration, "app", 1
                )
            }
        }
        // The reset means each report covers only the time since the previous one.
        elapsedSeconds = 0
        playbackSeconds = 0
        action()
    }

    /**
     * PDF
     */

    override fun showPdf(inputStream: InputStream) {
        // Presenter callback with the downloaded file. It hides both players, shows the PDF
        // container, restores the saved page and reports progress on each page change.
        supportFragmentManager.findFragmentById(R.id.fragment_tab_detail)?.view?.visibility = View.GONE
        findViewById<PlayerView>(R.id.playerView).visibility = View.GONE
        findViewById<FrameLayout>(R.id.pdf_container).visibility = View.VISIBLE
        // Both the open button and the zoom icon close the PDF and bring back the player area and
        // the cover.
        findViewById<ConstraintLayout>(R.id.cl_open_pdf).setOnClickListener {
            findViewById<FrameLayout>(R.id.pdf_container).visibility = View.GONE
            findViewById<PlayerView>(R.id.playerView).visibility = View.VISIBLE
            findViewById<ConstraintLayout>(R.id.cl_player).visibility = View.VISIBLE
        }
        findViewById<ImageView>(R.id.iv_zoom_in).setOnClickListener {
            findViewById<FrameLayout>(R.id.pdf_container).visibility = View.GONE
            findViewById<PlayerView>(R.id.playerView).visibility = View.VISIBLE
            findViewById<ConstraintLayout>(R.id.cl_player).visibility = View.VISIBLE
        }
        findViewById<SeekBar>(R.id.seekBar_page).setOnSeekBarChangeListener(this)
        // Documents under 3 pages hide the page slider; otherwise its max is pages - 1, matching
        // PDFView's 0-based pages. Example: 10 pages give a slider range of 0 to 9.
        if ((material?.page ?: 0) < 3) {
            findViewById<SeekBar>(R.id.seekBar_page).visibility = View.INVISIBLE
        } else {
            findViewById<SeekBar>(R.id.seekBar_page).max = (material?.page ?: 0).minus(1)
        }
        // The saved current_page is 1-based, and 0 or null start at page 1; the transaction must
        // be non-null here. defaultPage takes the 0-based index.
        currentPage = if (material?.transaction!!.progress?.current_page == 0 || material?.transaction!!.progress?.current_page == null) 1
        else material?.transaction?.progress?.current_page ?: 1

        findViewById<PDFView>(R.id.pdfView).fromStream(inputStream).enableSwipe(true).enableDoubletap(true)
            .defaultPage(currentPage - 1)
            .onPageChange { page, _ ->
                findViewById<SeekBar>(R.id.seekBar_page).progress = page
                findViewById<TextViewCustom>(R.id.tv_page_size).text =
                    String.format("%s/%s", page + 1, material?.page)
                // PDFView pages are 0-based, so page 4 becomes currentPage 5 and shows
                // "5/<pages>"; each page change sends progress.
                currentPage = page + 1
                if (currentPage != 0)
                    sendProgress { refreshProgress() }
            }.load()
        invalidateOptionsMenu()
    }

    /**
     * Only user drags jump the PDF to the slider's 0-based position and send progress; the updates
     * made in onPageChange are not from the user and are skipped here.
     */
    override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
        if (fromUser) {
            seekBar?.let { findViewById<PDFView>(R.id.pdfView).jumpTo(it.progress) }
            sendProgress { refreshProgress() }
        }
    }

    fun onDialogCancel() {

    }

    override fun onFilter() {
    }

    override fun onStartTrackingTouch(p0: SeekBar?) {
    }

    override fun onStopTrackingTouch(p0: SeekBar?) {
    }

    /**
     * Shows the loaded content in place of the loading or empty state.
     */
    override fun showEmptyState() {
        findViewById<EmptyView>(R.id.empty_view)?.showContent()
    }

    /**
     * Review
     */

    private fun setupReviewPanel() {
        // Shows the rating prompt once the item is completed and the user has no review. PDFs use
        // content and cl_rating_review with the plain star ids; media use content2 and content3
        // with the Player star ids. Otherwise the prompt is hidden.
        if (material?.content_type?.code == "material.pdf") {
            if (responseList?.user_review == null && progress?.status_label == "completed") {
                // The stars are cleared first; setRating(0) only repaints and sends nothing.
                setRating(0)
                findViewById<ConstraintLayout>(R.id.content).visibility = View.VISIBLE
                // Review opens the star panel; Close just hides the prompt.
                findViewById<TextViewCustom>(R.id.tv_review_start).setOnClickListener {
                    findViewById<ConstraintLayout>(R.id.content).visibility = View.GONE
                    findViewById<ConstraintLayout>(R.id.cl_rating_review).visibility = View.VISIBLE
                }
                findViewById<TextViewCustom>(R.id.tv_review_dont).setOnClickListener {
                    findViewById<ConstraintLayout>(R.id.content).visibility = View.GONE
                }
                findViewById<ImageView>(R.id.iconStar1).setOnClickListener { setRating(1) }
                findViewById<ImageView>(R.id.iconStar2).setOnClickListener { setRating(2) }
                findViewById<ImageView>(R.id.iconStar3).setOnClickListener { setRating(3) }
                findViewById<ImageView>(R.id.iconStar4).setOnClickListener { setRating(4) }
                findViewById<ImageView>(R.id.iconStar5).setOnClickListener { setRating(5) }
                return
            }
            findViewById<ConstraintLayout>(R.id.content).visibility = View.GONE
        } else {
            if (responseList?.user_review == null && progress?.status_label == "completed") {
                setRating(0)
                findViewById<ConstraintLayout>(R.id.content2).visibility = View.VISIBLE
                findViewById<TextViewCustom>(R.id.tv_review_start2).setOnClickListener {
                    findViewById<ConstraintLayout>(R.id.content2).visibility = View.GONE
                    findViewById<ConstraintLayout>(R.id.content3).visibility = View.VISIBLE
                }
                findViewById<TextViewCustom>(R.id.tv_review_dont2).setOnClickListener {
                    findViewById<ConstraintLayout>(R.id.content2).visibility = View.GONE
                }
                findViewById<ImageView>(R.id.iconStar1Player).setOnClickListener { setRating(1) }
                findViewById<ImageView>(R.id.iconStar2Player).setOnClickListener { setRating(2) }
                findViewById<ImageView>(R.id.iconStar3Player).setOnClickListener { setRating(3) }
                findViewById<ImageView>(R.id.iconStar4Player).setOnClickListener { setRating(4) }
                findViewById<ImageView>(R.id.iconStar5Player).setOnClickListener { setRating(5) }
                return
            }
            findViewById<ConstraintLayout>(R.id.content2).visibility = View.GONE
        }
    }

    /**
     * Review from the dialog: sends the text and the dimension, and the dialog closes only in the
     * success callback.
     */
    override fun onReviewSubmitted(dialog: Dialog, message: String, dimension: Int, shouldExit: Boolean) {

        presenter.submitReview(
            materialId, message, dimension, shouldExit
        ) {
            responseList = it
            dialog.dismiss()
        }
    }

    /**
     * Stores the choice, colours the first stars of the matching set and, for 1 to 5, submits at
     * once with no text. Example: 3 colours stars 1 to 3 yellow and 4 to 5 grey.
     */
    private fun setRating(stars: Int) {
        selectedStar = stars

        findViewById<View>(R.id.view_padding_page_rating)

        var adaptedViews =
            if (material?.content_type?.code == "material.pdf") arrayOf<ImageView>(
                findViewById<ImageView>(R.id.iconStar1),
                findViewById<ImageView>(R.id.iconStar2),
                findViewById<ImageView>(R.id.iconStar3),
                findViewById<ImageView>(R.id.iconStar4),
                findViewById<ImageView>(R.id.iconStar5)
            ) else arrayOf<ImageView>(
                findViewById<ImageView>(R.id.iconStar1Player),
                findViewById<ImageView>(R.id.iconStar2Player),
                findViewById<ImageView>(R.id.iconStar3Player),
                findViewById<ImageView>(R.id.iconStar4Player),
                findViewById<ImageView>(R.id.iconStar5Player)
            )
        updateStarIcons(stars, ArrayList(adaptedViews.toList()))

        if (stars != 0) {
            submitRating()
        }
    }

    /**
     * Sends the selected stars with an empty message and shouldExit false. On success the thanks
     * view replaces the stars, and its close button finishes and relaunches this screen for the
     * same item.
     */
    private fun submitRating() {
        presenter.submitReview(materialId, "", selectedStar, false) {
            responseList = it
            if (material?.content_type?.code == "material.pdf") {
                findViewById<ConstraintLayout>(R.id.cl_rating_review).visibility = View.GONE
                findViewById<ConstraintLayout>(R.id.layoutReviewThanks).visibility = View.VISIBLE
                findViewById<ConstraintLayout>(R.id.btnCloseReviewThanks).setOnClickListener {
                    findViewById<ConstraintLayout>(R.id.layoutReviewThanks).visibility = View.GONE
                    // finish runs before the new copy starts; the new copy is started for request
                    // 999 from this activity and needs a non-null content code.
                    finish()
                    Launcher.start(
                        this,
                        material?.id ?: 0,
                        material?.content_type?.code!!,
                        material?.type ?: 0
                    )
                }
            } else {
                findViewById<ConstraintLayout>(R.id.content3).visibility = View.GONE
                findViewById<ConstraintLayout>(R.id.layoutReviewThanksPlayer).visibility = View.VISIBLE
                findViewById<ConstraintLayout>(R.id.btnCloseReviewThanksPlayer).setOnClickListener {
                    findViewById<ConstraintLayout>(R.id.layoutReviewThanksPlayer).visibility = View.GONE
                    finish()
                    Launcher.start(
                        this,
                        material?.id ?: 0,
                        material?.content_type?.code!!,
                        material?.type ?: 0
                    )
                }
            }
        }
    }

    /**
     * Index i is filled when i < selected, so 0 greys every star and 5 fills all five.
     */
    private fun updateStarIcons(selected: Int, list: ArrayList<ImageView>) {


        for (i in 0 until list.size) {

            if (i < selected) ViewStyler.setImageTint(list[i], "#FFC700")
            else ViewStyler.setImageTint(list[i], "#ECECED")
        }
    }

    /**
     * On API 26+ other material tasks are closed first; the content code must be non-null.
     */
    override fun openEnrollForm(materialId: Int, formId: Int) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            ScreenHelper(this).closeMaterialTasks()
        }
        EnrollFormActivity.start(
            this,
            materialId,
            formId,
            learningPathType,
            material?.content_type?.code!!,
            materialVideoType
        )
    }


    // -------------------------
    // Related Materials
    // -------------------------

    override fun onObviLinTagClick(tagItem: ObviLin.TagContent) {

        // Opens related items for a tag, with source "tag", the tag name and this item's id; a
        // null tag id becomes 0.
        RelatedMaterialActivity.start(
            this,
            tagItem.name,
            "tag",
            material?.id ?: 0,
            false,
            extraParams,
            tagItem.id ?: 0
        )
    }

    /**
     * The contentType parameter is the clicked item's type and hides this screen's field of the
     * same name.
     */
    override fun onContentClick(contentId: Int, contentType: ContentTypeLite, enabled: Boolean, position: Int) {
        NavigationHelper.openContent(this, false, contentType.code, contentId, enabled, position)
    }

    /**
     * Pops the fragment back stack and leaves the activity open.
     */
    override fun onBackClicked() {
        supportFragmentManager.popBackStack()
    }

    /**
     * Reached from the add-to-playlist button with the content_type id and the material id; type
     * is not used.
     */
    override fun onAddToPlaylistClicked(courseId: Int, sectionId: Int, type: Int) {

        SelectPlaylistActivity.start(
            this,
            courseId,
            sectionId
        )
    }

    override fun onConfirm2() {
        presenter.enroll(contentType, materialId)
    }

    /**
     * Only option 1 enrolls, and only when NetworkChecker reports a connection.
     */
    override fun onOptionSelected(type: Int) {
        if (type == 1) {
            if (NetworkChecker.checkNetworkConnected(this, true, mDataManager)) {
                presenter.enroll(contentType, materialId)
            }
        }
    }

    override fun showAlertMessage(detail: String) {
        AlertMessageDialog(this, mDataManager).show(1, detail)
    }

    override fun showErrorCode(code: Int) {
        ServiceResult.onAlertError(this, code, mDataManager)
    }

    /**
     * Logs, shows the message and hands the throwable to ServiceResult.
     */
    override fun onError(error: Throwable) {
        Timber.e(error.message.toString())
        showMessage(error.message.toString())
        ServiceResult.onThrowableException(this, error)
    }

    /**
     * One progress dialog instance is shown and hidden for every request.
     */
    override fun showLoading() {
        mDialogProgressCustom.show()
    }

    override fun hideLoading() {
        mDialogProgressCustom.hide()
    }

    /**
     * Restarts this screen with play-when-ready on, keeping the launch context: playlist first,
     * then learning path, else plain. This instance finishes afterwards; the playlist and plain
     * paths need a non-null content code.
     */
    override fun reloadAndPlay() {
        if (playlistId != 0) {
            Launcher.startFromPlaylist(
                this,
                material?.id ?: 0,
                material?.content_type?.code!!,
                material?.type ?: 1,
                playlistId,
                playlistContentId,
                true
            )
        } else if (learningPathId != 0) {
            Launcher.startFromLearningPath(
                this, materialId, contentType, materialVideoType, learningPathId,
                learningPathSectionId, learningPathType, fromSchedule, schedulePaths, true
            )
        } else {
            Launcher.start(
                this,
                material?.id ?: 0,
                material?.content_type?.code!!,
                material?.type ?: 1,
                true
            )
        }
        finish()
    }

    /**
     * A restored player has its style set, is stored in youtubePlayer and gets its listeners again.
     */
    override fun onInitializationSuccess(provider: YouTubePlayer.Provider?, player: YouTubePlayer?, wasRestored: Boolean) {
        if (player == null) {
            return
        }
        // A fresh player is only stored; setupContentPlayer attaches its listeners when the
        // material is set up.
        if (wasRestored) {
            player.setPlayerStyle(YouTubePlayer.PlayerStyle.DEFAULT)
            youtubePlayer = player
            setupYoutubeListeners()
        } else {
            youtubePlayer = player
        }
    }

    /**
     * A failed player stops counting; youtubePlayer stays null, so later YouTube calls do nothing.
     */
    override fun onInitializationFailure(provider: YouTubePlayer.Provider?, result: YouTubeInitializationResult?) {
        updateTimer(action = "stop")
        Timber.d("youtube error: $result")
    }

    /**
     * From PiP the other app tasks are cleared before finishing.
     */
    override fun finish() {
        if (inPip) {
            clearOtherTasks()
        }
        super.finish()
    }

    /**
     * Builds intents with the extra keys that readIntentExtras reads back and starts this activity
     * for request 999, which onActivityResult uses to reload.
     */
    companion object Launcher {
        /**
         * The schedule list goes in as an ArrayList extra and defaults to empty.
         */
        fun startFromLearningPath(
            activity: Activity, materialId: Int, materialContentTypeCode: String, materialVideoType: Int,
            learningPathId: Int, learningPathSectionId: Int, learningPathType: Int,
            fromSchedule: Boolean, schedulePathList: ArrayList<SchedulePath> = ArrayList(), playWhenReady: Boolean = false
        ) {
            val intent = Intent(activity, ObviLinDetailActivity::class.java)
            intent.putExtra("EXTRAS_MATEIAL_ID", materialId)
            intent.putExtra("EXTRAS_MATEIAL_TYPE", materialContentTypeCode)
            intent.putExtra("EXTRAS_MATEIAL_TYPE_VIDEO", materialVideoType)
            intent.putExtra("EXTRAS_LEARNINGPATH_ID", learningPathId)
            intent.putExtra("EXTRAS_LEARNINGPATH_SECTION_ID", learningPathSectionId)
            intent.putExtra("EXTRAS_IS_FROM_SCHEDULE", fromSchedule)
            intent.putExtra("EXTRAS_SCHEDULE_PATH_LIST", schedulePathList)
            intent.putExtra("EXTRAS_LEARNINGPATH_TYPE", learningPathType)
            intent.putExtra("EXTRAS_MATEIAL_PLAY_WHEN_READY",playWhenReady)
            activity.startActivityForResult(intent, 999)
        }

        /**
         * With a fragment the result returns to that fragment; otherwise to the activity.
         */
        fun start(
            activity: Activity, materialId: Int, materialContentTypeCode: String,
            materialVideoType: Int,playWhenReady: Boolean = false,fragment: Fragment? = null
        ) {
            val intent = Intent(activity, ObviLinDetailActivity::class.java)
            intent.putExtra("EXTRAS_MATEIAL_ID", materialId)
            intent.putExtra("EXTRAS_MATEIAL_TYPE", materialContentTypeCode)
            intent.putExtra("EXTRAS_MATEIAL_TYPE_VIDEO", materialVideoType)
            intent.putExtra("EXTRAS_MATEIAL_PLAY_WHEN_READY",playWhenReady)
            if(fragment!=null)
                fragment.startActivityForResult(intent,999)
            else
                activity.startActivityForResult(intent, 999)
        }
        fun startFromPlaylist(
            activity: Activity, materialId: Int, materialContentTypeCode: String,
            materialVideoType: Int,playlistId: Int,playlistContentId: Int,playWhenReady: Boolean = false
        ) {
            val intent = Intent(activity, ObviLinDetailActivity::class.java)
            intent.putExtra("EXTRAS_MATEIAL_ID", materialId)
            intent.putExtra("EXTRAS_MATEIAL_TYPE", materialContentTypeCode)
            intent.putExtra("EXTRAS_MATEIAL_TYPE_VIDEO", materialVideoType)
            intent.putExtra("EXTRAS_PLAYLIST_ID",playlistId)
            intent.putExtra("EXTRAS_PLAYLIST_CONTENT_ID",playlistContentId)
            intent.putExtra("EXTRAS_MATEIAL_PLAY_WHEN_READY",playWhenReady)
            activity.startActivityForResult(intent, 999)
            // The calling activity also sets RESULT_OK on itself right after starting this one.
            activity.setResult(Activity.RESULT_OK)
        }
    }
    /**
     * Back first leaves full screen, then pops a pending fragment, and only then closes with
     * RESULT_OK.
     */
    override fun onBackPressed() {
        if (exoPlayer.isFullScreen) {
            exoPlayer.restorePortraitLayout()
            exoPlayer.setPortraitOrientation()
        } else {
            if(backPending){
                backPending = false
                supportFragmentManager.popBackStack()
            }else {
                setResult(RESULT_OK)
                super.onBackPressed()
            }
        }
    }

    /**
     * Landscape hides the bottom bar and turns on full screen; portrait brings both back.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            findViewById<LinearLayout>(R.id.layoutBottom).visibility = View.GONE
            window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
        } else {
            findViewById<LinearLayout>(R.id.layoutBottom).visibility = View.VISIBLE
            window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
        }
    }


    /**
     * Order matters: injection, presenter attachment, the progress dialog and the data manager
     * must all exist before setupView or loadMaterial run.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        getActivityComponent().inject(this)
        presenter.attachView(this)
        presenterFile.attach(this, lifecycle, downloadType = 2)
        window.setType(WindowManager.LayoutParams.TYPE_BASE_APPLICATION)
        mDialogProgressCustom = DialogProgressCustom(this)
        mDataManager = dataManagerUtils.get()
        youtubeApiKey = "YOUR_YOUTUBE_API_KEY"

        // With saved state the material comes from the bundle, so the screen is built at once
        // without loading; a fresh start reads extras, may add the playlist bar and loads the
        // material.
        if (savedInstanceState != null) {
            restoreState=true
            restoreInstanceState(savedInstanceState)
            setupView()
            initYoutubePlayer()
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                ScreenHelper(this).closeMaterialTasks()
            }
            readIntentExtras()
            //init youtube player
            initYoutubePlayer()
            // The playlist tab bar appears only for playlist launches outside a learning path.
            if(playlistId != 0 && learningPathId == 0){
                PlaylistTabBar(findViewById(R.id.view_bottom_playlist_navigation),mDataManager,this,lifecycle)
                    .init(playlistId,playlistContentId)
            }
            loadMaterial()
        }

        // Any back stack change marks backPending, so the next back press or pause pops the stack.
        onFragmentReady {
            backPending = true
        }

    }

    /**
     * The youtube_fragment must be in the layout; initialize reports back to this activity's
     * onInitializationSuccess or onInitializationFailure.
     */
    private fun initYoutubePlayer() {
        val youTubePlayerFragment = supportFragmentManager.findFragmentById(R.id.youtube_fragment) as YouTubePlayerSupportFragmentX
        youTubePlayerFragment.initialize(
            youtubeApiKey,
            this
        )
    }

    /**
     * RESULT_OK from any activity started with request 999 reloads the material.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 999) {
            if(resultCode == RESULT_OK){
                loadMaterial()

            }
        }
    }

    /**
     * A playback launch returns at once with RESULT_OK. Otherwise, with a network connection, it
     * loads from the plain or the learning path endpoint, and the result arrives in
     * onMaterialLoaded.
     */
    override fun loadMaterial() {
        if (fromPlayBack) {
            setResult(RESULT_OK)
            onBackPressed()
        } else {
            if (NetworkChecker.checkNetworkConnected(this, true, mDataManager)) {
                if (!fromSchedule) {
                    presenter.getMaterialDetail(contentType, materialId, materialVideoType)
                } else {
                    presenter.getLearningPathMaterialDetail(
                        contentType, materialId, materialVideoType,
                        learningPathId, learningPathSectionId, learningPathType
                    )
                }
            }
        }
    }

    /**
     * Counting stops before the presenter is detached and the player is released.
     */
    override fun onDestroy() {
        updateTimer(action = "stop")

        presenter.detachView()
        // Release video player
        releasePlayer()
        super.onDestroy()
    }


    /**
     * Frees the player for contentType. For audio it also stops the service and removes
     * playPauseReceiver, but only when startAudioService prepared the intent. PDFs and flashcards
     * only stop the timer.
     */
    override fun releasePlayer(){

        if (contentType == "video.video") {
            if (material?.type == 1) {
                exoPlayer.pause()
                exoPlayer.release()
            } else {
                youtubePlayer?.release()
                youtubePlayer = null
            }
        } else if (contentType == "audio.audio") {
            exoPlayer.pause()
            exoPlayer.release()
            if (this::serviceIntent.isInitialized) {
                controlAudioService("stop")
                LocalBroadcastManager.getInstance(this).unregisterReceiver(playPauseReceiver)
            }
        }

        updateTimer(action = "stop")
    }
    /**
     * The listener stays registered for the life of the activity and fires on every change, pushes
     * as well as pops.
     */
    private fun onFragmentReady(listener: () -> Unit) {
        supportFragmentManager.addOnBackStackChangedListener { listener() }
    }

    /**
     * Mirrors onSaveInstanceState key by key; the learning path type, schedule flag and path list
     * reuse the EXTRAS_ key names.
     */
    private fun restoreInstanceState(
        inState: Bundle?
    ) {
        inState?.let {
            // A missing parcel keeps the current material.
            material = it.getParcelable<ObviLin>("STATE_CONTENT") ?: material
            contentType = it.getString("STATE_CONTENT_TYPE") ?: ""
            materialId = it.getInt("STATE_MATERIAL_ID")
            onboardId = it.getInt("STATE_ONBOARD_ID")
            onboardSectionId = it.getInt("STATE_ONBOARD_SECTION_ID")
            learningPathId = it.getInt("STATE_LEARNINGPATH_ID")
            learningPathSectionId = it.getInt("STATE_LEARNINGPATH_SECTION_ID")
            learningPathType = it.getInt("EXTRAS_LEARNINGPATH_TYPE")
            fromSchedule = it.getBoolean("EXTRAS_IS_FROM_SCHEDULE")
            schedulePaths = it.getParcelableArrayList<SchedulePath>("EXTRAS_SCHEDULE_PATH_LIST") ?: ArrayList<SchedulePath>()
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString("STATE_CONTENT_TYPE", contentType)
        outState.putParcelable("STATE_CONTENT", material)
        outState.putInt("STATE_MATERIAL_ID", materialId)
        outState.putInt("STATE_ONBOARD_ID", onboardId)
        outState.putInt("STATE_ONBOARD_SECTION_ID", onboardSectionId)
        outState.putInt("STATE_LEARNINGPATH_ID", learningPathId)
        outState.putInt("STATE_LEARNINGPATH_SECTION_ID", learningPathSectionId)
        outState.putInt("EXTRAS_LEARNINGPATH_TYPE", learningPathType)
        outState.putBoolean("EXTRAS_IS_FROM_SCHEDULE", fromSchedule)
        outState.putParcelableArrayList("EXTRAS_SCHEDULE_PATH_LIST", schedulePaths)
    }

    /**
     * Pops any pending fragment, stops counting and pauses playback, except hosted video that
     * keeps playing in PiP on API 24+. Enrolled content then reports progress with an empty
     * action, so nothing is refreshed.
     */
    override fun onPause() {
        if(backPending){
            backPending = false
            supportFragmentManager.popBackStack()
        }

        updateTimer(action = "stop")
        if (isYoutubeVideo()) {
            youtubePlayer?.pause()
        } else {
            if (findViewById<PlayerView>(R.id.playerView).player != null) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    if (this.contentType == "video.video") {
                        if (!isInPictureInPictureMode) {
                            exoPlayer.pause()
                        }
                    }
                } else {
                    if (this.contentType == "video.video") {
                        exoPlayer.pause()
                    }
                }
            }
        }

        if (material?.transaction?.progress != null)
            sendProgress { }

        super.onPause()
    }

    /**
     * Handles taps on the PiP action: control_type 1 resumes and 2 pauses, matching the values
     * from updatePipAction; other values do nothing.
     */
    private fun getMediaReceiver(): BroadcastReceiver {
        return object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent?) {

                intent?.let {
                    when (it.action) {
                        "media_control" -> {
                            when (it.getIntExtra("control_type", 0)) {
                                1 -> exoPlayer.resume()
                                2 -> exoPlayer.pause()
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Registered on entering PiP and unregistered after the progress report when leaving it.
     */
    private val mediaControlReceiver = getMediaReceiver()

    override fun onPictureInPictureModeChanged(isInPictureInPictureMode: Boolean, newConfig: Configuration) {
        super.onPictureInPictureModeChanged(isInPictureInPictureMode, newConfig)
        if (isInPictureInPictureMode) {
            inPip = true
            findViewById<ImageView>(R.id.btn_pip).visibility = View.GONE
            setPlayerChrome(true)
            registerReceiver(mediaControlReceiver, IntentFilter("media_control"))
        } else {
            inPip = false
            findViewById<ImageView>(R.id.btn_pip).visibility = View.VISIBLE
            setPlayerChrome(false)
            // Leaving PiP reports progress first, and the receiver is unregistered as
            // sendProgress's action.
            sendProgress { unregisterReceiver(mediaControlReceiver) }
        }
    }

    /**
     * Replaces the PiP window's single action. The request codes (1 for play, 2 for pause) keep
     * the two pending intents apart, and FLAG_UPDATE_CURRENT refreshes the extra. Nothing happens
     * before API 26 or without pipBuilder.
     */
    private fun updatePipAction(icon: Int, title: String, controlType: Int, requestCode: Int) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val pipActions = ArrayList<RemoteAction>()
            val pendingIntent = PendingIntent.getBroadcast(
                this,
                requestCode,
                Intent("media_control").putExtra("control_type", controlType),
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
            )
            val rc = RemoteAction(Icon.createWithResource(this, icon), title, title, pendingIntent)
            pipActions.add(rc)
            pipBuilder?.let {
                it.setActions(pipActions)
                setPictureInPictureParams(it.build())
            }

        }
    }
    /**
     * Commands from the audio service side on material-vdo-receiver; a missing isPause extra means
     * resume.
     */
    private val playPauseReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val isPause = intent.getBooleanExtra("isPause", false)

            if (isPause) exoPlayer.pause()
            else exoPlayer.resume()
        }
    }

    /**
     * Hides the buttons and back arrow in PiP and shows them otherwise.
     */
    fun setPlayerChrome(isPip: Boolean) {
        if (isPip) {
            findViewById<ConstraintLayout>(R.id.cl_main_buttons).visibility = View.INVISIBLE
            findViewById<ImageView>(R.id.back_detail).visibility = View.INVISIBLE
        } else {
            findViewById<ConstraintLayout>(R.id.cl_main_buttons).visibility = View.VISIBLE
            findViewById<ImageView>(R.id.back_detail).visibility = View.VISIBLE
        }
    }

    /**
     * For any video content exoPlayer is paused and counting stops; audio is left playing.
     */
    override fun onStop() {
        super.onStop()
        if (this.contentType == "video.video") {
            exoPlayer.pause()
            updateTimer(action = "stop")
        }
    }

    override fun showLoadingState() {
        findViewById<EmptyView>(R.id.empty_view)?.showLoading()
    }

    /**
     * Presenter result of loadMaterial. It stores the material, criteria and review data and keeps
     * the earlier related list when the new one is null or empty. Status 3 closes this screen and
     * opens the enrollment form with the transaction's form id, which must be non-null; otherwise
     * the screen is built.
     */
    override fun onMaterialLoaded(
        mObviLin: ObviLin, related: ArrayList<ObviLin>?,
        criteria: Criteria?, responseList: BaseResponseList?
    ) {
        this.material = mObviLin
        this.criteria = criteria
        this.responseList = responseList
        related?.apply {
            if (this.isNotEmpty()) relatedMaterials = this
        }
        if (mObviLin.transaction?.status == 3) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                ScreenHelper(this).closeMaterialTasks()
            }
            finish()
            openEnrollForm(
                mObviLin.id,
                mObviLin.transaction!!.form?.id!!
            )
        } else {
            setupView()
        }
    }

}
