/*
 * Plays the audio or video content of one course or class slot, using either the injected
 * ExoPlayer wrapper or an embedded YouTube player, and shows document, article and flashcard slots
 * as cards that launch a separate viewer. Intent extras choose the context: class, plain course,
 * onboard or learning path. loadMaterialData asks the presenter for data, and the presenter calls
 * back showCourse, setSectionList or showSlotList, and showContent to fill the slot list and start
 * playback. While playing, a one-second ticker on the main looper counts seconds and opens the
 * identification checkpoint; pauses, seeks, endings and slot changes post progress stamps through
 * submitProgress. Play and pause state reaches the audio player service and the picture-in-picture
 * controls through broadcasts, and content marked non-skippable cannot be moved past maxWatchable.
 */
package com.talsazo.hrd.ui.main.content.minor.material.activity.type.vdo

import android.app.Activity
import android.app.ActivityManager
import android.app.PendingIntent
import android.app.PictureInPictureParams
import android.app.RemoteAction
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ActivityInfo
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.graphics.drawable.Icon
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.Toast

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.talsazo.bki.R
import com.talsazo.hrd.base.mvp.BaseMvpActivity
import com.talsazo.hrd.base.LivePlayerController
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.classes.Classes
import com.talsazo.hrd.data.model.response.success.course.Course
import com.talsazo.hrd.data.model.response.success.identification.IdentifyStatus
import com.talsazo.hrd.data.model.response.success.material.Content
import com.talsazo.hrd.data.model.response.success.material.Material
import com.talsazo.hrd.data.model.response.success.material.Slot
import com.talsazo.hrd.data.model.response.success.material.SlotList
import com.talsazo.hrd.data.model.response.success.onboard.Onboard
import com.talsazo.hrd.data.model.response.success.transaction.Transaction
import com.talsazo.hrd.data.remote.ServiceResult
import com.talsazo.hrd.helper.PlayerService
import com.talsazo.hrd.ui.main.content.minor.material.activity.type.file.MaterialFileListener
import com.talsazo.hrd.ui.main.content.minor.material.activity.type.vdo.identification.MaterialIdentificationHelper
import com.talsazo.hrd.util.NetworkChecker
import com.talsazo.hrd.util.ScreenHelper
import com.talsazo.hrd.util.SlotUtils
import com.google.android.exoplayer2.PlaybackException
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.ui.DefaultTimeBar
import com.google.android.exoplayer2.ui.PlayerView
import com.google.android.exoplayer2.ui.TimeBar
import com.google.android.youtube.player.YouTubeInitializationResult
import com.google.android.youtube.player.YouTubePlayer
import com.google.android.youtube.player.YouTubePlayerSupportFragmentX
import com.santalu.emptyview.EmptyView

import dialog.PrerequisiteDialog as AlertDialogHelper
import extensions.loadImage
import extensions.setBackgroundTint
import extensions.setTint
import app.download.FileItemListener
import logging.Logger
import app.material2.SlotAdapter
import slotadapter.SlotItemAdapter

import java.util.ArrayList
import java.util.Locale

import javax.inject.Inject

/**
 * Acts as the MVP view for VdoPresenter, the click listener for the slot list, the listener for
 * identification and file items, and the YouTube initialisation callback. Most state is kept in
 * plain fields that the player listeners and the ticker read and write on the main thread.
 */
class MaterialVdoAudioActivity :
    BaseMvpActivity(),
    MaterialVdoView,
    FileItemListener,
    SlotItemAdapter.OnChildItemClickListener,
    MaterialIdentificationHelper.IdentificationListener,
    YouTubePlayer.OnInitializedListener {

    // ── Injected ────────────────────────────────────────────────────────────
    @Inject
    lateinit var presenter: VdoPresenter

    /**
     * Handles document downloads and forwards permission results. onCreate attaches it to this
     * activity's lifecycle.
     */
    @Inject
    lateinit var presenterFile: MaterialFileListener

    /**
     * Rebound with the current material, slot and list each time a list or section arrives (see
     * bindMaterialAdapter).
     */
    @Inject
    lateinit var adapter: SlotItemAdapter

    /**
     * Wrapper around the ExoPlayer instance; openSlot releases it and showContent re-initialises
     * it for each audio or video slot. onDestroy and setIdentifyState check isInitialized before
     * touching it.
     */
    @Inject
    lateinit var exoPlayer: LivePlayerController

    /**
     * Set only in attachDataManager. Because it is lateinit, any read before that call throws.
     */
    private lateinit var mDataManager: DataManager

    // ── Course context ──────────────────────────────────────────────────────
    private var classes: Classes? = null
    /**
     * 0 means there is no course context, and loadMaterialData then skips loading the course
     * detail.
     */
    private var courseId = 0
    /**
     * A non-zero value selects the onboard endpoints. Every branch tests onboardId before
     * learningPathId, so onboard wins when both are set.
     */
    private var onboardId = 0
    private var onboardSectionId = 0
    /**
     * Used only while onboardId is 0; a non-zero value selects the learning-path endpoints for
     * loads and stamps.
     */
    private var learningPathId = 0
    private var learningPathSectionId = 0
    private var learningPathType = 0
    /**
     * Forwarded to class slot loads, to file parameters and to SlotUtils.openMaterial.
     */
    private var isFromSchedule = false

    // ── Selected content ────────────────────────────────────────────────────
    private var materialId = 0
    /**
     * Saved and restored together with materialId across recreation. openSlot and
     * showSectionMaterial move it to the newly chosen slot.
     */
    private var slotId = 0
    /**
     * Id of the first slot of the first material in the latest section list. showEmptyState uses
     * it to tell the presenter whether the current slot is the first one.
     */
    private var firstSlotId = 0
    /**
     * Set by showCourse, and again from the argument on every openSlot; it stays null in a class
     * context. Many branches test it to tell a course context from a class context.
     */
    private var course: Course? = null
    private var material: Material? = null
    /**
     * Looked up from slotId on the first list load and replaced by openSlot and
     * showSectionMaterial. submitProgress stamps against it, so openSlot stamps the slot being
     * left before it reassigns this field.
     */
    private var slot: Slot? = null
    /**
     * Set only by showContent. Its type (2 means YouTube) and content_type code decide which
     * player and listeners are used.
     */
    private var content: Content? = null

    // ── Player state ────────────────────────────────────────────────────────
    private var youTubePlayer: YouTubePlayer? = null
    private var youTubeApiKey = ""
    /**
     * When true, initView calls onBackPressed right away, and onBackPressed then takes the default
     * path.
     */
    private var fromPlayBack = false
    /**
     * Stops startAudioService from starting the service twice. openSlot clears it after stopping
     * the service.
     */
    private var serviceStarted = false
    /**
     * True from onPause until onResume. While it is set, continueMaterial does not restart
     * playback, and isPlaybackSuspended reports it.
     */
    private var paused = false
    private var inPictureInPicture = false
    private lateinit var serviceIntent: Intent
    /**
     * Stays null below API 26. The same builder is kept, so the actions that updatePipActions sets
     * are still present when enterPip builds the params.
     */
    private var pipBuilder: PictureInPictureParams.Builder? = null

    // ── Progress tracker ────────────────────────────────────────────────────
    private var playWhenReady = true
    /**
     * Set on the first onScrubMove of a drag, so the stop runs only once per drag;
     * continueMaterial clears it.
     */
    var scrubbing = false
    /**
     * The furthest second that non-skippable content may reach. showContent seeds it from the
     * saved progress, and scrub start, fast forward and backward seek raise it to the current
     * position.
     */
    var maxWatchable = 0
    /**
     * Highest position seen since the last stamp. It is sent with each stamp and reset to 0 only
     * after a stamp is actually posted.
     */
    var watchedSeconds = 0
    /**
     * Number of ticker runs, about one per played second, since the last posted stamp.
     * submitProgress posts only once this is above 3.
     */
    var tickCount = 0
    /**
     * Set by setIdentifyState 1 or 2. The next continueMaterial or seekAndPlay re-enters full
     * screen and clears it.
     */
    private var resumePending = false
    /**
     * True until the first resume seek of a slot has been handled, so later seeks count as user
     * seeks. openSlot sets it again for audio and video slots.
     */
    private var firstContinue = true

    // ── Slot list ───────────────────────────────────────────────────────────
    private val materialList = ArrayList<Material>()
    /**
     * material and slot are looked up from the saved ids only on the first list load; later loads
     * keep the current selection.
     */
    private var firstLoad = true

    // ── Identification ──────────────────────────────────────────────────────
    private var materialIdentificationHelper: MaterialIdentificationHelper? = null

    /**
     * Holds the last skip warning so the next one can cancel it first; onPause cancels it too.
     */
    var toast: Toast? = null

    /**
     * True only when the content is flagged non-skippable and also has a progress record. Outside
     * code can read it but only showContent writes it.
     */
    var nonSkippable = false
        private set

    // ── Progress ticker ─────────────────────────────────────────────────────
    private val handler = Handler(Looper.getMainLooper())

    // Counts played seconds and opens the identification checkpoint when its popup time is reached.
    private val progressTicker = object : Runnable {
        override fun run() {
            tickCount = tickCount + 1
            if (nonSkippable) {
                // The forward button is enabled only while playback is behind the cap. For
                // example, with maxWatchable 120, the button is enabled at second 118 and greyed
                // at 120.
                updatePlayButton(currentSecond() < maxWatchable)
            }
            val helper = materialIdentificationHelper
            if (helper != null) {
                // A checkpoint fires only while no dialog is open and no section check is running,
                // so a tick inside the window cannot open it twice.
                if (helper.checkpoint != null && !helper.showingDialog && !helper.sectionChecking) {
                    val popupStart = helper.checkpoint!!.duration_popup!!
                    val popupEnd = helper.checkpoint!!.duration_popup!! + 1
                    val second = currentSecond()
                    // The window is two seconds wide. With duration_popup 60 it fires at second 60
                    // or 61, so a tick that lands a second late still triggers it.
                    if (popupStart <= second && second <= popupEnd) {
                        // The flag is set before the UI stop, so ticks that follow inside the same
                        // window skip the check.
                        helper.showingDialog = true
                        helper.stopMaterialOnUi()
                    }
                }
            }
            // The ticker re-posts itself every second until initTicker removes it.
            handler.postDelayed(this, 1000L)
        }
    }

    // ── Receivers ──────────────────────────────────────────────────────────
    private val materialReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            if (intent.getBooleanExtra("isPause", false)) {
                exoPlayer.pause()
            } else {
                if (materialIdentificationHelper?.showingDialog != true) {
                    exoPlayer.resume()
                }
            }
        }
    }

    /**
     * Registered only while in picture-in-picture. It receives the PendingIntents built by
     * updatePipActions, where control_type 1 resumes and 2 pauses.
     */
    private val mediaControlReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent?) {
            if (intent != null) {
                // Broadcasts with any other action are ignored.
                if (intent.action != "media_control") return
                when (intent.getIntExtra("control_type", 0)) {
                    1 -> if (materialIdentificationHelper?.showingDialog != true) exoPlayer.resume()
                    2 -> exoPlayer.pause()
                }
            }
        }
    }

    // ── Lifecycle ────────────────────────────────────────────────────────────

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection must come before attachView and every use of the injected fields below.
        activityComponent.inject(this)
        presenter.attachView(this)
        window.setType(2009)
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        // The file handler needs the lifecycle to follow this activity's state.
        presenterFile.attach(this, lifecycle)
        val positionBroadcastFilter = IntentFilter("material-vdo-receiver")
        // onDestroy unregisters this receiver.
        LocalBroadcastManager.getInstance(this).registerReceiver(
            materialReceiver,
            positionBroadcastFilter
        )
        youTubeApiKey = "YOUR_YOUTUBE_API_KEY"
        // On recreation the intent extras are read first, then restoreState replaces materialId
        // and slotId with the saved values.
        if (savedInstanceState != null) {
            readIntentExtras()
            restoreState(savedInstanceState)
            initYoutubePlayer()
            initPictureInPicture()
            initView()
            loadMaterialData()
            content?.let { presenter.showContent(it) }
        } else {
            // Only on a fresh launch, and only on API 26 and above, ScreenHelper closes other
            // material tasks before anything loads.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                ScreenHelper(this).closeMaterialTasks()
            }
            readIntentExtras()
            initView()
            initYoutubePlayer()
            initPictureInPicture()
            loadMaterialData()
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Landscape hides the status bar; portrait brings it back.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
        } else {
            window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
        }
    }

    /**
     * Releases both players, stops the audio service, unregisters the local receiver, stops the
     * ticker and destroys the identification helper. The base class is called last, after all of
     * this.
     */
    override fun onDestroy() {
        Logger.debug("------------------------------------------- onDestroy")
        presenter.detachView()
        if (::exoPlayer.isInitialized) {
            exoPlayer.release()
        }
        if (youTubePlayer != null) {
            youTubePlayer?.release()
            youTubePlayer = null
        }
        controlService("stop")
        LocalBroadcastManager.getInstance(
            this
        ).unregisterReceiver(materialReceiver)
        // Removes any pending ticker callback so it cannot run after the activity is gone.
        initTicker(1)
        materialIdentificationHelper?.onDestroy()
        super.onDestroy()
    }

    override fun onPause() {
        Logger.debug("-------------------------------- pause")
        paused = true
        // YouTube playback is always paused. ExoPlayer keeps playing in picture-in-picture or
        // while the audio service runs; below API 26 only the service check applies.
        val isYoutubeVideo = slot?.content?.type == 2
        if (isYoutubeVideo) {
            youTubePlayer?.pause()
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (!isInPictureInPictureMode && !serviceStarted) {
                exoPlayer.pause()
                initTicker(1)
            }
        } else if (!serviceStarted) {
            exoPlayer.pause()
            initTicker(1)
        }

        // Every pause of audio or video posts an unfinished stamp for the current position.
        val code = content?.content_type?.code
        if (code == "video.video" || code == "audio.audio") {
            submitProgress(
                course?.id,
                slot?.id,
                currentSecond(),
                false
            )
        }

        toast?.cancel()

        super.onPause()
    }

    /**
     * If the checkpoint dialog was open when the app left the foreground, coming back stops
     * playback again, unless the checkpoint uses method 2. Results for method 2 come back through
     * onActivityResult.
     */
    override fun onResume() {
        Logger.debug("------------------------------------------------- onResume materialIdentificationHelper" + materialIdentificationHelper)
        paused = false
        val helper = materialIdentificationHelper
        if (helper != null) {
            Logger.debug("------------------------------------------------- onResume isShowingIdenDialog" + helper.showingDialog)
            if (helper.showingDialog) {
                val isManual = materialIdentificationHelper?.checkpoint?.method == 2
                if (!isManual && helper.checkpoint != null) {
                    Logger.debug("------------------------------------------------- onResume stopMaterialAndCallCheckpoint")
                    helper.stopMaterialOnUi()
                }
            }
        }
        super.onResume()
    }

    /**
     * Only the two ids are saved; everything else is reloaded from the intent and the presenter.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putInt("STATE_MATERIAL_ID", materialId)
        outState.putInt("STATE_SLOT_ID", slotId)
    }

    /**
     * From full screen, back returns to portrait unless the identification dialog is open. From
     * picture-in-picture it closes the app's other tasks. Otherwise the activity finishes with
     * RESULT_OK.
     */
    override fun onBackPressed() {
        if (!fromPlayBack) {
            if (!inPictureInPicture) {
                if (exoPlayer.isFullScreen) {
                    if (materialIdentificationHelper?.showingDialog == true) {
                        setResult(Activity.RESULT_OK)
                        super.onBackPressed()
                    } else {
                        exoPlayer.restorePortraitLayout()
                        exoPlayer.showSystemUi()
                    }
                } else {
                    setResult(Activity.RESULT_OK)
                    super.onBackPressed()
                }
            } else {
                // In picture-in-picture, back finishes the activity and its affinity, then
                // clearTasks brings the launcher task forward.
                finishAffinity()
                finish()
                clearTasks(this)
            }
        } else {
            super.onBackPressed()
        }
    }

    /**
     * Only request code 999 is handled. With a method-2 checkpoint, a finished photo updates the
     * identification index from the returned extras. In every other case progress is reloaded
     * unless the extras report that back was pressed.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        val isIdenBackPressed = data?.getBooleanExtra("isIdenBackPressed", false)
        val newIdenStatus = data?.getParcelableExtra<IdentifyStatus>("newIdenStatus")
        val onIdenPhotoFinish = data?.getBooleanExtra("onIdenPhotoFinish", false)
        val belongIn = data?.getIntExtra("belongIn", 0)

        if (requestCode == 999) {
            val identificationHelper = materialIdentificationHelper
            if (identificationHelper != null) {
                if (identificationHelper.checkpoint?.method == 2) {
                    // When onIdenPhotoFinish is true, both newIdenStatus and belongIn must be
                    // present, because they are unwrapped with !!.
                    if (onIdenPhotoFinish == true) {
                        Logger.debug("-------------------------- onActivityResult REQUEST_REFLESH onIdenPhotoFinish == true")
                        identificationHelper.updateIdentifyIndex(
                            newIdenStatus!!,
                            belongIn!!
                        )
                    }
                } else if (isIdenBackPressed != true) {
                    Logger.debug("-------------------------- onActivityResult REQUEST_REFLESH isIdenBackPressed != true")
                    reloadProgress()
                }
            }
            // With no helper, a normal return still reloads the lists so progress changed
            // elsewhere is shown.
            if (identificationHelper == null && isIdenBackPressed != true) {
                Logger.debug("-------------------------- onActivityResult REQUEST_REFLESH isIdenBackPressed != true")
                reloadProgress()
            }
            Logger.debug("-------------------------- onActivityResult REQUEST_REFLESH")
        }
    }

    /**
     * Entering picture-in-picture hides the PiP button and the on-screen controls and starts
     * listening for media actions. Leaving reverses this and posts a stamp, but only for video.
     */
    override fun onPictureInPictureModeChanged(isInPictureInPictureMode: Boolean, newConfig: Configuration) {
        super.onPictureInPictureModeChanged(isInPictureInPictureMode, newConfig)
        if (isInPictureInPictureMode) {
            inPictureInPicture = true
            setPipButtonVisible(false)
            setBottomControlsVisible(true)
            registerReceiver(mediaControlReceiver, IntentFilter("media_control"))
        } else {
            inPictureInPicture = false
            setPipButtonVisible(true)
            setBottomControlsVisible(false)
            if (slot?.content?.content_type?.code == "video.video") {
                submitProgress(
                    course?.id,
                    slot?.id,
                    currentSecond(),
                    false
                )
            }
            // Pairs with the registration made when entering picture-in-picture.
            unregisterReceiver(mediaControlReceiver)
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Storage permission results belong to the file handler.
        presenterFile.onRequestPermissionsResult(
            requestCode,
            permissions,
            grantResults
        )
    }

    // ── Intent / bundle ──────────────────────────────────────────────────────

    private fun restoreState(savedInstanceState: Bundle) {
        materialId = savedInstanceState.getInt("STATE_MATERIAL_ID")
        slotId = savedInstanceState.getInt("STATE_SLOT_ID")
    }

    /**
     * Missing int extras read as 0, which the rest of the code treats as no onboard, learning path
     * or course. The class is read only when present.
     */
    private fun readIntentExtras() {
        val bundle = intent.extras
        if (bundle != null) {
            if (bundle.getParcelable<Classes>("EXTRAS_CLASS") != null) {
                classes = bundle.getParcelable("EXTRAS_CLASS")
            }
            courseId = bundle.getInt("EXTRAS_COURSE_ID")
            materialId = bundle.getInt("EXTRAS_MATERIAL_ID")
            slotId = bundle.getInt("EXTRAS_SLOT_ID")
            onboardId = bundle.getInt("EXTRAS_ONBOARD_ID")
            onboardSectionId = bundle.getInt("EXTRAS_ONBOARD_SECTION_ID")
            learningPathId = bundle.getInt("EXTRAS_LEARNINGPATH_ID")
            learningPathSectionId = bundle.getInt("EXTRAS_LEARNINGPATH_SECTION_ID")
            learningPathType = bundle.getInt("EXTRAS_LEARNINGPATH_TYPE")
            fromPlayBack = bundle.getBoolean("EXTRAS_FORM_PLAY_BACK", false)
            isFromSchedule = bundle.getBoolean("EXTRAS_IS_FROM_SCHEDULE")
        }
    }

    // ── Picture-in-picture ──────────────────────────────────────────────────

    private fun initPictureInPicture() {
        // The builder is created only on API 26 and above; every use of it checks for null.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            pipBuilder = PictureInPictureParams.Builder()
        }
    }

    /**
     * The button is shown only when asked for, on API 26 and above, and when content.type is 1.
     * Every other case hides it with GONE.
     */
    fun setPipButtonVisible(show: Boolean) {
        var visibility = View.GONE
        if (show && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val isAudioVideo = content?.type == 1

            if (isAudioVideo) {
                visibility = View.VISIBLE
            }
        }
        findViewById<ImageView>(R.id.pip_btn).visibility = visibility
    }

    /**
     * Despite its name, the argument means "in picture-in-picture". The controls are hidden with
     * INVISIBLE, so the layout keeps their space.
     */
    fun setBottomControlsVisible(inPip: Boolean) {
        if (inPip) {
            findViewById<LinearLayout>(R.id.operatorLayout).visibility = View.INVISIBLE
            findViewById<RelativeLayout>(R.id.speedLayout).visibility = View.INVISIBLE
            findViewById<ImageView>(R.id.playBack).visibility = View.INVISIBLE
            findViewById<ImageView>(R.id.playNext).visibility = View.INVISIBLE
        } else {
            findViewById<LinearLayout>(R.id.operatorLayout).visibility = View.VISIBLE
            findViewById<RelativeLayout>(R.id.speedLayout).visibility = View.VISIBLE
            findViewById<ImageView>(R.id.playBack).visibility = View.VISIBLE
            findViewById<ImageView>(R.id.playNext).visibility = View.VISIBLE
        }
    }

    /**
     * Does nothing when no builder was created.
     */
    private fun enterPip() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val builder = pipBuilder
            if (builder != null) {
                enterPictureInPictureMode(builder.build())
            }
        }
    }

    /**
     * Tasks whose base intent carries the LAUNCHER category are brought to the front and kept;
     * every other task of the app is finished and removed.
     */
    private fun clearTasks(context: Context) {
        val taskList = (context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager).appTasks
        for (task in taskList) {
            Logger.debug("appTasks is " + taskList.size)
            val baseIntent = task.taskInfo.baseIntent
            val categories = baseIntent.categories
            if (categories != null && categories.contains("android.intent.category.LAUNCHER")) {
                task.moveToFront()
                continue
            }
            task.finishAndRemoveTask()
        }
    }

    /**
     * Replaces all picture-in-picture actions with one action whose control_type is the given
     * action. Play and pause use different request codes (1 and 2), so their PendingIntents are
     * kept apart.
     */
    private fun updatePipActions(
        iconResId: Int,
        title: String,
        action: Int,
        requestCode: Int
    ) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val actions = ArrayList<RemoteAction>()
            val intent = PendingIntent.getBroadcast(
                this,
                requestCode,
                Intent("media_control").putExtra("control_type", action),
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
            )
            val icon = Icon.createWithResource(this, iconResId)
            actions.add(RemoteAction(icon, title, title, intent))
            val builder = pipBuilder
            if (builder != null) {
                builder.setActions(actions)
                setPictureInPictureParams(builder.build())
            }
        }
    }

    // ── YouTube player ──────────────────────────────────────────────────────

    private fun initYoutubePlayer() {
        (
            supportFragmentManager.findFragmentById(R.id.youtube_fragment) as YouTubePlayerSupportFragmentX
        ).initialize(youTubeApiKey, this)
    }

    override fun onInitializationSuccess(
        provider: YouTubePlayer.Provider?,
        player: YouTubePlayer?,
        wasRestored: Boolean
    ) {
        // A null player is ignored, and youTubePlayer stays null, so later calls through ?. do
        // nothing.
        if (player == null) return

        // Both a fresh and a restored player are stored in youTubePlayer. A restored one also has
        // its style reset.
        if (wasRestored) {
            player.setPlayerStyle(YouTubePlayer.PlayerStyle.DEFAULT)
            this.youTubePlayer = player
        } else {
            this.youTubePlayer = player
        }
    }

    override fun onInitializationFailure(
        provider: YouTubePlayer.Provider?,
        errorReason: YouTubeInitializationResult?
    ) {
        val message = errorReason.toString()
        Logger.debug("youtube error: " + message)
        // A failed initialisation stops the ticker, so no seconds are counted for a player that
        // never plays.
        initTicker(1)
    }

    // ── Player listeners ────────────────────────────────────────────────────

    private fun attachPlayerListeners() {
        // Does nothing without content. Type 2 wires up the YouTube listeners; any other type
        // wires up the ExoPlayer listener, the scrub listener and the three buttons.
        val content = content ?: return

        if (content.type != 2) {
            exoPlayer.player?.addListener(object : Player.Listener {
                // When the saved resume position is non-zero, the first discontinuity is the
                // automatic resume seek and only restarts the ticker. Any later discontinuity, or
                // any seek when resume is 0, counts as a user seek. It stops the ticker, tells the
                // service the new second and applies the skip rules.
                override fun onPositionDiscontinuity(reason: Int) {
                    if (course != null) {
                        initTicker(2)
                        val resume = content.progress?.duration_resume
                        val resumeIsZero = resume != null && resume == 0
                        if (!resumeIsZero && firstContinue) {
                            Logger.debug("----------------------------------------------------- 111111111111 onSeekProcessed")
                            firstContinue = false
                            Logger.error("VDO CONTINUE")
                        } else {
                            Logger.debug("----------------------------------------------------- 2222222222 onSeekProcessed")
                            initTicker(0)
                            Logger.error("VDO SEEK")
                            val seekPos = currentSecond()

                            // Tells the player service the new position in seconds.
                            val broadcastIntent = Intent()
                            broadcastIntent.putExtra("type", "seek")
                            broadcastIntent.putExtra("isSeek", true)
                            broadcastIntent.putExtra("duration", seekPos)
                            broadcastIntent.action = "player-service-receiver"
                            LocalBroadcastManager.getInstance(
                                applicationContext
                            ).sendBroadcast(broadcastIntent)

                            // Non-skippable content re-checks the forward button; other content
                            // just raises the watched mark to the new position.
                            if (nonSkippable) {
                                updatePlayButton(currentSecond() < maxWatchable)
                            } else if (watchedSeconds < seekPos) {
                                watchedSeconds = seekPos
                            }
                        }
                    }
                    // After any position change, the helper re-checks whether a section checkpoint
                    // applies at the new position.
                    val helper = materialIdentificationHelper
                    if (helper != null) {
                        Logger.debug("--------------------------------------- setNextSlotCheckpoint 22222222222222222222222")
                        helper.playerSet = true
                        helper.checkIdentifySection { }
                    }
                    // After seekAndPlay(false), the seek completion stops playback instead of
                    // continuing.
                    if (!playWhenReady) {
                        Logger.debug("--------------------------------------- stopMaterial xoPlayer.player?.addList")
                        stopMaterial()
                        playWhenReady = true
                    }
                }

                override fun onPlayerError(error: PlaybackException) {
                    // A playback error stops playback without posting a stamp.
                    stopMaterial(false)
                    Logger.error(error.message)
                }

                // Has three cases. Playing past the end finishes the content. Playing otherwise
                // restarts the ticker, starts the audio service and turns the PiP action into
                // pause. Not playing stops the ticker, raises the watched mark and turns the PiP
                // action into play.
                override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
                    setCurrentSecond(currentSecond())
                    if (playWhenReady) {
                        if (playbackState == Player.STATE_ENDED) {
                            initTicker(0)
                            setLoading(true)
                            Logger.error("----- VDO FINISH")
                            val isLandscape: Boolean
                            // A finish in landscape first returns to the portrait layout, and the
                            // helper is told that the screen was landscape.
                            if (resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                                exoPlayer.restorePortraitLayout()
                                exoPlayer.showSystemUi()
                                isLandscape = true
                            } else {
                                isLandscape = false
                            }
                            // Pauses the player service as well.
                            val broadcastIntent = Intent()
                            broadcastIntent.putExtra("type", "playpause")
                            broadcastIntent.putExtra("isPause", true)
                            broadcastIntent.action = "player-service-receiver"
                            LocalBroadcastManager.getInstance(
                                applicationContext
                            ).sendBroadcast(broadcastIntent)

                            // At the end, watched time equals the final position.
                            watchedSeconds = currentSecond()
                            Logger.debug("------------------------------  materialIdentificationHelper?.checkIdentifyStatusOnVdoEnded 2222222222")
                            val helper = materialIdentificationHelper
                            // When a helper exists it handles the ending, and no finished stamp is
                            // posted here; without a helper the finished stamp is posted directly.
                            if (helper != null) {
                                helper.checkIdentifyStatusOnVdoEnded(isLandscape)
                            } else {
                                submitProgress(
                                    course?.id,
                                    slot?.id,
                                    currentSecond(),
                                    true
                                )
                            }
                        } else {
                            if (course != null) {
                                Logger.error("----- VDO RESUME")
                                initTicker(2)
                                startAudioService()
                            }
                            updatePipActions(R.drawable.ic_pause, "pause", 2, 2)
                        }
                    } else {
                        if (course != null) {
                            Logger.error(" --------------------------------- onPause VDO PAUSE: " + currentSecond())
                            initTicker(0)
                            val position = currentSecond()
                            if (watchedSeconds < position) {
                                watchedSeconds = position
                            }
                        }
                        updatePipActions(R.drawable.ic_play, "Play", 1, 1)
                    }
                }
            })

            // A drag first stops playback without a stamp (onScrubMove). onScrubStart records the
            // position from before the drag, because currentSecond still reads the player position
            // and not the scrub target. onScrubStop resumes through guardSkip.
            findViewById<DefaultTimeBar>(R.id.exo_progress).addListener(object : TimeBar.OnScrubListener {
                override fun onScrubStop(timeBar: TimeBar, position: Long, canceled: Boolean) {
                    Logger.debug("--------------------------------- onScrubStop: ")
                    guardSkip { continueMaterial() }
                }

                override fun onScrubStart(timeBar: TimeBar, position: Long) {
                    Logger.debug("--------------------------------- onScrubStart: ")
                    val seekPos = currentSecond()
                    if (maxWatchable <= seekPos) {
                        maxWatchable = seekPos
                    }
                    if (watchedSeconds < seekPos) {
                        watchedSeconds = seekPos
                    }
                }

                override fun onScrubMove(timeBar: TimeBar, position: Long) {
                    if (!scrubbing) {
                        Logger.debug("--------------------------------- onScrubMove ")
                        initTicker(1)
                        stopMaterial(false)
                        scrubbing = true
                    }
                }
            })

            // These listeners can be replaced later: applyPlayButtonState swaps the playNext
            // listener when the skip state changes.
            findViewById<ImageView>(R.id.pip_btn).setOnClickListener { view: View? ->
                onPipButtonClick(this, view)
            }
            findViewById<ImageView>(R.id.playBack).setOnClickListener { view: View? ->
                seekBackward(this, view)
            }
            findViewById<ImageView>(R.id.playNext).setOnClickListener { view: View? ->
                seekForward(this, view)
            }
        } else {
            // YouTube content hides the ExoPlayer view and its loading overlay.
            findViewById<LinearLayout>(R.id.loadingLayout).visibility = View.GONE
            findViewById<PlayerView>(R.id.playerView).visibility = View.GONE
            youTubePlayer?.setPlayerStateChangeListener(object : YouTubePlayer.PlayerStateChangeListener {
                override fun onLoading() {
                    initTicker(0)
                }

                override fun onVideoStarted() {
                    Logger.debug("-------------------------------------- 3333333 content.progress?.duration_resume " + content.progress?.duration_resume)
                    // The resume seek runs only on the first start of the slot, and only if the
                    // saved second is more than 10 seconds before the end. For duration 300,
                    // resume 120 seeks to 120000 ms, but resume 295 is not below 290, so playback
                    // starts from 0. A null duration makes the limit 0, so it never seeks.
                    if (content.progress?.duration_resume != null && firstContinue) {
                        firstContinue = false
                        val resume = content.progress!!.duration_resume!!
                        val duration = content.duration
                        if (resume < (if (duration == null) 0 else duration.toInt() - 10)) {
                            youTubePlayer!!.seekToMillis(content.progress!!.duration_resume!! * 1000)
                            // Playback stays paused after the seek while the checkpoint dialog is
                            // open; otherwise the ticker starts.
                            if (materialIdentificationHelper?.showingDialog == true) {
                                youTubePlayer!!.pause()
                            } else {
                                initTicker(2)
                            }
                        }
                    }
                    val helper = materialIdentificationHelper
                    if (helper != null) {
                        Logger.debug("--------------------------------------- setNextSlotCheckpoint 46546464645")
                        helper.playerSet = true
                        helper.checkIdentifySection { }
                    }
                }

                override fun onError(reason: YouTubePlayer.ErrorReason?) {
                    initTicker(0)
                }

                override fun onLoaded(videoId: String?) {
                    Logger.debug("Nothing")
                }

                // Works like the ExoPlayer finish, but here landscape is left by forcing portrait,
                // and the helper is always told false.
                override fun onVideoEnded() {
                    initTicker(0)
                    setLoading(true)
                    Logger.error("--------------------------------------- VDO FINISH" + resources.configuration.orientation)
                    if (resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                    }
                    watchedSeconds = currentSecond()
                    Logger.debug("------------------------------  materialIdentificationHelper?.checkIdentifyStatusOnVdoEnded 11111111111")
                    val helper = materialIdentificationHelper
                    if (helper != null) {
                        helper.checkIdentifyStatusOnVdoEnded(false)
                    } else {
                        submitProgress(
                            course?.id,
                            slot?.id,
                            currentSecond(),
                            true
                        )
                    }
                }

                override fun onAdStarted() {
                    initTicker(0)
                }
            })
            youTubePlayer?.setPlaybackEventListener(object : YouTubePlayer.PlaybackEventListener {
                override fun onBuffering(isBuffering: Boolean) {
                    Logger.error("youtube onBuffering")
                }

                override fun onStopped() {
                    Logger.error("youtube onStopped")
                    initTicker(0)
                }

                // A pause counts only in a course context: it stops the ticker and raises the
                // watched mark.
                override fun onPaused() {
                    if (course != null) {
                        Logger.error("YOUTUBE PAUSE")
                        initTicker(0)
                        if (watchedSeconds < currentSecond()) {
                            watchedSeconds = currentSecond()
                        }
                    }
                }

                override fun onPlaying() {
                    Logger.error("YOUTUBE Resume")
                    initTicker(2)
                }

                // Raises the watched mark and re-checks the section. It then plays on, unless the
                // dialog is open, or stops when a seekAndPlay(false) is pending.
                override fun onSeekTo(newPositionMillis: Int) {
                    Logger.error("YOUTUBE SEEK")
                    if (watchedSeconds < currentSecond()) {
                        watchedSeconds = currentSecond()
                    }
                    val helper = materialIdentificationHelper
                    if (helper != null) {
                        helper.playerSet = true
                        helper.checkIdentifySection { }
                    }
                    if (playWhenReady) {
                        if (materialIdentificationHelper?.showingDialog != true) {
                            youTubePlayer?.play()
                            initTicker(2)
                        }
                    } else {
                        Logger.debug("----------------------------------------- stopMaterial() mYoutubePlayer?.setPlaybackEventListener")
                        stopMaterial()
                        playWhenReady = true
                    }
                }
            })
        }
    }

    // 0 and 1 stop the progress ticker, 2 (re)starts it.
    private fun initTicker(state: Int) {
        when (state) {
            0, 1 -> handler.removeCallbacks(progressTicker)
            2 -> {
                // Removing before posting keeps a single ticker chain; otherwise repeated starts
                // would make it tick several times a second.
                handler.removeCallbacks(progressTicker)
                handler.post(progressTicker)
            }
        }
    }

    /**
     * When skipping is allowed, the forward button is white and fast forwards. Otherwise it is
     * dark grey and only shows the cannot-skip warning.
     */
    private fun applyPlayButtonState(isSeekOpen: Boolean) {
        val playNext = findViewById<ImageView>(R.id.playNext)
        if (isSeekOpen) {
            playNext.setTint(R.color.white)
            playNext.setOnClickListener { view: View? ->
                onFastForwardClick(this, view)
            }
        } else {
            playNext.setTint(R.color.dark_gray)
            playNext.setOnClickListener(null)
            playNext.setOnClickListener { view: View? ->
                onSkipBlocked(this, view)
            }
        }
    }

    /**
     * runOnUiThread runs the update at once when called on the UI thread and posts it from any
     * other thread.
     */
    private fun updatePlayButton(isSeekOpen: Boolean) {
        runOnUiThread {
            applyPlayButtonState(isSeekOpen)
        }
    }

    /**
     * The player controller is disabled while the loading overlay shows, so nothing can be pressed
     * under it.
     */
    override fun setLoading(show: Boolean) {
        val loadingLayout = findViewById<LinearLayout>(R.id.loadingLayout)
        var visibility = View.VISIBLE
        if (show) {
            exoPlayer.setUseController(false)
        } else {
            exoPlayer.setUseController(true)
            visibility = View.GONE
        }
        loadingLayout.visibility = visibility
    }

    override fun showStatusError(error: Int) {
        // Status 423 leaves the screen through the normal back handling; every other status goes
        // to the shared alert handler.
        if (error == 423) {
            onBackPressed()
        } else {
            ServiceResult.onAlertError(
                this,
                error,
                mDataManager
            )
        }
    }

    fun setCurrentSecond(second: Int) {
    }

    /**
     * Resumes after a checkpoint, a scrub or a list load. It first restores a pending full screen
     * and starts the audio service. It restarts the ticker and the player only when not paused and
     * the slot is not a document or article. In every case it then clears the dialog flag,
     * re-checks the section and ends the scrub state.
     */
    override fun continueMaterial() {
        Logger.debug("---------------------------------- continueMaterial")
        if (resumePending) {
            setIdentifyState(0)
            resumePending = false
        }
        startAudioService()
        if (!paused &&
            slot?.content?.content_type?.code != "material.pdf" &&
            slot?.content?.content_type?.code != "material.article"
        ) {
            initTicker(2)
            val isYoutubeVideo = content?.type == 2
            if (isYoutubeVideo) {
                youTubePlayer?.play()
            } else {
                exoPlayer.resume()
                // Tells the player service that playback resumed.
                val broadcastIntent = Intent()
                broadcastIntent.putExtra("type", "playpause")
                broadcastIntent.putExtra("isPause", false)
                broadcastIntent.action = "player-service-receiver"
                LocalBroadcastManager.getInstance(
                    applicationContext
                ).sendBroadcast(broadcastIntent)
            }
        }
        val helper = materialIdentificationHelper
        if (helper != null) {
            helper.showingDialog = false
            Logger.debug("--------------------------------------- setNextSlotCheckpoint 33333333333333")
            helper.playerSet = true
            helper.checkIdentifySection { }
        }
        scrubbing = false
    }

    /**
     * In a course context the parameters are passed with mode 1. In a class context a second
     * setParams call passes them with mode 0 and named arguments; if both contexts are set, both
     * calls run.
     */
    override fun fileDownloadedItemClicked(
        status: Int,
        docType: Int,
        eventCollectionId: Int,
        sectionId: Int,
        eventCourseId: Int,
        eventSlotId: Int,
        materialId: Int
    ) {
        if (course != null) {
            presenterFile.setParams(
                1,
                status,
                docType,
                eventCollectionId,
                sectionId,
                eventCourseId,
                eventSlotId,
                materialId
            )
        }
        if (classes != null) {
            presenterFile.setParams(
                0,
                onboardId = eventCollectionId,
                onboardSectionId = sectionId,
                slotId = eventCourseId,
                sectionId = materialId,
                fromSchedule = isFromSchedule
            )
        }
    }

    /**
     * Does nothing until exoPlayer is injected. Type 0 enters full screen. Type 1 leaves full
     * screen, only if currently in it, and marks a pending re-entry. Type 2 only marks the pending
     * re-entry.
     */
    override fun setIdentifyState(type: Int) {
        if (::exoPlayer.isInitialized) {
            when (type) {
                0 -> {
                    exoPlayer.enterFullScreen()
                    exoPlayer.hideSystemUi()
                }
                1 -> if (exoPlayer.isFullScreen) {
                    resumePending = true
                    exoPlayer.restorePortraitLayout()
                    exoPlayer.showSystemUi()
                }
                2 -> resumePending = true
            }
        }
    }

    // ── Session / progress ──────────────────────────────────────────────────

    override val videoDuration: Int get() {
        return currentSecond()
    }

    private fun onFastForwardClick(activity: MaterialVdoAudioActivity, view: View?) {
        activity.fastForward()
    }

    /**
     * Skippable content jumps 10 seconds, clamped to the total. For total 300, second 295 seeks to
     * 300000 ms and second 100 seeks to 110000 ms. Non-skippable content goes through fastForward.
     */
    private fun seekForward(activity: MaterialVdoAudioActivity, view: View?) {
        if (activity.nonSkippable) {
            activity.fastForward()
            return
        }
        val currentPosition = activity.currentSecond()
        val totalDuration = activity.content?.duration?.toInt() ?: 0

        if (currentPosition >= totalDuration - 10) {
            activity.exoPlayer.player?.seekTo(totalDuration * 1000L)
        } else {
            activity.exoPlayer.player?.seekTo((currentPosition + 10) * 1000L)
        }
    }

    /**
     * No warning is shown in the final second. For total 300, second 299 is not below 299, so it
     * stays silent. The dictionary template is filled with the lowercased word for audio or video.
     */
    private fun onSkipBlocked(activity: MaterialVdoAudioActivity, view: View?) {
        activity.toast?.cancel()
        val totalDuration = activity.content?.duration?.toInt() ?: 0

        if (activity.currentSecond() < totalDuration - 1) {
            val warning = activity.mDataManager.getDict("warning_cannot_skip_xx")
            val helperMsg: String
            if (activity.content?.content_type?.code == "audio.audio") {
                helperMsg = activity.mDataManager.getDict("audio").lowercase(Locale.getDefault())
            } else {
                helperMsg = activity.mDataManager.getDict("video").lowercase(Locale.getDefault())
            }
            activity.toast = Toast.makeText(activity, String.format(warning, helperMsg), Toast.LENGTH_SHORT)
            activity.toast?.setGravity(Gravity.TOP, 0, 100)
            activity.toast?.show()
        }
    }

    /**
     * The cap is first raised to the current second, so the jump never goes beyond max(cap,
     * current + 10) and lands on the cap when within 10 seconds of it. With cap 120, second 115
     * seeks to 120000 ms and second 100 seeks to 110000 ms.
     */
    private fun fastForward() {
        val currentPosition = currentSecond()
        if (maxWatchable <= currentPosition) {
            maxWatchable = currentPosition
        }

        if (currentPosition <= maxWatchable && maxWatchable - 10 <= currentPosition) {
            exoPlayer.player?.seekTo(maxWatchable * 1000L)
        } else {
            exoPlayer.player?.seekTo((currentPosition + 10) * 1000L)
        }
    }

    private fun onPipButtonClick(activity: MaterialVdoAudioActivity, view: View?) {
        // Needs API 26 or above and a device that reports picture-in-picture support; otherwise
        // the click does nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O &&
            activity.packageManager.hasSystemFeature(PackageManager.FEATURE_PICTURE_IN_PICTURE)
        ) {
            activity.enterPip()
        }
    }

    /**
     * Raises the cap and the watched mark to the current second before stepping back 10 seconds,
     * clamped at 0. Second 8 seeks to 0, and second 50 seeks to 40000 ms.
     */
    private fun seekBackward(activity: MaterialVdoAudioActivity, view: View?) {
        val currentPos = activity.currentSecond()
        if (activity.maxWatchable <= currentPos) {
            activity.maxWatchable = currentPos
        }
        if (activity.watchedSeconds < currentPos) {
            activity.watchedSeconds = currentPos
        }
        if (currentPos <= 10) {
            activity.exoPlayer.player?.seekTo(0L)
        } else {
            activity.exoPlayer.player?.seekTo((currentPos - 10) * 1000L)
        }
    }

    // Keeps a non-skippable content from being scrubbed past the furthest watched second.
    private fun guardSkip(action: () -> Unit) {
        if (nonSkippable) {
            val currentPosition = currentSecond()
            // Reaching the cap exactly also counts as a skip. With cap 120, a drag to 200 shows
            // the warning, snaps back to 120000 ms and continues; a drag to 80 runs the given
            // action.
            if (currentPosition >= maxWatchable) {
                toast?.cancel()
                val totalDuration = content?.duration?.toInt() ?: 0
                if (currentPosition < totalDuration - 1) {
                    val warning = mDataManager.getDict("warning_cannot_skip_xx")
                    val helperMsg: String
                    if (content?.content_type?.code == "audio.audio") {
                        helperMsg = mDataManager.getDict("audio").lowercase(Locale.getDefault())
                    } else {
                        helperMsg = mDataManager.getDict("video").lowercase(Locale.getDefault())
                    }
                    toast = Toast.makeText(this, String.format(warning, helperMsg), Toast.LENGTH_SHORT)
                    toast?.setGravity(Gravity.TOP, 0, 100)
                    toast?.show()
                }
                exoPlayer.player?.seekTo(maxWatchable * 1000L)
                // The action is skipped on this path, so playback has to be resumed here.
                continueMaterial()
            } else {
                action()
            }
        } else {
            action()
        }
    }

    // ── Content display ─────────────────────────────────────────────────────

    override fun showContent(content: Content?) {
        this.content = content
        val isNonSkippableContent = content?.is_non_skippable == true
        nonSkippable = isNonSkippableContent && content?.progress != null
        updatePlayButton(!nonSkippable)
        setLoading(false)

        // If duration_max is 0, the cap is the resume second: max 0 with resume 45 gives 45.
        // Otherwise it is duration_max: max 90 gives 90. Content without progress gives 0.
        maxWatchable = if (content?.progress?.duration_max == 0) {
            content?.progress?.duration_resume ?: 0
        } else if (content != null) {
            content.progress?.duration_max ?: 0
        } else {
            0
        }

        val isYoutubeVideo = content?.type == 2
        if (isYoutubeVideo) {
            findViewById<PlayerView>(R.id.playerView).visibility = View.GONE
            supportFragmentManager.findFragmentById(R.id.youtube_fragment)!!
                .view?.visibility = View.VISIBLE

            youTubePlayer?.loadVideo(content?.uuid)
        } else {
            if (content?.content_type?.code == "audio.audio") {
                findViewById<PlayerView>(R.id.playerView).visibility = View.VISIBLE
                supportFragmentManager.findFragmentById(R.id.youtube_fragment)!!
                    .view?.visibility = View.GONE
                // The audio player shows the content image. Its play and pause callback is passed
                // on to the player service, but while the checkpoint dialog is open it sends a
                // forced pause instead.
                exoPlayer.initPlayerWithCallback(
                    this,
                    mDataManager.primaryColor,
                    findViewById<PlayerView>(R.id.playerView),
                    true,
                    false,
                    content.image,
                    true
                ) { isPause: Boolean ->
                    if (materialIdentificationHelper?.showingDialog == true) {
                        val broadcastIntent = Intent()
                        broadcastIntent.putExtra("type", "playpause")
                        broadcastIntent.putExtra("isForcePause", true)
                        broadcastIntent.action = "player-service-receiver"
                        LocalBroadcastManager.getInstance(
                            applicationContext
                        ).sendBroadcast(broadcastIntent)
                    } else {
                        val broadcastIntent = Intent()
                        broadcastIntent.putExtra("type", "playpause")
                        broadcastIntent.putExtra("isPause", isPause)
                        broadcastIntent.action = "player-service-receiver"
                        LocalBroadcastManager.getInstance(
                            applicationContext
                        ).sendBroadcast(broadcastIntent)
                    }
                }

                // Starts from the saved resume second, with the total length passed in seconds.
                exoPlayer.playUrl(
                    content.url,
                    false,
                    content.progress?.duration_resume ?: 0,
                    content.duration?.toInt() ?: 0
                )
            } else if (content?.content_type?.code == "video.video") {
                findViewById<PlayerView>(R.id.playerView).visibility = View.VISIBLE
                supportFragmentManager.findFragmentById(R.id.youtube_fragment)!!
                    .view?.visibility = View.GONE
                exoPlayer.initPlayer(
                    this,
                    mDataManager.primaryColor,
                    findViewById<PlayerView>(R.id.playerView),
                    true,
                    true,
                    null
                )
                exoPlayer.playUrl(
                    content.url,
                    false,
                    content.progress?.duration_resume ?: 0,
                    content.duration?.toInt() ?: 0
                )
            }
        }

        attachPlayerListeners()

        // A class context continues at once; a course context waits for
        // setupAndStartIdentification to decide.
        if (classes != null) {
            continueMaterial()
        }
    }

    /**
     * Posts a finished stamp at the current second, for audio and video only.
     */
    override fun onRestartRequired() {
        val code = content?.content_type?.code
        if (code != "video.video" && code != "audio.audio") {
            return
        }
        submitProgress(
            course?.id,
            slot?.id,
            currentSecond(),
            true
        )
    }

    /**
     * isFirstLoad false makes the seek listeners stop once the seek completes. On YouTube,
     * firstContinue is cleared so that onVideoStarted does not apply the resume seek a second
     * time.
     */
    override fun seekAndPlay(isFirstLoad: Boolean, duration: Int) {
        playWhenReady = isFirstLoad
        if (resumePending) {
            setIdentifyState(0)
            resumePending = false
        }
        setLoading(false)
        Logger.debug("---------------------------------- seekMaterial ")
        startAudioService()
        val isYoutubeVideo = content?.type == 2
        if (isYoutubeVideo) {
            firstContinue = false
            youTubePlayer?.seekToMillis(duration * 1000)
        } else {
            exoPlayer.player?.seekTo(duration * 1000L)
        }
    }

    // ── Navigation helpers ──────────────────────────────────────────────────

    fun loadMaterialData() {
        // Nothing loads without a network connection. If both a class and a course id are set,
        // both requests are sent.
        if (NetworkChecker.checkNetworkConnected(this, true, mDataManager)) {
            val currentClasses = classes
            if (currentClasses != null) {
                presenter.loadClassSlotDetail(
                    currentClasses.id,
                    slotId,
                    isFromSchedule,
                    learningPathId,
                    learningPathSectionId
                )
            }
            if (courseId != 0) {
                presenter.loadCourseDetail(
                    courseId,
                    onboardId,
                    onboardSectionId,
                    learningPathId,
                    learningPathSectionId,
                    learningPathType
                )
            }
        }
    }

    /**
     * Runs only while no helper exists. No identification applies when the material has none and
     * the slot has none; slot identification alone also counts as none outside a plain course
     * context. In that case the first continue starts playback. Otherwise the PiP button is hidden
     * when the slot has identification, and a helper is created only once course, material and
     * slot are all known.
     */
    override fun setupAndStartIdentification(isContinue: Boolean) {
        if (materialIdentificationHelper == null) {
            val mIdentifySection = material?.identification
            val mIdentifySlot = slot?.identification
            Logger.debug("-----------------------------------api/------- materialIdentificationHelper mIdentifySection " + mIdentifySection)
            Logger.debug("-----------------------------------api/------- materialIdentificationHelper mIdentifySlot " + mIdentifySlot)
            if (mIdentifySection == null &&
                (mIdentifySlot == null || course == null || onboardId != 0 || learningPathId != 0)
            ) {
                if (firstContinue) {
                    Logger.debug("---------------------------------------------- continueMaterial setupAndStartIdentification isFirstContinue")
                    setPipButtonVisible(true)
                    continueMaterial()
                }
            } else {
                if (mIdentifySlot == null) {
                    setPipButtonVisible(true)
                } else {
                    setPipButtonVisible(false)
                }
                val currentCourse = course
                val currentMaterial = material
                val currentSlot = slot
                if (currentCourse != null &&
                    currentMaterial != null &&
                    currentSlot != null
                ) {
                    val helper = MaterialIdentificationHelper(this)
                    materialIdentificationHelper = helper
                    helper.startIdentification(
                        currentCourse.id,
                        currentMaterial.id,
                        currentSlot.id,
                        currentSlot.name ?: "",
                        content?.progress?.duration_resume ?: 0,
                        isContinue,
                        mDataManager,
                        this,
                        mIdentifySection,
                        mIdentifySlot
                    )
                }
            }
        }
    }

    override fun stopMaterial(callServer: Boolean, duration: Int?) {
        Logger.debug("-------------------------------------------- stopMaterial")
        // Documents and articles have no player to stop.
        if (slot?.content?.content_type?.code == "material.pdf" ||
            slot?.content?.content_type?.code == "material.article"
        ) return
        // Without an explicit duration the stamp uses the current second.
        val currentDuration = duration ?: currentSecond()
        initTicker(1)

        if (callServer &&
            (
                content?.content_type?.code == "video.video" ||
                    content?.content_type?.code == "audio.audio"
                )
        ) {
            submitProgress(
                course?.id,
                slot?.id,
                currentDuration,
                false
            )
        }
        val isYoutubeVideo = content?.type == 2
        if (isYoutubeVideo) {
            youTubePlayer?.pause()
        } else {
            exoPlayer.pause()
            // Forces the player service to pause as well.
            val broadcastIntent = Intent()
            broadcastIntent.putExtra("type", "playpause")
            broadcastIntent.putExtra("isForcePause", true)
            broadcastIntent.action = "player-service-receiver"
            LocalBroadcastManager.getInstance(
                applicationContext
            ).sendBroadcast(broadcastIntent)
        }
    }

    /**
     * Replaces the list and selection with those given. If the content reports no next slot
     * (slot_id -1), identification restarts on the current slot. Otherwise the slot is opened, and
     * openSlot then only starts identification.
     */
    override fun showSectionMaterial(mMaterialList: ArrayList<Material>, mMaterial: Material, mSlot: Slot) {
        slot = mSlot
        materialList.clear()
        materialList.addAll(mMaterialList)
        slotId = mSlot.id
        materialId = mMaterial.id
        bindMaterialAdapter()
        setupRecycler()
        if (content?.next?.slot_id == -1) {
            Logger.debug("---------------setupAndStartIdentification---------------------  after setSectionList from finish")
            materialIdentificationHelper?.onDestroy()
            materialIdentificationHelper = null
            setupAndStartIdentification(true)
        } else {
            openSlot(
                classes,
                course,
                null,
                mMaterial,
                mSlot,
                true
            )
        }
    }

    override fun setSectionList(mMaterialList: ArrayList<Material>, isAuto: Boolean) {
        materialList.clear()
        materialList.addAll(mMaterialList)
        // Requires a non-empty list whose first material has at least one slot; otherwise first()
        // throws.
        firstSlotId = mMaterialList.first().slot_list.first().id
        if (firstLoad) {
            material = materialList.firstOrNull { it.id == materialId }
            slot = material?.slot_list?.firstOrNull { it.id == slotId }
            firstLoad = false
        }

        // Automatic updates start identification only for audio and video slots; manual ones
        // always start it.
        if (isAuto) {
            if (slot?.content?.content_type?.code == "video.video" ||
                slot?.content?.content_type?.code == "audio.audio"
            ) {
                Logger.debug("---------------setupAndStartIdentification----------111111-- after setSectionList")
                setupAndStartIdentification(true)
            }
        } else {
            Logger.debug("---------------setupAndStartIdentification----------222222-- after setSectionList")
            setupAndStartIdentification(true)
        }

        bindMaterialAdapter()
        setupRecycler()
        updateSlotView()
    }

    /**
     * The course id and slotId pick one of three loads: plain course, onboard or learning path.
     */
    override fun showCourse(mCourse: Course) {
        course = mCourse
        if (onboardId == 0 && learningPathId == 0) {
            // The section list comes first: the presenter keeps it and goes on to the slot's
            // detail, which looks the slot up in it.
            presenter.loadCourseSectionList(mCourse.id, slotId)
        } else if (onboardId != 0) {
            presenter.loadOnboardSlotDetail(onboardId, onboardSectionId, mCourse.id, slotId)
        } else {
            presenter.loadLearningPathSlotDetail(
                learningPathId,
                learningPathSectionId,
                learningPathType,
                mCourse.id,
                slotId
            )
        }
    }

    override fun showSlotList(mSlotList: SlotList) {
        materialList.clear()
        // Takes only the first non-empty session of session_all, followed by every non-empty
        // session of session_list.
        val sessions = mSlotList.material_data2.session_all.filter { it.slot_list.isNotEmpty() }
        val sessions1 = mSlotList.material_data2.session_list.filter { it.slot_list.isNotEmpty() }
        if (sessions.isNotEmpty()) {
            materialList.add(sessions[0])
        }
        if (sessions1.isNotEmpty()) {
            materialList.addAll(sessions1)
        }
        if (firstLoad) {
            material = materialList.firstOrNull { it.id == materialId }
            slot = material?.slot_list?.firstOrNull { it.id == slotId }
            firstLoad = false
        }
        bindMaterialAdapter()
        setupRecycler()
        updateSlotView()
    }

    private fun bindMaterialAdapter() {
        slot?.let { adapter.setSlot(it) }
        material?.let { adapter.setMaterial(it) }
        adapter.bind(this, mDataManager, classes, course, null, null, materialList)
        adapter.setClickListener(this)
    }

    private fun setupRecycler() {
        val slotLayoutManager =
            LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.rvSlot).layoutManager = slotLayoutManager
        findViewById<RecyclerView>(R.id.rvSlot).adapter = adapter

        // The list scrolls to the row of the current material; if several rows match, the last
        // match wins.
        for (i in materialList.indices) {
            if (materialList[i].id == material?.id) {
                slotLayoutManager.scrollToPositionWithOffset(i, 0)
            }
        }
    }

    override fun onThrowable(error: Throwable) {
        Logger.error(error.message.toString())
        showToast2(error.message.toString())
        ServiceResult.onThrowableException(this, error)
    }

    override fun showEmptyState() {
        // Needs both a course and a slot; in a class context nothing is reloaded. The plain-course
        // reload also says whether the current slot is the first one.
        val currentCourse = course
        val currentSlot = slot
        if (currentCourse != null && currentSlot != null) {
            if (onboardId == 0 && learningPathId == 0) {
                presenter.loadCourseSectionList(
                    currentCourse.id,
                    currentSlot.id,
                    true,
                    currentSlot.id == firstSlotId
                )
            } else if (onboardId != 0) {
                presenter.loadOnBoardSectionList(
                    onboardId,
                    onboardSectionId,
                    currentCourse.id,
                    parentSlotId = currentSlot.id,
                    slotPresent = true
                )
            } else {
                presenter.loadLearningPathSectionList(
                    learningPathId,
                    learningPathSectionId,
                    learningPathType,
                    currentCourse.id,
                    parentSlotId = currentSlot.id,
                    slotPresent = true
                )
            }
        }
    }

    override fun showLoading() {
        findViewById<EmptyView>(R.id.mainEmptyLayout).showLoading()
    }

    override fun hideLoading() {
        findViewById<EmptyView>(R.id.mainEmptyLayout).showContent()
    }

    override val isPlaybackSuspended: Boolean get() {
        return paused
    }

    override fun attachDataManager(mDataManager: DataManager) {
        this.mDataManager = mDataManager
    }

    override fun onChildItemClicked(
        classes: Classes?,
        course: Course?,
        onboard: Onboard?,
        material: Material?,
        slot: Slot?,
        isPreview: Boolean?
    ) {
        // Clicks without a material or slot are ignored.
        if (material != null && slot != null) openSlot(classes, course, onboard, material, slot, isPreview)
    }

    /**
     * Tears down the previous slot: destroys the helper, stops playback, stops the service, posts
     * a stamp and pauses both players. Then SlotUtils.getSlotStatus decides the next step.
     * Statuses 0, 2 and 5 block the slot and show a prerequisite dialog. Any other status opens
     * the slot by content type.
     */
    fun openSlot(
        classes: Classes?,
        course: Course?,
        onboard: Onboard?,
        mMaterial: Material,
        mSlot: Slot,
        isSetIdentity: Boolean?
    ) {
        materialIdentificationHelper?.onDestroy()
        materialIdentificationHelper = null
        stopMaterial()
        this.course = course
        this.classes = classes
        // Opening another slot from picture-in-picture finishes and removes this task.
        if (inPictureInPicture) {
            finishAndRemoveTask()
        }
        if (::serviceIntent.isInitialized) {
            controlService("stop")
            serviceStarted = false
        }

        // course here is the argument, while slot is still the slot being left, so the stamp goes
        // to the previous slot.
        if (content?.content_type?.code == "video.video") {
            submitProgress(
                course?.id,
                slot?.id,
                currentSecond(),
                false
            )
        } else if (content?.content_type?.code == "audio.audio") {
            submitProgress(
                course?.id,
                slot?.id,
                currentSecond(),
                false
            )
        }
        exoPlayer.pause()
        if (youTubePlayer?.isPlaying == true) {
            youTubePlayer?.pause()
        }
        var transaction: Transaction?
        var contentPrefix: String
        // A course's transaction and prefix override the class's; the prefix is used to build the
        // prerequisite names.
        if (classes == null) {
            transaction = null
            contentPrefix = ""
        } else {
            transaction = classes.transaction
            contentPrefix = "event.event"
        }
        if (course != null) {
            transaction = course.transaction
            contentPrefix = "course.course"
        }
        val status = SlotUtils.getSlotStatus(mSlot, transaction)

        if (status != 0 && status != 2 && status != 5) {
            // Openable slots must have content with a type code, because both are unwrapped with
            // !!.
            val contentType = mSlot.content!!.content_type?.code!!
            when (contentType) {
                "material.pdf", "material.article", "flashcard.flashcard" -> {
                    // Documents, articles and flashcards reset the counters, release the player
                    // and load the slot detail for whichever contexts are set.
                    setLoading(true)
                    material = mMaterial
                    slot = mSlot
                    slotId = mSlot.id
                    watchedSeconds = 0
                    tickCount = 0
                    exoPlayer.release()
                    if (classes != null) {
                        presenter.loadClassSlotDetail(
                            classes.id,
                            mSlot.id,
                            isFromSchedule,
                            learningPathId,
                            learningPathSectionId
                        )
                    }
                    if (course != null) {
                        if (onboardId == 0 && learningPathId == 0) {
                            presenter.loadCourseSlotDetail(course.id, mSlot.id)
                        } else if (onboardId != 0) {
                            presenter.loadOnboardSlotDetail(onboardId, onboardSectionId, course.id, mSlot.id)
                        } else {
                            presenter.loadLearningPathSlotDetail(
                                learningPathId,
                                learningPathSectionId,
                                learningPathType,
                                course.id,
                                mSlot.id
                            )
                        }
                    }
                }
                "audio.audio", "video.video" -> {
                    firstContinue = true
                    material = mMaterial
                    slot = mSlot
                    slotId = mSlot.id
                    watchedSeconds = 0
                    tickCount = 0

                    // When called from showSectionMaterial, only identification starts; the slot
                    // detail is not reloaded.
                    if (isSetIdentity == true) {
                        setupAndStartIdentification()
                        return
                    }
                    setLoading(true)
                    exoPlayer.release()
                    if (NetworkChecker.checkNetworkConnected(
                            this,
                            true,
                            mDataManager
                        )
                    ) {
                        if (classes != null) {
                            presenter.loadClassSlotDetail(
                                classes.id,
                                mSlot.id,
                                isFromSchedule,
                                learningPathId,
                                learningPathSectionId
                            )
                        }
                        // Without a course only the class load is sent.
                        if (course == null) {
                            return
                        }
                        if (onboardId == 0 && learningPathId == 0) {
                            presenter.loadCourseSlotDetail(course.id, mSlot.id)
                        } else if (onboardId != 0) {
                            presenter.loadOnboardSlotDetail(onboardId, onboardSectionId, course.id, mSlot.id)
                        } else {
                            presenter.loadLearningPathSlotDetail(
                                learningPathId,
                                learningPathSectionId,
                                learningPathType,
                                course.id,
                                mSlot.id
                            )
                        }
                    }
                }
                else -> {
                    // Any other content type is opened right away in its own viewer.
                    setLoading(false)
                    openMaterial(mMaterial, mSlot)
                }
            }
            return
        }

        // The dialog appears only when at least one prerequisite name is built.
        if ("" != SlotUtils.buildContentNames(mSlot, contentPrefix)) {
            AlertDialogHelper(this).show(
                mDataManager.getDict("prerequisite"),
                SlotUtils.buildContentNames(mSlot, contentPrefix),
                false
            )
        }
    }

    /**
     * Opens the slot's viewer for each context that is set, class and course alike.
     */
    fun openMaterial(mMaterial: Material, mSlot: Slot) {
        val currentClasses = classes
        if (currentClasses != null) {
            SlotUtils.openMaterial(
                this,
                currentClasses,
                mMaterial,
                mSlot,
                this,
                isFromSchedule,
                learningPathId,
                learningPathSectionId,
                true
            )
        }
        val currentCourse = course
        if (currentCourse != null) {
            SlotUtils.openCourseMaterial(
                this,
                currentCourse,
                mMaterial,
                mSlot,
                onboardId,
                onboardSectionId,
                learningPathId,
                learningPathSectionId,
                learningPathType,
                "course.course",
                this,
                true
            )
        }
    }

    fun initView() {
        // The presenter is expected to hand in the DataManager through attachDataManager before
        // later code reads mDataManager.
        presenter.passDataManager()
        if (fromPlayBack) {
            onBackPressed()
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_material_vdo_audio
    }

    /**
     * Does nothing until startAudioService has created the intent. On API 26 and above the service
     * starts in the foreground.
     */
    private fun controlService(action: String) {
        if (::serviceIntent.isInitialized) {
            val isStart = action == "start"

            if (isStart) {
                if (Build.VERSION.SDK_INT >= 26) {
                    startForegroundService(serviceIntent)
                } else {
                    startService(serviceIntent)
                }
            } else {
                stopService(serviceIntent)
            }
        }
    }

    /**
     * Only for audio, and only once per slot. The service gets the title, url, image, current
     * second and total length.
     */
    private fun startAudioService() {
        if (content?.content_type?.code != "audio.audio" || serviceStarted) return
        serviceIntent = Intent(this, PlayerService::class.java)
        serviceIntent.putExtra("titleName", content?.name ?: "")
        serviceIntent.putExtra("url", content?.url ?: "")
        serviceIntent.putExtra("image", content?.image ?: "")
        serviceIntent.putExtra("activity", 0)
        serviceIntent.putExtra("resumePosition", currentSecond())
        serviceIntent.putExtra("totalDuration", content?.duration?.toInt() ?: 0)
        controlService("start")
        serviceStarted = true
    }

    /**
     * Returns when material, slot or type code is missing. Otherwise it shows exactly one of the
     * four layouts; the player layout is hidden with INVISIBLE, and the others with GONE.
     */
    fun updateSlotView() {
        val currentMaterial = material ?: return
        val currentSlot = slot ?: return
        val code = currentSlot.content?.content_type?.code ?: return
        when (code) {
            "material.pdf" -> {
                findViewById<ConstraintLayout>(R.id.playerLayout).visibility = View.INVISIBLE
                findViewById<RelativeLayout>(R.id.documentLayout).visibility = View.VISIBLE
                findViewById<ConstraintLayout>(R.id.articleLayout).visibility = View.GONE
                findViewById<RelativeLayout>(R.id.flashcardLayout).visibility = View.GONE
                findViewById<ImageView>(R.id.img_cover_doc).loadImage(currentSlot.content?.image)
                findViewById<LinearLayout>(R.id.btnDocument).setOnClickListener {
                    openMaterial(currentMaterial, currentSlot)
                }
            }
            "material.article" -> {
                findViewById<ConstraintLayout>(R.id.playerLayout).visibility = View.INVISIBLE
                findViewById<RelativeLayout>(R.id.documentLayout).visibility = View.GONE
                findViewById<ConstraintLayout>(R.id.articleLayout).visibility = View.VISIBLE
                findViewById<RelativeLayout>(R.id.flashcardLayout).visibility = View.GONE
                val btnArticle = findViewById<LinearLayout>(R.id.btnArticle)
                btnArticle.setBackgroundTint(mDataManager.primaryColor)
                findViewById<LinearLayout>(R.id.btnArticle).setOnClickListener {
                    openMaterial(currentMaterial, currentSlot)
                }
            }
            "audio.audio", "video.video" -> {
                findViewById<ConstraintLayout>(R.id.playerLayout).visibility = View.VISIBLE
                findViewById<RelativeLayout>(R.id.documentLayout).visibility = View.GONE
                findViewById<ConstraintLayout>(R.id.articleLayout).visibility = View.GONE
                findViewById<RelativeLayout>(R.id.flashcardLayout).visibility = View.GONE
            }
            "flashcard.flashcard" -> {
                findViewById<ConstraintLayout>(R.id.playerLayout).visibility = View.INVISIBLE
                findViewById<RelativeLayout>(R.id.documentLayout).visibility = View.GONE
                findViewById<ConstraintLayout>(R.id.articleLayout).visibility = View.GONE
                findViewById<RelativeLayout>(R.id.flashcardLayout).visibility = View.VISIBLE
                findViewById<RelativeLayout>(R.id.flashcardLayout).setOnClickListener {
                    openMaterial(currentMaterial, currentSlot)
                }
            }
        }
    }

    // YouTube positions within 3 seconds of the end count as the full duration.
    private fun currentSecond(): Int {
        val isYoutubeVideo = content?.type == 2

        if (isYoutubeVideo) {
            val youTubeMilis = youTubePlayer?.currentTimeMillis ?: 0
            val totalDuration = content?.duration?.toInt() ?: 0
            val currentSec = youTubeMilis / 1000
            // For total 300, 298500 ms gives 298, which is less than 3 from the end, so it reports
            // 300. With a null duration the total is 0, so it reports 1 at any position.
            return if (totalDuration - currentSec < 3) {
                content?.duration?.toInt() ?: 1
            } else {
                currentSec
            }
        } else {
            val exoMilis = exoPlayer.player?.currentPosition ?: 0L
            // ExoPlayer positions are reported one second ahead: 0 ms gives 1, and 59999 ms gives
            // 60.
            return 1 + (exoMilis / 1000).toInt()
        }
    }

    /**
     * A finished stamp releases ExoPlayer whenever the content has progress. The stamp is skipped
     * when ids are missing, when the section or slot is locked, when 3 or fewer ticks have passed,
     * or when offline. The counters reset only after a stamp is posted, so skipped time carries
     * over to the next one.
     */
    private fun submitProgress(
        mCourseId: Int?,
        mSlotId: Int?,
        duration: Int,
        isFinished: Boolean
    ) {
        if (isFinished && content?.progress != null) {
            exoPlayer.release()
        }
        if (mCourseId != null && mSlotId != null) {
            val sectionLocked = materialIdentificationHelper?.sectionStatus?.is_locked == true
            if (!sectionLocked) {
                val slotLocked = materialIdentificationHelper?.slotStatus?.is_locked == true
                if (!slotLocked && tickCount > 3) {
                    if (watchedSeconds < currentSecond()) {
                        watchedSeconds = currentSecond()
                    }
                    if (NetworkChecker.checkNetworkConnected(
                            this,
                            true,
                            mDataManager
                        )
                    ) {
                        if (onboardId == 0 && learningPathId == 0) {
                            presenter.postCourseSlotStamp(
                                mCourseId,
                                mSlotId,
                                duration,
                                tickCount,
                                watchedSeconds,
                                isFinished
                            )
                        } else if (onboardId != 0) {
                            presenter.postOnboardSlotStamp(
                                onboardId,
                                onboardSectionId,
                                mCourseId,
                                mSlotId,
                                duration,
                                tickCount,
                                watchedSeconds,
                                isFinished
                            )
                        } else {
                            presenter.postLearningPathSlotStamp(
                                learningPathId,
                                learningPathSectionId,
                                learningPathType,
                                mCourseId,
                                mSlotId,
                                duration,
                                tickCount,
                                watchedSeconds,
                                isFinished
                            )
                        }
                        watchedSeconds = 0
                        setCurrentSecond(0)
                        tickCount = 0
                    }
                }
            }
        }
    }

    /**
     * Reloads the lists for the contexts that are set, so progress made during identification is
     * shown.
     */
    private fun reloadProgress() {
        if (NetworkChecker.checkNetworkConnected(this, true, mDataManager)) {
            val currentClasses = classes
            if (currentClasses != null) {
                presenter.loadClassSlotList(currentClasses.id)
            }
            val currentCourse = course
            if (currentCourse != null) {
                if (onboardId == 0 && learningPathId == 0) {
                    presenter.loadCourseSectionList(currentCourse.id, 0, saveAsList = true)
                } else if (onboardId != 0) {
                    presenter.loadOnBoardSectionList(onboardId, onboardSectionId, currentCourse.id)
                } else {
                    presenter.loadLearningPathSectionList(
                        learningPathId,
                        learningPathSectionId,
                        learningPathType,
                        currentCourse.id
                    )
                }
            }
        }
    }

    /**
     * Both starters use request code 999, and the caller gets RESULT_OK on a normal back. A course
     * start leaves the class unset, and a class start leaves courseId at 0.
     */
    companion object {
        fun startForCourse(
            activity: Activity,
            courseId: Int,
            materialId: Int,
            slotId: Int,
            onboardId: Int,
            onboardSectionId: Int,
            learningPathId: Int,
            learningPathSectionId: Int,
            learningPathType: Int
        ) {
            val intent = Intent(activity, MaterialVdoAudioActivity::class.java)
            intent.putExtra("EXTRAS_COURSE_ID", courseId)
            intent.putExtra("EXTRAS_MATERIAL_ID", materialId)
            intent.putExtra("EXTRAS_SLOT_ID", slotId)
            intent.putExtra("EXTRAS_ONBOARD_ID", onboardId)
            intent.putExtra("EXTRAS_ONBOARD_SECTION_ID", onboardSectionId)
            intent.putExtra("EXTRAS_LEARNINGPATH_ID", learningPathId)
            intent.putExtra("EXTRAS_LEARNINGPATH_SECTION_ID", learningPathSectionId)
            intent.putExtra("EXTRAS_LEARNINGPATH_TYPE", learningPathType)
            activity.startActivityForResult(intent, 999)
        }

        fun startForClass(
            activity: Activity,
            mClasses: Classes,
            materialId: Int,
            slotId: Int,
            isFromSchedule: Boolean,
            learningPathId: Int,
            learningPathSectionId: Int
        ) {
            val intent = Intent(activity, MaterialVdoAudioActivity::class.java)
            intent.putExtra("EXTRAS_CLASS", mClasses)
            intent.putExtra("EXTRAS_MATERIAL_ID", materialId)
            intent.putExtra("EXTRAS_SLOT_ID", slotId)
            intent.putExtra("EXTRAS_IS_FROM_SCHEDULE", isFromSchedule)
            intent.putExtra("EXTRAS_LEARNINGPATH_ID", learningPathId)
            intent.putExtra("EXTRAS_LEARNINGPATH_SECTION_ID", learningPathSectionId)
            activity.startActivityForResult(intent, 999)
        }
    }

    /**
     * These callback objects can be passed wherever a () -> Unit is expected.
     */
    // Callbacks that do nothing when invoked
    private object NoOpAction : () -> Unit {
        override fun invoke() {}
    }
    private object NoOpGroupAction : () -> Unit {
        override fun invoke() {}
    }
    private object NoOpFooterAction : () -> Unit {
        override fun invoke() {}
    }
    private object NoOpAudioAction : () -> Unit {
        override fun invoke() {}
    }

    /**
     * Calls continueMaterial on the given activity when invoked.
     */
    private class CallbackAction(private val activity: MaterialVdoAudioActivity) : () -> Unit {
        override fun invoke() {
            invokeOnActivity()
        }

        fun invokeOnActivity() {
            activity.continueMaterial()
        }
    }
}
