/*
 * Runs a screen that plays a session in a player beside a chat list, floating heart reactions and
 * question popups. For status 1 or 2 it starts the presenter's socket, joins the session and sends
 * chat, reactions, answers and page requests as JSON events over the WebSocket built in
 * showReaction. For status 5, shown with the "rerun" label, it fetches logged chat one window of
 * playback seconds at a time and reveals each message once the player reaches its duration. Two
 * runnables on one main-looper handler drive the timing: questionTickTask every 3 seconds for
 * reactions and questions, and messageSyncTask every second for replayed chat. The presenter
 * answers through LiveChatView callbacks, which wrap view work in runOnUiThread. The intent extras
 * and dataManager must be in place before setupViews and initPlayback run, because both read live,
 * classesId and dataManager.
 */
package com.talsazo.hrd.ui.main.content.main.live.livechat

import android.app.Activity
import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Parcelable
import android.view.View
import android.view.WindowManager
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import question.ui.QuestionPopup

import com.talsazo.bki.R
import com.talsazo.hrd.base.LivePlayerController
import com.talsazo.hrd.base.mvp.BaseMvpActivity
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.classes.Session
import com.talsazo.hrd.data.model.response.success.live.Answer
import com.talsazo.hrd.data.model.response.success.live.LastMessenger
import com.talsazo.hrd.data.model.response.success.live.Live
import com.talsazo.hrd.data.model.response.success.live.Question
import com.talsazo.hrd.data.model.response.success.live.Reaction
import com.talsazo.hrd.data.model.response.success.live.ReactionList
import com.talsazo.hrd.data.model.response.success.messenger.NewMessage
import com.talsazo.hrd.data.remote.ServiceResult
import com.talsazo.hrd.ui.main.content.main.live.detail.LiveDetailActivity
import com.talsazo.hrd.util.LabelUtils
import com.talsazo.hrd.util.KeyboardUtil
import com.talsazo.hrd.util.DateTimeHelper
import com.talsazo.hrd.util.NetworkChecker
import com.talsazo.hrd.util.ThemeUtils
import com.franmontiel.persistentcookiejar.PersistentCookieJar
import com.franmontiel.persistentcookiejar.cache.SetCookieCache
import com.franmontiel.persistentcookiejar.persistence.SharedPrefsCookiePersistor
import com.google.android.exoplayer2.Player

import extensions.bindSendIcon
import extensions.gone
import extensions.scrollToBottom
import extensions.setBackgroundColorHex
import extensions.setImageRes
import extensions.setTextColorRes
import extensions.setTintColor
import extensions.visible

import java.util.Timer
import java.util.TimerTask
import java.util.concurrent.TimeUnit

import javax.inject.Inject

import kotlinx.android.synthetic.main.activity_live_chat.*

import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.WebSocket

import org.json.JSONObject

import logging.Logger

/**
 * Implements LiveChatView so the presenter attached in onCreate can push results back. Several
 * fields are public vars, and the two runnables, the player listener and the presenter callbacks
 * all read and write them.
 */
class LiveChatActivity : BaseMvpActivity(), LiveChatView {

    /**
     * Kept as a field so the scroll listener can ask it for the first visible position.
     */
    private lateinit var layoutManager: LinearLayoutManager
    /**
     * Set only from the LIVE_DATA extra in readIntentExtras. Nearly every lifecycle method reads
     * it, so it must be set before setupViews runs.
     */
    private lateinit var live: Live
    /**
     * Stays 0 when the screen is opened through startLive, because getInt defaults to 0. Any other
     * value switches joining and progress stamps to the class variants and shows the llFrom row.
     */
    private var classesId: Int = 0
    private var parentContent: Session.ParentContent? = null
    private var isFromSchedule: Boolean = false
    private var learningPathId: Int = 0
    private var learningPathSectionId: Int = 0
    /**
     * False until the first page arrives. After that, showMessages prepends pages instead of
     * replacing the list.
     */
    private var messagesLoaded = false
    /**
     * Counts heart taps between ticks. Any non-zero count sends a single reaction event on the
     * next tick and is reset to 0. For example, five taps within one 3 s tick produce one event.
     */
    private var reactionCount = 0
    /**
     * Refreshed by the scroll listener. When true, new or synced messages scroll the list to the
     * end.
     */
    private var atBottom = false
    /**
     * Set once the first scroll to the bottom has happened and the comment box has been shown or
     * hidden. Paging at the top of the list and reaction sending both wait for it.
     */
    private var commentLayoutShown = false
    /**
     * Together with fullscreen, decides whether updateQuestionPlayback shows the popup layout or
     * the info layout.
     */
    var questionResultShown = false
    var fullscreen = false
    var messagesSyncing = false
    /**
     * Passed unchanged to questionHelper. showQuestion sets it to 0 for an input form and to 1 for
     * every other question view.
     */
    var questionMode = 99
    /**
     * Whole second of the last synced batch. A value of 0 makes the next sync take every message
     * already due.
     */
    var lastSyncPosition = 0
    /**
     * Filled only by showQuestions. Reads are guarded by questionsLoaded.
     */
    lateinit var questionList: ArrayList<Question>
    /**
     * Index in questionList of nextQuestion. showNextQuestion reads it directly.
     */
    private var nextQuestPosition = 0
    var nextQuestion: Question? = null
    /**
     * Start, in seconds, of the rerun message window last requested.
     */
    private var resumePosition = 0f
    /**
     * Width of each message window. For example, resumePosition 120 requests messages from 120 to
     * 150.
     */
    private var windowSeconds = 30f
    var questionsLoaded = false
    /**
     * Set when updateProgress reports an interrupt. The next report with a live stream restarts
     * the screen, and while it is set onDestroy does not close the socket.
     */
    var hasError = false
    /**
     * Set by a seek so that the next showLastMessenger clears the old messages before the new
     * window's messages are synced.
     */
    private var pendingSeek = false
    /**
     * Highest whole second played so far. It is only raised, except when playback ends, where the
     * end position is written to it.
     */
    var maxPlayedSeconds = 0
    /**
     * Grows by 3 on each questionTickTask run. It is sent twice in every slot stamp.
     */
    var tickCount = 0
    /**
     * request and webSocket are built in showReaction. Every send in this class needs that to have
     * happened first.
     */
    lateinit var request: Request
    lateinit var webSocket: WebSocket

    @Inject
    lateinit var presenter: LiveChatPresenter
    @Inject
    lateinit var adapter: LiveChatAdapter
    @Inject
    lateinit var exoPlayer: LivePlayerController
    /**
     * Filled only through setDataManager. It is read from setupViews onward.
     */
    private lateinit var dataManager: DataManager

    /**
     * Handed to adapter.init. Nothing else in this class adds to it.
     */
    private val messages = arrayListOf<NewMessage>()
    /**
     * Latest window of rerun messages. messageSyncTask filters its results on every run.
     */
    private var lastMessenger: LastMessenger? = null
    /**
     * Next page to ask the socket for. A null value from showMessages stops live paging.
     */
    private var messagePage: Int? = 1
    /**
     * Blocks further page requests until showMessages delivers the pending page.
     */
    private var moreMessagesRequested = false
    /**
     * Taken from the first entry in showReactionList. The heart icon only becomes visible once it
     * is set.
     */
    private lateinit var reactionId: String

    private val questionHelper = QuestionPopup()

    /**
     * Both runnables and the delayed reaction animations are posted here. onDestroy removes all of
     * them at once.
     */
    private val handler = Handler(Looper.getMainLooper())

    // Every 3 seconds: sends pending reactions and shows the next question once playback reaches it
    private val questionTickTask = object : Runnable {
        override fun run() {
            // Whole seconds of playback, truncated by getPlaybackSeconds.
            val duration = getPlaybackSeconds()
            tickCount += 3
            // Reactions are held back until the comment layout has been decided.
            if (reactionCount != 0 && commentLayoutShown) {
                sendRerunReaction()
            }

            // Needs questions, a pending next question and a player that is READY with
            // playWhenReady set, so a paused player never triggers a question.
            if (questionsLoaded && nextQuestion != null && isVideoReady()
            ) {
                Logger.debug("----------------------------> now duration $duration")
                Logger.debug("------------------> nextQuestion duration ${nextQuestion?.duration!!}")
                // With a next question at 45 s, a tick at 46 s shows it. Because ticks are 3 s
                // apart, a question can appear up to about 3 s after its time.
                if (duration >= nextQuestion?.duration!!) {
                    showNextQuestion()
                }
            }

            // Reposts itself, so only removeCallbacks on this handler ends the loop.
            handler.postDelayed(this, 3000)
        }
    }

    // Every second: shows the rerun messages whose time has been reached
    private val messageSyncTask = object : Runnable {

        override fun run() {
            val currentTime = getPlaybackSeconds()
            // Skips the run while a previous batch is still being appended. finishSync clears the
            // flag.
            if (!messagesSyncing) {
                // On the first sync every message already due is shown, except those with duration
                // 0. After that the window runs from just after the last synced whole second up to
                // now. For example, lastSyncPosition 12 and currentTime 15 select messages with
                // duration above 12 up to 15.
                val candidateMessages = if (lastSyncPosition == 0) {
                    lastMessenger?.results?.filter { it.duration!! <= currentTime && it.duration != 0 }
                } else {
                    lastMessenger?.results?.filter { it.duration!! <= currentTime && it.duration!! > lastSyncPosition }
                }
                // The flag and position are set before the UI post, so the next one-second run
                // neither reselects nor overlaps this batch.
                if (!candidateMessages.isNullOrEmpty()) {
                    messagesSyncing = true
                    lastSyncPosition = currentTime.toInt()
                    runOnUiThread {
                        displayMessages(candidateMessages)
                    }
                }
            }
            handler.postDelayed(this, 1000)
        }

        // Appends a copy of the batch. The callback runs finishSync once the adapter is done.
        private fun displayMessages(candidateMessages: List<NewMessage>) {
            adapter.appendMessages(
                ArrayList(candidateMessages),
                { finishSync() }
            )
        }

        // Lets the next run sync again, and follows the new messages only if the user was already
        // at the bottom.
        private fun finishSync() {
            messagesSyncing = false
            if (atBottom) {
                rvItem.scrollToBottom()
            }
        }
    }

    companion object launcher {
        /**
         * Opens the screen for a class session with request code 999. The extra keys must match
         * the ones readIntentExtras reads.
         */
        fun startForResult(
            activity: Activity,
            classesId: Int,
            mParentContent: Session.ParentContent,
            mLive: Live,
            isFromSchedule: Boolean,
            learningPathId: Int,
            learningPathSectionId: Int
        ) {
            val intent = Intent(activity, LiveChatActivity::class.java)
            intent.putExtra("LIVE_DATA", mLive as Parcelable)
            intent.putExtra("EXTRAS_CLASSES_ID", classesId)
            intent.putExtra("EXTRAS_PARENT_CONTENT", mParentContent as Parcelable)
            intent.putExtra("EXTRAS_IS_FROM_SCHEDULE", isFromSchedule)
            intent.putExtra("EXTRAS_LEARNINGPATH_ID", learningPathId)
            intent.putExtra("EXTRAS_LEARNINGPATH_SECTION_ID", learningPathSectionId)
            activity.startActivityForResult(intent, 999)
        }

        /**
         * Passes only LIVE_DATA, so classesId and the learning path ids read as 0 and
         * isFromSchedule as false.
         */
        fun startLive(
            activity: Activity,
            mLive: Live
        ) {
            val intent = Intent(activity, LiveChatActivity::class.java)
            intent.putExtra("LIVE_DATA", mLive as Parcelable)
            activity.startActivity(intent)
        }
    }

    //Lifecycle
    override fun onCreate(
        savedInstanceState: Bundle?
    ) {
        super.onCreate(savedInstanceState)
        // Injection must come first, because presenter, adapter and exoPlayer are lateinit fields
        // filled here.
        activityComponent.inject(this)
        presenter.attachView(this)
        // OK is the default result, so the caller gets it whichever way the screen closes.
        setResult(Activity.RESULT_OK)

        showLoading()
        // Must run before setupViews and initPlayback, which both read live and classesId.
        readIntentExtras()
        setupViews()
        initPlayback()
        // Initialises the player. This happens before addPlayerListener below reads
        // exoPlayer.player.
        refreshChatEnabled()

        // Applies fullscreen when the screen opens already in landscape.
        if (resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            fullscreen = true
            exoPlayer.setLandscapeOrientation()
            exoPlayer.restorePortraitLayout()
            window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
        }

        // Only status 5 listens to seeks and play state. questionTickTask, posted next, starts for
        // every status.
        if (live.status == 5) {
            addPlayerListener()
        }

        handler.post(questionTickTask)
    }

    override fun onResume() {
        Logger.debug("-------------------------------------------- onResume")
        // Reapplies the fullscreen state at the player's start position before the screen resumes.
        exoPlayer.applyFullScreenState(fullscreen, exoPlayer.getStartPosition())
        // Live statuses resume playback on their own. Status 5 waits for the user.
        when (live.status) {
            1 -> exoPlayer.resume()
            2 -> exoPlayer.resume()
        }
        super.onResume()
    }

    override fun onPause() {
        Logger.debug("-------------------------------------------- onPause")
        exoPlayer.pause()
        // Status 5 stamps progress on every pause.
        if (live.status == 5) {
            reportPlaybackProgress()
        }
        super.onPause()
    }

    override fun onDestroy() {
        Logger.debug("-------------------------------------------- onDestroy")
        presenter.detachView()
        // Clears every pending runnable and reaction animation before the player is released.
        handler.removeCallbacksAndMessages(null)
        if (live.status == 5) {
            handler.removeCallbacks(questionTickTask)
            handler.removeCallbacks(messageSyncTask)
            exoPlayer.release()
            exoPlayer.cancelTimer()
        } else {
            handler.removeCallbacks(questionTickTask)
            handler.removeCallbacks(messageSyncTask)
            exoPlayer.release()
            exoPlayer.cancelTimer()
            // Sends close code 1000 only when the socket was built and no interrupt is pending.
            if (!hasError && ::webSocket.isInitialized) {
                webSocket.close(1000, "exit")
            }
        }
        super.onDestroy()
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        Logger.debug("-------------------------- onConfigurationChanged")
        super.onConfigurationChanged(newConfig)
        // Landscape hides the class row and turns on fullscreen. Portrait shows the row again only
        // for class sessions.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            llFrom.visibility = View.GONE
            fullscreen = true
            exoPlayer.setLandscapeOrientation()
            exoPlayer.restorePortraitLayout()
            window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
        } else {
            if (classesId != 0) {
                llFrom.visibility = View.VISIBLE
            }
            fullscreen = false
            exoPlayer.setPortraitOrientation()
            exoPlayer.restorePortraitLayout()
            window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
        }
        // Fullscreen changed, so the question layout is picked again.
        updateQuestionPlayback()
    }

    override fun onBackPressed() {
        // In fullscreen, back leaves fullscreen instead of closing the screen.
        if (exoPlayer.isFullScreen) {
            exoPlayer.setPortraitOrientation()
            exoPlayer.restorePortraitLayout()
            fullscreen = exoPlayer.isFullScreen
            updateQuestionPlayback()
        } else {
            setResult(Activity.RESULT_OK)
            super.onBackPressed()
            // Plays the slide-out transition after the screen finishes.
            overridePendingTransition(R.transition.stay, R.transition.slide_out_up)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_live_chat
    }

    override fun showLoading() {

    }

    override fun hideLoading() {

    }

    /**
     * If there are no extras at all, live stays unset and every later read of it fails.
     */
    fun readIntentExtras() {
        val extras = intent.extras
        if (extras != null) {
            // The !! throws when LIVE_DATA is missing.
            live = extras.getParcelable("LIVE_DATA")!!
            classesId = extras.getInt("EXTRAS_CLASSES_ID")
            parentContent = extras.getParcelable("EXTRAS_PARENT_CONTENT")
            isFromSchedule = extras.getBoolean("EXTRAS_IS_FROM_SCHEDULE")
            learningPathId = extras.getInt("EXTRAS_LEARNINGPATH_ID")
            learningPathSectionId = extras.getInt("EXTRAS_LEARNINGPATH_SECTION_ID")
        }
    }

    /**
     * Does nothing when the network check fails. Status 1 or 2 opens the socket and joins the
     * session. Status 5 loads the action log and the first message window.
     */
    fun initPlayback() {
        if (NetworkChecker.checkNetworkConnected(this, true, dataManager)) {
            when (live.status) {
                1, 2 -> {
                    presenter.startSocket()
                    if (classesId != 0) {
                        presenter.requestClassJoin(
                            classesId,
                            parentContent?.id ?: 0,
                            live.id,
                            isFromSchedule,
                            learningPathId,
                            learningPathSectionId
                        )
                    } else {
                        presenter.requestLiveJoin(live.id)
                    }
                }
                5 -> {
                    // For example, a saved resume point of 90 requests messages from 90 to 120.
                    resumePosition = live.transaction?.progress?.duration_resume?.toFloat() ?: 0f
                    presenter.requestLiveActionLog(live.id)
                    presenter.requestLiveActionMessenger(
                        live.id,
                        resumePosition,
                        resumePosition + windowSeconds
                    )
                }
            }
        }
    }

    //Presenter callbacks
    override fun refresh() {
        // Fills the labels from dataManager's dictionary and applies the primary colour.
        edtChat.hint = String.format("%s...", dataManager.getDict("write_text"))

        tvTitle.text = live.name
        tvProvider.text = LabelUtils().formatProvider(live.provider?.name, dataManager)

        // update color
        layoutDate.setBackgroundColorHex(dataManager.primaryColor)

        tvTitleInfo.text = dataManager.getDict("this_live_has_ended")
        tvInfo.text = dataManager.getDict("thank_you_for_watching")
        tvOk.text = dataManager.getDict("ok")
        tvInfo2.text = dataManager.getDict("close_comment")

        // Gives the scroll-down button the primary colour, passed through ThemeUtils.withOpacity
        // with 50.
        val bgBtnChatEnableDrawable = ThemeUtils.withOpacity(
            dataManager.primaryColor,
            50
        )
        imgDown.setBackgroundColorHex(
            bgBtnChatEnableDrawable
        )

        //Time
        val date = DateTimeHelper.convertDateTime(live.datetime_start)

        tvTimeInfo.text = DateTimeHelper.formatDate(date)
        tvTimer.text = DateTimeHelper.formatTime(date)

        // Set status
        when (live.status) {
            1, 2 -> {
                tvLive.text = dataManager.getDict("live")
                tvStatus.gone()
            }
            else -> {
                layoutStatus.gone()
                layoutViewer.gone()
                tvStatus.visible()
                tvStatus.setTextColorRes(
                    R.color.red
                )
                tvStatus.text = dataManager.getDict("rerun")
            }
        }
    }

    /**
     * integer is the next page number, or null when there are no more pages.
     */
    override fun showMessages(
        mMessageList: ArrayList<NewMessage>,
        integer: Int?
    ) {
        // Written before the UI post, so a page request made in the meantime already sees the new
        // value.
        messagePage = integer
        runOnUiThread {
            moreMessagesRequested = false
            // Once the first page has been loaded, later pages are added above the existing
            // messages.
            if (messagesLoaded) {
                adapter.prependMessages(mMessageList)
                adapter.notifyDataSetChanged()
                if (commentLayoutShown) {
                    rvItem.scrollToPosition(23)
                } else {
                    // The first later page finishes the initial load: it scrolls to the end and
                    // shows the comment box when comments are on and the screen is not fullscreen.
                    commentLayoutShown = true
                    rvItem.scrollToBottom()

                    if (live.is_comment_enabled && !fullscreen) {
                        layoutComment.visibility = View.VISIBLE
                    } else {
                        layoutComment.gone()
                    }
                }
            } else {
                messagesLoaded = true
                adapter.setMessages(mMessageList)
                adapter.notifyDataSetChanged()

                // A first page of fewer than 24 messages with no further page is complete, so the
                // comment box is decided here and not when the next page arrives.
                if (mMessageList.size < 24 && integer == null && !commentLayoutShown) {
                    commentLayoutShown = true
                    rvItem.scrollToBottom()
                    if (live.is_comment_enabled && !fullscreen) {
                        layoutComment.visibility = View.VISIBLE
                    } else {
                        layoutComment.gone()
                    }
                }
                // Always asks for one more page after the first. For status 5 this requests the
                // same window again.
                requestMoreMessages()
            }
            hideLoading()
        }
    }

    /**
     * Adds the message and follows it only when the list was already at the bottom.
     */
    override fun showNewMessage(newMessage: NewMessage) {
        runOnUiThread {
            adapter.addMessage(newMessage)
            adapter.notifyDataSetChanged()
            if (atBottom) rvItem.scrollToBottom()
        }
    }

    /**
     * Despite the name, this resets only question state: it collapses the question sections and
     * then picks the layout again.
     */
    override fun clearMessages() {
        runOnUiThread {
            questionResultShown = false
            questionHelper.collapseSections { updateQuestionPlayback() }
        }
    }

    /**
     * Expects a non-empty list, because first() throws on an empty one.
     */
    override fun showQuestions(mQuestionList: ArrayList<Question>) {
        this.questionList = mQuestionList
        nextQuestion = questionList.first()
        questionsLoaded = true
    }

    /**
     * With statusRtmp false, code 3 or 5 shows the ended panel and any other code shows the reload
     * cover. With statusRtmp true, the ended panel is hidden, and an earlier interrupt causes a
     * restart.
     */
    override fun updateProgress(
        code: Int,
        statusRtmp: Boolean,
        last_duration: Float?
    ) {
        runOnUiThread {
            Logger.debug("-----------------------------------> status = $code")
            Logger.debug("-----------------------------------> status_rtmp = $statusRtmp")
            if (!statusRtmp) {
                when (code) {
                    3, 5 -> {
                        Logger.debug("------------------------------------------- live LIVE_STATUS_RERUN, LIVE_STATUS_LIVE_END")
                        if (fullscreen) {
                            exoPlayer.setPortraitOrientation()
                            exoPlayer.restorePortraitLayout()
                        }

                        exoPlayer.setCoverVisible(false)
                        layoutReload.visibility = View.GONE
                        layoutLiveEnded.visibility = View.VISIBLE
                    }
                    else -> {
                        Logger.debug("------------------------------------------- live LIVE_STATUS_LIVE_INTERRUPT")
                        Logger.debug("------------------------------------------- live last_interrupt_duration $last_duration")
                        this.hasError = true
                        exoPlayer.pause()
                        exoPlayer.setCoverVisible(true)
                        layoutReload.visibility = View.VISIBLE
                    }
                }
            } else {
                Logger.debug("------------------------------------------- live else")
                layoutLiveEnded.visibility = View.GONE

                if (this.hasError) {
                    Logger.debug("------------------------------------------- live else isSomeThingWrong")
                    // Closes the old socket before restarting, because onDestroy skips the close
                    // while hasError is set.
                    webSocket.close(1000, "exit")
                    this.hasError = false
                    layoutReload.gone()
                    exoPlayer.position = 0
                    exoPlayer.setCoverVisible(false)
                    restartActivity()
                }
            }
        }
    }

    /**
     * Finishes this screen and starts the same intent again, so the new instance reads the same
     * extras and starts from scratch.
     */
    private fun restartActivity() {
        finish()
        startActivity(intent)
    }

    override fun showOnlineCount(online_count: Int) {
        runOnUiThread {
            layoutViewer.visible()
            tvViewCount.text = online_count.toString()
        }
    }

    /**
     * Replaces the message window and decides whether to move the window or to sync from it.
     */
    override fun showLastMessenger(mLastMessenger: LastMessenger) {
        this.lastMessenger = mLastMessenger

        if (pendingSeek) {
            adapter.clearMessages()
            pendingSeek = false
        }

        // When the window ends before the playback position, the next window is fetched. For
        // example, a window ending at 150 s with playback at 170 s requests 150 to 180.
        if (mLastMessenger.duration_end.toInt() < getPlaybackSeconds().toInt()) {
            resumePosition = mLastMessenger.duration_end
            requestPlaybackWindow()
            pendingSeek = false
            handler.removeCallbacks(messageSyncTask)
        } else {
            // Removing before posting keeps a single sync loop running.
            handler.removeCallbacks(messageSyncTask)
            handler.post(messageSyncTask)
        }
    }

    /**
     * Converts seconds to milliseconds for the seek.
     */
    override fun showUnreadCount(unread_duration: Int) {
        // Called from the socket's thread, as the other socket events; the player is the UI thread's.
        runOnUiThread { exoPlayer.player?.seekTo(unread_duration * 1000L) }
    }

    override fun showAlertError(alertError: Int) {
        runOnUiThread { ServiceResult.onAlertError(this, alertError, dataManager) }
    }

    override fun onThrowable(throwable: Throwable) {
        runOnUiThread {
            Logger.error(throwable.message.toString())
            showToast2(throwable.message.toString())
            ServiceResult.onThrowableException(this, throwable)
        }
    }

    override fun setDataManager(mDataManager: DataManager) {
        dataManager = mDataManager
    }

    /**
     * Type 0 is a questionnaire and type 1 is a choice question. mIsCorrect true shows the answer
     * form, and false shows the result view.
     */
    override fun showQuestion(
        mQuestion: Question,
        mResultList: ArrayList<Answer>?,
        mIsCorrect: Boolean
    ) {

        runOnUiThread {
            // Collapses any earlier question before the new one is shown.
            clearMessages()
            questionResultShown = true

            when (mQuestion.detail.type) {
                0 -> if (mIsCorrect) {
                    questionMode = 0
                    questionHelper.showQuestionnaireInput(
                        mQuestion,
                        { question, answer, answerId ->
                            sendQuestionAnswer(
                                question,
                                answer,
                                answerId
                            )
                        },
                        { updateQuestionPlayback() }
                    )
                } else {
                    questionMode = 1
                    questionHelper.showQuestionnaireResult(mQuestion) { updateQuestionPlayback() }
                }
                1 -> {
                    questionMode = 1
                    if (mIsCorrect) {
                        questionHelper.showChoiceQuestion(
                            mQuestion,
                            mResultList,
                            { question, answer, answerId ->
                                sendQuestionAnswer(
                                    question,
                                    answer,
                                    answerId
                                )
                            },
                            { updateQuestionPlayback() }
                        )
                    } else {
                        questionHelper.showChoiceResult(mQuestion) { updateQuestionPlayback() }
                    }
                }
            }
        }
    }

    /**
     * Builds the socket URL by replacing "api/" in the api_url string. For example, live id 42
     * turns a base ending in api/ into one ending in websocket/live/app/user/42/.
     */
    override fun showReaction(webSocketListener: LiveChatPresenter.LiveWebSocketListener) {
        Logger.debug("--------------------------------------------- setSocket")
        if (NetworkChecker.checkNetworkConnected(this, true, dataManager)) {
            val baseUrl = getString(R.string.api_url)
            val url = baseUrl.replace("api/", "websocket/live/app/user/${live.id}/")
            request = Request.Builder().url(url).build()
            // Cookies come from a persistent jar backed by SharedPreferences, so stored cookies go
            // with the handshake. The read timeout is 3 seconds.
            webSocket = OkHttpClient.Builder()
                .cookieJar(
                    PersistentCookieJar(
                        SetCookieCache(),
                        SharedPrefsCookiePersistor(this)
                    )
                )
                .readTimeout(3L, TimeUnit.SECONDS)
                .build()
                .newWebSocket(request, webSocketListener)
        }
    }

    /**
     * Only the first reaction's id is kept. The heart button stays hidden when the list is empty.
     */
    override fun showReactionList(mReactionList: ArrayList<ReactionList>) {
        Logger.debug("------------------------------- mReactionList $mReactionList")
        if (mReactionList.isNotEmpty()) {
            reactionId = mReactionList[0].id.toString()
            runOnUiThread {
                iconHeart.visible()
            }
        }
    }

    override fun showReactions(mReactionShow: MutableList<Reaction>) {
        for (i in mReactionShow.indices) {
            // Each incoming reaction animates after a random 100–2800 ms delay, which spreads a
            // batch across one 3 s tick. The delayed animation is posted on the main handler.
            val ranDelay = (100..2800).random().toLong()
            handler.postDelayed({
                showReactionAnimation()
            }, ranDelay)
        }

    }

    //UI
    private fun setupRecyclerView() {
        rvItem.visible()
        layoutManager = LinearLayoutManager(this)
        rvItem.layoutManager = layoutManager
        rvItem.adapter = adapter
        rvItem.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                val firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition()
                // The list cannot scroll further down, which means it is at the last item.
                atBottom = !recyclerView.canScrollVertically(1)
                if (!atBottom && !exoPlayer.isFullScreen) {
                    imgDown.visible()
                    imgDown.setOnClickListener {
                        onScrollToBottomClicked()
                    }
                } else {
                    imgDown.gone()
                }
                // Reaching the first item asks for an older page, but only after the initial load
                // has finished.
                if (messagesLoaded && commentLayoutShown && firstVisibleItemPosition == 0) {
                    requestMoreMessages()
                }
            }
        })
    }

    /**
     * The adapter is told whether this is a status 5 session.
     */
    private fun bindMessages() {
        adapter.init(
            this, dataManager, messages, live.status == 5
        )
    }

    /**
     * Needs live and dataManager. Every status starts with a chat-ready notice and a user-id load
     * from the presenter.
     */
    fun setupViews() {
        presenter.notifyChatReady()
        presenter.loadUserId()
        questionHelper.bindViews(imvQuestionPopup, layoutQuestion, mainLayout, dataManager)
        bindMessages()
        setupRecyclerView()

        // When comments are disabled, the list and input are replaced by the no-content layout.
        if (live.is_comment_enabled) {
            layoutNoContent.gone()
        } else {
            rvItem.gone()
            layoutComment.gone()
            layoutNoContent.visible()
        }

        // Class sessions show the class name row and a back button.
        if (classesId != 0) {
            llFrom.visibility = View.VISIBLE
            tvFrom.text = parentContent?.name ?: ""

            imgBack.setOnClickListener { onBackClicked() }
        } else {
            llFrom.visibility = View.GONE
        }

        setupListeners()
    }

    private fun setupListeners() {
        iconSend.setTintColor(
            dataManager.buttonDisableColor
        )

        layoutReload.setOnClickListener { onExitClicked() }

        edtChat.setOnClickListener { onInputClicked() }

        edtChat.bindSendIcon(
            dataManager.buttonDisableColor,
            dataManager.primaryColor,
            iconSend
        )
        iconSend.setOnClickListener { onSendClicked() }

        iconHeart.setOnClickListener { onReactionClicked() }

        // The live detail button is shown only outside class sessions.
        if (classesId != 0) {
            imgLiveDetail.visibility = View.GONE
        } else {
            imgLiveDetail.visibility = View.VISIBLE
            imgLiveDetail.setOnClickListener { onLiveDetailClicked() }
        }

        tvOk.setOnClickListener { onOkClicked() }
    }

    /**
     * The popup layout is used only when the screen is fullscreen and a question result is
     * showing. Every other case uses the info layout.
     */
    private fun updateQuestionPlayback() {
        if (fullscreen && questionResultShown) {
            questionHelper.showPopupLayout(questionMode)
        } else {
            questionHelper.showInfoLayout(questionMode)
        }
    }

    /**
     * Chat input is enabled only for status 1 or 2 with comments on. Playback starts from the
     * saved resume second, defaulting to 0.
     */
    private fun refreshChatEnabled() {
        val isEnabled =
            (live.status == 1 || live.status == 2) && live.is_comment_enabled

        runOnUiThread {
            exoPlayer.initPlayer(this, dataManager.primaryColor, playerView, true, true, live.image)
            exoPlayer.setupLivePlayer(live.status!!, layoutComment, edtChat, true, isEnabled)
            exoPlayer.playUrl(
                live.url,
                true,
                live.transaction?.progress?.duration_resume ?: 0,
                live.duration?.toInt() ?: 0
            )
        }
    }

    //Actions
    private fun requestPlaybackWindow() {
        presenter.requestLiveActionMessenger(
            live.id,
            resumePosition,
            resumePosition + windowSeconds
        )
    }

    /**
     * Integer division truncates, so 12,999 ms becomes 12.0. A missing player gives 0.
     */
    private fun getPlaybackSeconds(): Float {
        return ((exoPlayer.player?.currentPosition ?: 0L) / 1000).toFloat()
    }

    /**
     * When the player is null the first comparison is false, so the !! is reached only with a
     * player present.
     */
    fun isVideoReady(): Boolean {
        return exoPlayer.player?.playbackState == Player.STATE_READY &&
            exoPlayer.player?.playWhenReady!!
    }

    /**
     * Raises maxPlayedSeconds first and then sends the stamp with the current second. Class
     * sessions add the class, parent and learning path ids.
     */
    private fun reportPlaybackProgress() {
        if (maxPlayedSeconds < getPlaybackSeconds()) {
            maxPlayedSeconds = getPlaybackSeconds().toInt()
        }
        if (classesId != 0) {
            presenter.requestClassSlotStamp(
                classesId, (parentContent?.id ?: 0),
                live.id,
                10,
                getPlaybackSeconds().toInt(),
                tickCount,
                tickCount,
                maxPlayedSeconds,
                "app",
                isFromSchedule,
                learningPathId,
                learningPathSectionId
            )
        } else {
            presenter.requestLiveSlotStamp(
                live.id,
                10,
                getPlaybackSeconds().toInt(),
                tickCount,
                tickCount,
                maxPlayedSeconds,
                "app"
            )
        }
    }

    /**
     * Live sessions request the next page over the socket, guarded by the page and pending flags.
     * Status 5 fetches the current window again.
     */
    private fun requestMoreMessages() {
        when (live.status) {
            1, 2 -> {
                if (messagePage != null && !moreMessagesRequested) {
                    moreMessagesRequested = true
                    val msgObject = JSONObject()
                    val dataObject = JSONObject()
                    dataObject.put("page", messagePage!!)
                    msgObject.put("event", "message_list")
                    msgObject.put("data", dataObject)
                    Logger.debug("------------------> onLoadMore page: $msgObject")
                    webSocket.send(msgObject.toString())
                }
            }
            5 -> {
                presenter.requestLiveActionMessenger(
                    live.id,
                    resumePosition,
                    resumePosition + windowSeconds
                )
            }
        }

    }

    /**
     * A null answer or choice id is sent as an empty string.
     */
    private fun sendQuestionAnswer(
        mQuestion: Question,
        answer: String?,
        answerId: String?
    ) {
        val msgObject = JSONObject()
        val dataObject = JSONObject()
        dataObject.put(
            "question_id",
            mQuestion.detail.id
        )
        dataObject.put(
            "choice_id",
            answerId ?: ""
        )
        dataObject.put("value", answer ?: "")
        msgObject.put("event", "answer_question")
        msgObject.put("data", dataObject)
        Logger.debug("------------------> send Answer: $msgObject")
        webSocket.send(msgObject.toString())
    }

    /**
     * Sends one reaction for all taps counted since the last tick, then resets the count.
     */
    fun sendRerunReaction() {
        val msgObject = JSONObject()
        val dataObject = JSONObject()
        dataObject.put("reaction_id", reactionId)
        msgObject.put("event", "reaction")
        msgObject.put("data", dataObject)
        Logger.debug("------------------> send: $msgObject")
        webSocket.send(msgObject.toString())
        reactionCount = 0
    }


    /**
     * A null message sends nothing, but the list still scrolls to the end and the scroll-down
     * button is hidden.
     */
    private fun sendMessage(message: String?) {
        message?.let {
            val msgObject = JSONObject()
            val dataObject = JSONObject()
            dataObject.put("type", 0)
            dataObject.put("message", message)
            msgObject.put("event", "message")
            msgObject.put("data", dataObject)
            Logger.debug("------------------> send: $msgObject")
            webSocket.send(msgObject.toString())
        }
        runOnUiThread {
            rvItem.scrollToBottom()
            imgDown.gone()
        }
    }

    /**
     * A position jump resynchronises the rerun. Play state changes start or stop the question
     * tick.
     */
    private fun addPlayerListener() {
        val player = exoPlayer.player
        player?.addListener(object : Player.Listener {
            override fun onPositionDiscontinuity(oldPosition: Player.PositionInfo, newPosition: Player.PositionInfo, reason: Int) {
                handleRerunSeek()
                Logger.debug("----------------------------------- onSeekProcessed ${getPlaybackSeconds()}")
            }

            override fun onPlayerStateChanged(
                isPlaying: Boolean,
                playbackState: Int
            ) {
                if (isPlaying) {
                    // At the end of playback, both loops stop, the end position becomes
                    // maxPlayedSeconds and progress is stamped.
                    if (playbackState == Player.STATE_ENDED) {
                        if (isPlaying) {
                            handler.removeCallbacks(messageSyncTask)
                            handler.removeCallbacks(questionTickTask)
                            pendingSeek = false
                        }

                        maxPlayedSeconds = getPlaybackSeconds().toInt()
                        reportPlaybackProgress()
                    } else {
                        // Removing before posting keeps a single tick loop when play resumes.
                        handler.removeCallbacks(questionTickTask)
                        handler.post(questionTickTask)
                    }
                } else {
                    // On pause, the furthest position is recorded and the tick stops.
                    if (maxPlayedSeconds < getPlaybackSeconds()) maxPlayedSeconds =
                        getPlaybackSeconds().toInt()

                    handler.removeCallbacks(questionTickTask)
                }
            }
        })
    }

    /**
     * After a seek in status 5, syncing restarts from the new second: the window moves there, and
     * the first sync takes every message already due.
     */
    private fun handleRerunSeek() {
        if (live.status == 5) {
            handler.removeCallbacks(messageSyncTask)
            resumePosition = getPlaybackSeconds()
            lastSyncPosition = 0
            pendingSeek = true
            requestPlaybackWindow()
            checkQuestionTiming()
        }
    }

    /**
     * Finds the last question strictly before now and the first strictly after. With questions at
     * 30, 60 and 90 and a seek to 70, the previous is 60 and the next is 90 at index 2. A question
     * at exactly the current second is neither.
     */
    private fun checkQuestionTiming() {
        if (questionsLoaded) {
            val preQuest = questionList.lastOrNull {
                it.duration!! < getPlaybackSeconds()
            }
            nextQuestion =
                questionList.firstOrNull { it.duration!! > getPlaybackSeconds() }
            nextQuestPosition = questionList.indexOf(nextQuestion)

            Logger.debug("------------------ preQuestion ${preQuest?.duration}")
            Logger.debug("------------------ nextQuestion ${nextQuestion?.duration}")

            // Shows the previous result, collapses on "unpublish", and clears when no question has
            // passed yet.
            if (preQuest != null) {
                when (preQuest.code) {
                    "question_result" -> {
                        questionResultShown = true
                        showQuestion(preQuest, null, false)
                    }
                    "unpublish" -> clearMessages()
                }
            } else {
                clearMessages()
            }
        }
    }

    /**
     * Acts on the question at nextQuestPosition: "question_result" shows its result and
     * "unpublish" collapses the sections.
     */
    private fun showNextQuestion() {
        val nQuest = questionList[nextQuestPosition]
        nQuest.let {
            when (it.code) {
                "question_result" -> {
                    questionResultShown = true
                    showQuestion(it, null, false)
                }
                "unpublish" -> clearMessages()
            }
        }
        Logger.debug("----------------------------- mQuestionList.size${questionList.size}")
        Logger.debug("----------------------------- nextQuestPosition$nextQuestPosition")

        // On the last question the position stays where it is and nextQuestion is cleared.
        // Otherwise both move to the following entry.
        if (nextQuestPosition != questionList.size - 1) {
            nextQuestPosition++
            nextQuestion = questionList[nextQuestPosition]
        } else {
            nextQuestion = null
        }
    }

    /**
     * Reactions can be shown from delayed posts, so the animation is run on the UI thread.
     */
    private fun showReactionAnimation() {
        runOnUiThread {
            playHeartAnimation(this)
        }
    }

    /**
     * Adds a new heart view to flRow on every call and plays one of four animations, chosen at
     * random.
     */
    private fun playHeartAnimation(activity: Activity) {
        val imageView = ImageView(activity)
        imageView.layoutParams = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.WRAP_CONTENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
        )
        imageView.setImageRes(R.drawable.ic_heart)
        activity.flRow.addView(imageView)
        val amNew1 = AnimationUtils.loadAnimation(
            activity,
            R.anim.new_love_type_1
        )
        val amNew2 = AnimationUtils.loadAnimation(
            activity,
            R.anim.new_love_type_2
        )
        val amNew3 = AnimationUtils.loadAnimation(
            activity,
            R.anim.new_love_type_3
        )
        val amNew4 = AnimationUtils.loadAnimation(
            activity,
            R.anim.new_love_type_4
        )
        val randomNum = (0..3).random()
        when (randomNum) {
            0 -> imageView.startAnimation(amNew1)
            1 -> imageView.startAnimation(amNew2)
            2 -> imageView.startAnimation(amNew3)
            3 -> imageView.startAnimation(amNew4)
        }
    }

    //Click Actions
    private fun onOkClicked() {
        onBackPressed()
    }

    private fun onBackClicked() {
        onBackPressed()
    }

    /**
     * Typing hides the scroll-down button.
     */
    private fun onInputClicked() {
        imgDown.gone()
    }

    private fun onSendClicked() {
        val content = edtChat.text.toString()
        // Blank input is ignored. Text that is not blank is sent as typed, untrimmed.
        if (content.trim().isNotEmpty()) {
            sendMessage(content)
            edtChat.setText("")
            KeyboardUtil.hideKeyboard(
                this, edtChat
            )
        }
    }

    /**
     * The heart animates at once. The event is sent in a batch on the next tick.
     */
    private fun onReactionClicked() {
        reactionCount += 1
        Logger.debug("------------------------------------------> reactionCount: $reactionCount")
        showReactionAnimation()
    }

    /**
     * A class session finishes this screen and opens the detail screen. Otherwise the button acts
     * like back.
     */
    private fun onLiveDetailClicked() {
        if (classesId != 0) {
            finish()
            LiveDetailActivity.startWithSchedule(
                this,
                live.id,
                classesId,
                parentContent?.id ?: 0,
                isFromSchedule,
                learningPathId,
                learningPathSectionId
            )
        } else {
            onBackPressed()
        }
    }

    /**
     * Resets the player position to 0 and restarts the screen from the reload cover.
     */
    private fun onExitClicked() {
        exoPlayer.position = 0
        Logger.debug("------------------- durationDiff ${exoPlayer.position}")
        restartActivity()
    }

    private fun onScrollToBottomClicked() {
        rvItem.scrollToBottom()
    }
}
