/*
 * Shows one live session and lets the user enroll in it, open its chat, or add it to a playlist.
 * onCreate reads ids from the launch intent and asks LiveDetailPresenter for either a
 * class-session detail or a plain live detail. The presenter answers through onLiveLoaded, which
 * stores the Live and then builds the adapter, the bottom enroll bar and the parent-content
 * header. Enrolling goes through enroll(), which either opens ActivityEnrollDialog at once or
 * first asks the presenter to validate conflicts. Coming back to the screen usually rebuilds it by
 * relaunching the same intent, and every IntentLauncher method starts it for result with request
 * code 999.
 */
package com.talsazo.hrd.ui.main.content.main.live.detail

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.talsazo.bki.R
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.base.mvp.BaseMvpActivity
import com.talsazo.hrd.custom.dialog.custom.ConfirmDialog2
import com.talsazo.hrd.custom.dialog.custom.ProgressDialog
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.base.BaseTagType
import com.talsazo.hrd.data.model.response.success.classes.Session
import com.talsazo.hrd.data.model.response.success.live.Live
import com.talsazo.hrd.data.model.response.success.material.SchedulePath
import com.talsazo.hrd.data.model.response.success.schduleconflict.ContentConflictResponse
import com.talsazo.hrd.data.remote.ServiceResult
import com.talsazo.hrd.ui.main.content.main.live.livechat.LiveChatActivity
import com.talsazo.hrd.ui.main.content.minor.playlist.addtoplaylist.SelectPlaylistActivity
import com.talsazo.hrd.ui.main.content.minor.playlist.tabbar.PlaylistTabBar
import com.talsazo.hrd.ui.main.content.minor.scheduleconflict.ScheduleConflictActivity
import com.talsazo.hrd.ui.main.relatematerial.RelatedMaterialActivity
import com.talsazo.hrd.util.DateFormatter
import com.talsazo.hrd.util.EnrollClickListener
import com.talsazo.hrd.util.EnrollType
import com.talsazo.hrd.util.NetworkChecker
import com.talsazo.hrd.util.PlaylistPermissionUtil
import com.talsazo.hrd.util.StartLearningListener
import com.talsazo.hrd.util.TagHelper
import app.decoration.ActivityEnrollDialog
import app.live.detail.LiveDetailAdapter
import app.live.detail.LiveDetailPresenter
import app.live.detail.LiveView
import app.live.LiveStatusViewHolder
import logging.Logger
import extensions.EndlessScrollHelper
import extensions.ViewStyler
import extensions.ViewVisibility

/**
 * The activity is its own listener for the adapter, enroll dialog, tag helper and playlist util,
 * and bindAdapter passes this same instance five times.
 */
class LiveDetailActivity : BaseMvpActivity(), LiveView, LiveStatusViewHolder.LiveActionListener,
    EnrollClickListener, StartLearningListener, ConfirmDialog2.ConfirmClickListener,
    TagHelper.TagListener, PlaylistPermissionUtil.OnAddToPlaylistListener {

    /**
     * Taken from EXTRAS_LIVE_ID, or from the string extra content_id when that is 0; it stays 0
     * when neither is given.
     */
    private var liveId = 0
    /**
     * Nonzero only for a class session: it switches the fetch to fetchSessionDetail, shows the
     * parent-content header and hides add to playlist.
     */
    private var classesId = 0
    private var learningPathId  = 0
    private var learningPathSectionId  = 0
    private var learningPathType  = 0
    private var parentContent: Session.ParentContent? = null
    private var sessionId = 0
    /**
     * Nonzero for a playlist entry: the bottom enroll bar is then not set up, and the playlist tab
     * bar is shown unless a learning path id is also set.
     */
    private var playlistId  = 0
    private var playlistContentId  = 0
    private var isFromSchedule = false
    private var restartOnResume = false
    /**
     * Set only when onActivityResult sends an enroll, so the onResume that follows skips the
     * rebuild.
     */
    private var enrollStarted = false

    /**
     * Created in onCreate before any presenter request, so showLoading and hideLoading can run as
     * soon as loading begins.
     */
    private lateinit var progressDialog: ProgressDialog
    lateinit var enrollType: EnrollType
    lateinit var presenter: LiveDetailPresenter
    lateinit var adapter: LiveDetailAdapter
    private lateinit var dataManager: DataManager
    /**
     * Assigned only in onLiveLoaded; enroll, chat, tag, playlist and activity-result handlers all
     * read it, so they must run after the presenter has delivered a live or the lateinit access
     * throws.
     */
    private lateinit var live: Live
    /**
     * Learning-path schedule entries from the intent, an empty list when absent, passed unchanged
     * to ActivityEnrollDialog.
     */
    private var schedulePaths = ArrayList<SchedulePath>()
    /**
     * Nothing here ever fills this map, so onTagClick always passes it empty.
     */
    private var extraParams = HashMap<String, Any?>()

    companion object launcher : IntentLauncher() {
        @JvmField
        val launcher = IntentLauncher()
    }

    //region ******************************** Start Initiate Activity *********************************
    override fun getLayoutId(): Int {
        return R.layout.activity_live_detail
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Injection supplies presenter and adapter, so it must come before attachView and
        // bindAdapter use them.
        getActivityComponent().inject(this)
        presenter.attachView(this)
        progressDialog = ProgressDialog(this)

        // Extras must be read before requestLiveAccess, which picks the fetch from classesId and
        // liveId.
        readIntentExtras()
        loadDetail()

        // ---- PLAYLIST TAB BAR ----
        if (playlistId != 0 && learningPathId == 0) {
            // Example: playlistId 7 with learningPathId 0 shows the tab bar for playlistContentId,
            // while learningPathId 3 skips it even inside a playlist.
            PlaylistTabBar(
                findViewById<LinearLayout>(ViewIds.layoutBottomPlaylist),
                dataManager,
                this,
                lifecycle
            ).init(playlistId, playlistContentId)
        }

        // Reads dataManager for the network check, so onDataManagerReady must already have
        // assigned it; without a connection nothing is requested.
        requestLiveAccess()
    }

    // Reloads the whole screen whenever the user comes back to it
    override fun onRestart() {
        super.onRestart()
        // Every return to this screen, for example back from live chat, rebuilds it from scratch
        // through restartActivity() once it resumes, unless an enroll request was just started.
        // onActivityResult may come before or after onRestart, so both flags are read on resume.
        restartOnResume = true
    }

    override fun onResume() {
        super.onResume()
        // Example: after returning from live chat, restartOnResume is true and enrollStarted
        // false, so the screen is rebuilt; after a RESULT_OK for request 101, enrollStarted is
        // true and this instance is kept while the enroll request runs.
        if (restartOnResume && !enrollStarted) {
            restartActivity()
        }
        // Both flags are cleared on every resume, so the next resume starts from false unless
        // another restart or enroll sets them again.
        restartOnResume = false
        enrollStarted = false
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter.detachView()
    }

    override fun onDataManagerReady(dataManager: DataManager) {
        ViewStyler.setBackgroundColor(
            findViewById<RelativeLayout>(ViewIds.rootView),
            R.color.white
        )

        // DataManager is lateinit and feeds every dictionary lookup, color and network check
        // below, so none of them may run before this assignment.
        this.dataManager = dataManager
    }

    //endregion ***************************** End Initiate Activity *********************************

    //region ******************************** Start Setup Recyclerview ********************************
    private fun setupRecyclerView() {
        val linearLayoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(ViewIds.rvItem).layoutManager = linearLayoutManager
        findViewById<RecyclerView>(ViewIds.rvItem).adapter = adapter

        EndlessScrollHelper.attach(
            findViewById<RecyclerView>(ViewIds.rvItem),
            findViewById<LinearLayout>(ViewIds.layoutBottom),
            enabled = true
        )

        if (playlistId == 0) {
            setupBottomBar()
        }

        setupParentContent()
    }

    private fun setupBottomBar() {
        val bar = findViewById<LinearLayout>(ViewIds.layoutBottom)
        val tvEnrollCondition = bar.findViewById<TextViewCustom>(ViewIds.tvEnrollCondition)

        // The label is the dictionary text for the enroll condition's code.
        tvEnrollCondition.text = dataManager.getDict(live.enroll_condition.code)

        // With explore enabled, every case except 24 gets the disabled tint; otherwise the
        // condition's own color is used, and case -2 is then forced to the disabled tint in every
        // configuration. Example: with explore on, case 2 looks disabled, yet a clickable button
        // still opens live chat through onEnrollClick.
        if (dataManager.configExploreisEnable != false && live.enroll_condition.case != 24) {
            ViewStyler.setBackgroundTint(tvEnrollCondition, dataManager.buttonDisableColor)
        } else {
            ViewStyler.setBackgroundTint(tvEnrollCondition, live.enroll_condition.color)
        }

        if (live.enroll_condition.case == -2) {
            ViewStyler.setBackgroundTint(tvEnrollCondition, dataManager.buttonDisableColor)
        }

        // Only clickable conditions get white text and a tap handler; the others keep their text
        // color and ignore taps.
        if (live.enroll_condition.is_clickable) {
            ViewStyler.setTextColorRes(tvEnrollCondition, R.color.white)
            tvEnrollCondition.setOnClickListener { onEnrollClick(it) }
        }

        val tvEnrollSchedule = bar.findViewById<TextViewCustom>(ViewIds.tvEnrollSchedule)

        if (live.enroll_condition.schedule != null) {
            tvEnrollSchedule.visibility = View.VISIBLE

            val timeStart = DateFormatter.normalizeDateTime(
                live.enroll_condition.schedule?.datetime_start
            )
            val timeEnd = DateFormatter.normalizeDateTime(
                live.enroll_condition.schedule?.datetime_end
            )

            // Builds "(label: range)", where label is the dictionary text of the schedule code (an
            // empty code when it is null) and range is formatted from the two normalized times.
            val text = String.format(
                "(%s: %s)",
                dataManager.getDict(live.enroll_condition.schedule?.code?:""),
                DateFormatter.formatDateRange(timeStart, timeEnd)
            )

            tvEnrollSchedule.text = text
        } else {
            tvEnrollSchedule.visibility = View.GONE
        }

        // Add to playlist is shown only outside class sessions and only when learning playlists
        // are enabled in DataManager.
        if (classesId != 0 || !dataManager.learningPlaylistIsEnable) {
            findViewById<TextViewCustom>(ViewIds.tvAddToPlaylist).visibility = View.GONE
        } else {
            findViewById<TextViewCustom>(ViewIds.tvAddToPlaylist).visibility = View.VISIBLE

            findViewById<TextViewCustom>(ViewIds.tvAddToPlaylist)
                .setOnClickListener { onPlaylistClick(it) }
        }
    }

    private fun onEnrollClick(view: View) {
        // With explore on, only case 2 (open chat) and case 24 (enroll) react and any other case
        // does nothing; with explore off every tap goes to enroll().
        if (dataManager.configExploreisEnable) {
            when (live.enroll_condition.case) {
                2 -> openLiveChat()
                24 -> enroll()
            }
        } else {
            enroll()
        }
    }

    private fun onPlaylistClick(view: View) {
        // A missing content type becomes 0, and the minute argument is left at its default.
        onAddToPlaylistClicked(
            live.content_type?.id ?: 0,
            live.id
        )
    }

    private fun setupParentContent() {
        // The header with the parent name and back arrow appears only for class-session lives; the
        // name is empty when the live has no parent content.
        if (classesId != 0) {
            findViewById<LinearLayout>(ViewIds.layoutParentContent).visibility = View.VISIBLE
            findViewById<TextViewCustom>(ViewIds.tvParentContentName).text = parentContent?.name ?: ""
            findViewById<ImageView>(ViewIds.ivBack)
                .setOnClickListener { onBackClick(it) }
        } else {
            findViewById<LinearLayout>(ViewIds.layoutParentContent).visibility = View.GONE
        }
    }

    private fun onBackClick(view: View) {
        onBackPressed()
    }
    //endregion ****************************** End Setup Recyclerview ********************************

    //region ******************************** Start Data Retrived ************************************
    override fun onLiveLoaded(live: Live, enrollType: EnrollType) {
        // Called by the presenter when the detail arrives; bindAdapter must run before
        // setupRecyclerView so the adapter is initialized before the RecyclerView gets it and the
        // bottom bar reads live.
        this.live = live
        this.enrollType = enrollType
        this.parentContent = this.live.parent_content

        bindAdapter()
        setupRecyclerView()
    }

    override fun hideLoading() {
        progressDialog.dismissIfShowing()
    }

    override fun showLoading() {
        progressDialog.show()
    }

    override fun onRestartRequested() {
        // Lets the presenter request the same full relaunch that onResume performs.
        restartActivity()
    }
    //endregion ******************************* End Data Retrived ************************************

    //region ******************************** Start User Interaction *********************************
    override fun onOptionSelected(option: Int) {
        // Only option 1 acts: after a network check it hides the bottom bar and enrolls live.id,
        // but unlike onActivityResult it does not set enrollStarted.
        if (option == 1) {
            if (NetworkChecker.instance.checkNetworkConnected(this, true, dataManager)) {
                ViewVisibility.hide(findViewById<LinearLayout>(ViewIds.layoutBottom))
                presenter.enroll(live.id)
            }
        }
    }

    override fun onHeaderClicked() = onBackRequested()

    override fun onBackRequested() {
        onBackPressed()
    }

    override fun onBackPressed() {
        // Every back exit, including header and back-arrow taps, reports RESULT_OK to the caller
        // whether or not anything changed.
        setResult(RESULT_OK)
        super.onBackPressed()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // RESULT_OK for request 101 sends the same enroll as option 1 and sets enrollStarted, so
        // the following onResume keeps this instance instead of relaunching.
        if (requestCode == 101 && resultCode == Activity.RESULT_OK) {
            if (NetworkChecker.instance.checkNetworkConnected(this, true, dataManager)) {
                enrollStarted = true
                ViewVisibility.hide(findViewById<LinearLayout>(ViewIds.layoutBottom))
                presenter.enroll(live.id)
            }
        }
    }
    //endregion ***************************** End User Interaction **********************************

    //region ******************************** Start Enroll Section ************************************
    override fun enroll() {
        // Cases 3 and 4 and dependent contents open the enroll dialog directly; every other case
        // first asks the presenter to validate conflicts for live.id.
        if (
            live.enroll_condition.case == 4 ||
            live.enroll_condition.case == 3 ||
            live.enroll_condition.is_dependency
        ) {
            startEnrollment()
        } else {
            presenter.validateConflict(live.id)
        }
    }

    override fun startEnrollment() {
        // The content id is liveId from the intent, not live.id, with the fixed type "live.live"
        // and date index 0; the learning-path values are the ones read from the intent.
        ActivityEnrollDialog(
            context = this,
            dataManager = dataManager,

            contentName = live.name ?: "",
            contentId = liveId,
            contentType = "live.live",

            enrollCondition = live.enroll_condition,

            learningPathId = learningPathId,
            learningPathSectionId = learningPathSectionId,
            learningPathType = learningPathType,
            learningDateIndex = 0,
            schedulePaths = schedulePaths,

            enrollClickListener = this,
            startLearningListener = this
        )

    }
    //endregion ******************************* End Enroll Section ***********************************

    //region ******************************** Start Intent Reading ***********************************
    fun readIntentExtras() {
        // With no extras every field keeps its default of 0, false or an empty list, and each
        // absent key likewise yields 0 or false.
        intent.extras?.apply {
            sessionId = getInt("EXTRAS_SESSION_ID")
            classesId = getInt("EXTRAS_CLASSES_ID")
            learningPathId = getInt("EXTRAS_LEARNINGPATH_ID")
            learningPathSectionId = getInt("EXTRAS_LEARNINGPATH_SECTION_ID")
            learningPathType = getInt("EXTRAS_LEARNINGPATH_TYPE")
            schedulePaths = getParcelableArrayList("EXTRAS_SCHEDULE_PATH_LIST") ?: ArrayList()

            liveId = getInt("EXTRAS_LIVE_ID")

            if (liveId == 0) {
                // content_id is a string extra parsed as an integer; when it is absent too, liveId
                // stays 0.
                liveId = getString("content_id")?.toInt() ?: 0
            }

            isFromSchedule = getBoolean("EXTRAS_IS_FROM_SCHEDULE")
            playlistId = getInt("EXTRAS_PLAYLIST_ID", 0)
            playlistContentId = getInt("EXTRAS_PLAYLIST_CONTENT_ID", 0)
        }
    }

    private fun bindAdapter() {
        // Two flags come from ids here: classesId != 0 marks a class session and playlistId != 0
        // marks a playlist entry.
        adapter.initialize(
            this,
            dataManager,
            live,
            classesId != 0,
            enrollType,
            playlistId != 0
        )

        adapter.setListeners(this, this, this, this, this)
    }
    //endregion ***************************** End Intent Reading *************************************

    //region ******************************** Start Live Action ***************************************
    override fun onAddToPlaylistClicked(contentType: Int, contentId: Int, minute: Int) {
        // The minute argument is not used here.
        SelectPlaylistActivity.start(this, contentType, contentId)
    }

    override fun onWatchClicked() {
        openLiveChat()
    }

    override fun openLiveChat() {
        // Slides the chat up over this screen; coming back from it passes through onRestart and so
        // rebuilds the screen.
        LiveChatActivity.launcher.startLive(this, live)
        overridePendingTransition(R.transition.slide_in_up, R.transition.stay)
    }

    override fun showScheduleConflict(contentConflictResponse: ContentConflictResponse) {
        // Passes false as the third argument, then the schedule flag and the learning-path ids
        // read from the intent.
        ScheduleConflictActivity.start(
            this,
            contentConflictResponse,
            false,
            isFromSchedule,
            learningPathId,
            learningPathSectionId
        )
    }
    //endregion ***************************** End Live Action ******************************************

    override fun onTagClick(tagItem: BaseTagType.TagContent) {
        // Opens materials for the tag under the type "tag", keyed by this live's id; a missing tag
        // id becomes 0.
        RelatedMaterialActivity.start(
            this,
            tagItem.name,
            "tag",
            live.id,
            false,
            extraParams,
            tagItem.id ?: 0
        )
    }

    //region ******************************** Start MVP ***********************************************
    fun loadDetail() {
        presenter.attachData()
    }

    fun requestLiveAccess() {
        if (NetworkChecker.instance.checkNetworkConnected(this, true, dataManager)) {
            // Class-session lives are fetched with the class, session, schedule and path values;
            // all others by liveId alone.
            if (classesId != 0) {
                presenter.fetchSessionDetail(
                    classesId, sessionId, liveId, isFromSchedule,
                    learningPathId, learningPathSectionId
                )
            } else {
                presenter.fetchLiveDetail(liveId)
            }
        }
    }

    private fun restartActivity() {
        // Relaunches with the same intent, so the same live is fetched again;
        // FLAG_ACTIVITY_FORWARD_RESULT hands this activity's result target to the new instance, so
        // the original caller still gets its result for request 999 after this one finishes.
        startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT))
        finish()
    }
    //endregion ***************************** End MVP ***************************************************

    //region ******************************** SHOW ALERT ERROR ON VIEW ***************************************
    override fun showAlertError(errorCode: Int) {
        ServiceResult.onAlertError(this, errorCode, dataManager)
    }
    override fun onThrowable(throwable: Throwable) {
        // A null message is logged and shown as the text "null".
        Logger.error(throwable.message.toString())
        showToast2(throwable.message.toString())
        ServiceResult.onThrowableException(this, throwable)
    }
    //endregion ***************************** END SHOW ALERT ERROR ON VIEW **************************************

    override fun onConfirm2() {}

    open class IntentLauncher {

        /**
         * With a fragment the result goes to the fragment's onActivityResult, otherwise to the
         * activity's, both under request 999.
         */
        fun startLive(activity: Activity, liveId: Int, fragment: Fragment? = null) {
            val intent = Intent(activity, LiveDetailActivity::class.java).apply {
                putExtra("EXTRAS_LIVE_ID", liveId)
            }
            if (fragment != null) {
                fragment.startActivityForResult(intent, 999)
            } else {
                activity.startActivityForResult(intent, 999)
            }
        }

        /**
         * Setting classesId and sessionId makes requestLiveAccess use fetchSessionDetail for this
         * launch.
         */
        fun startWithSchedule(activity: Activity,
                                liveId: Int,
                                classesId: Int,
                                sessionId: Int,
                                isFromSchedule: Boolean,
                                learningPathId: Int,
                                learningPathSectionId: Int) {
            activity.startActivityForResult(
                Intent(activity, LiveDetailActivity::class.java).apply {
                    putExtra("EXTRAS_LIVE_ID", liveId)
                    putExtra("EXTRAS_CLASSES_ID", classesId)
                    putExtra("EXTRAS_SESSION_ID", sessionId)
                    putExtra("EXTRAS_IS_FROM_SCHEDULE", isFromSchedule)
                    putExtra("EXTRAS_LEARNINGPATH_ID", learningPathId)
                    putExtra("EXTRAS_LEARNINGPATH_SECTION_ID", learningPathSectionId)
                },
                999
            )
        }

        fun startPlaylistLive(
            activity: Activity,
            liveId: Int,
            playlistId: Int,
            playlistContentId: Int
        ) {
            activity.startActivityForResult(
                Intent(activity, LiveDetailActivity::class.java).apply {
                    putExtra("EXTRAS_LIVE_ID", liveId)
                    putExtra("EXTRAS_PLAYLIST_ID", playlistId)
                    putExtra("EXTRAS_PLAYLIST_CONTENT_ID", playlistContentId)
                },
                999
            )
            // Also sets the calling activity's own result to RESULT_OK right after starting this
            // screen.
            activity.setResult(Activity.RESULT_OK)
        }
    }
}
