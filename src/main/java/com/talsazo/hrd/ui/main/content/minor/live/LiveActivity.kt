/*
 * Plays one live session through the injected LivePlayerController, shows two LiveChatFragment
 * pages in a tabbed pager, and lets the user send comments and a single reaction. Data arrives
 * through LiveView callbacks from the injected LivePresenter: onDetailLoaded builds the player
 * and, for source 1, the pager and tabs, while onLiveUpdated and updateLiveStatus react to later
 * status changes. The lateinit fields live and session are shared by these callbacks and the click
 * handlers, so they must be set first by onDetailLoaded or restoreState. Player position,
 * fullscreen state and both loaded objects are saved with the instance state and read back when
 * the activity is recreated.
 */
package com.talsazo.hrd.ui.main.content.minor.live

import android.app.Activity
import android.graphics.Color
import android.graphics.PorterDuff
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import androidx.viewpager.widget.ViewPager
import com.talsazo.bki.R
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.base.LivePlayerController
import com.talsazo.hrd.base.TabPagerAdapter
import com.talsazo.hrd.base.mvp.BaseMvpActivity
import com.talsazo.hrd.custom.view.EditTextCustom
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.classes.Live
import com.talsazo.hrd.data.model.response.success.classes.Session
import com.talsazo.hrd.data.remote.ServiceResult
import com.talsazo.hrd.util.KeyboardUtil
import com.talsazo.hrd.util.NetworkChecker
import com.google.android.exoplayer2.ui.PlayerView
import com.google.android.material.tabs.TabLayout
import com.santalu.emptyview.EmptyView
import javax.inject.Inject
import app.cyvono.LiveChatFragment
import livemvp.LivePresenter

import logging.Logger
import checker.FollowTypeChecker
import extensions.IconBinder
import extensions.ViewStyler

/**
 * Implements LiveView so the presenter, attached in onCreate and detached in onDestroy, can push
 * loaded data and status changes into these views.
 */
class LiveActivity : BaseMvpActivity(), LiveView {

    companion object {
        /**
         * Callers must put both ids in the intent under these keys; readIntentExtras uses getInt,
         * so a missing key leaves that id at 0.
         */
        const val EXTRAS_CLASSES_ID = "EXTRAS_CLASSES_ID"
        const val EXTRAS_SESSION_ID = "EXTRAS_SESSION_ID"

        /**
         * Written in onSaveInstanceState and read in restoreState; whether STATE_LIVE is present
         * also decides in onCreate between the restore path and the fresh path.
         */
        private const val STATE_CLASSES_ID = "STATE_CLASSES_ID"
        private const val STATE_SESSION_ID = "STATE_SESSION_ID"
        private const val STATE_LIVE = "STATE_LIVE"
        private const val STATE_SESSION = "STATE_SESSION"
        private const val STATE_RESUME_WINDOW = "STATE_RESUME_WINDOW"
        private const val STATE_RESUME_POSITION = "STATE_RESUME_POSITION"
        private const val STATE_PLAYER_FULLSCREEN = "STATE_PLAYER_FULLSCREEN"
    }

    @Inject lateinit var presenter: LivePresenter
    @Inject lateinit var exoPlayer: LivePlayerController

    /**
     * Assigned only in onDataManagerReady; setupFragments, setupPlayer, requestLive and the text
     * bindings all read it, so they must run after that callback.
     */
    private lateinit var dataManager: DataManager
    private lateinit var adapter: TabPagerAdapter

    private var infoFragment: LiveChatFragment? = null
    private var commentFragment: LiveChatFragment? = null

    private var classesId = 0
    private var sessionId = 0
    private lateinit var live: Live
    private lateinit var session: Session

    /**
     * Captured in onPause and saved with the state; after a restore, onCreate seeks back to it
     * only when the restored status is 5.
     */
    private var resumePosition: Long = 0
    private var resumeWindow: Int = 0
    private var loveSent = false
    /**
     * Read by updateLiveStatus: status 2 sets wasInterrupted so that a later 1 refetches instead
     * of only updating the info page, and statuses 1 to 4 clear needsReload so that the next 5
     * refetches once.
     */
    private var needsReload = true
    private var wasInterrupted = false

    override fun getLayoutId(): Int = R.layout.activity_live

    /*
    * ========================================================================
    *  Lifecycle
    * ========================================================================
    * */

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection must come before attachView and any other use of presenter or exoPlayer,
        // because both are lateinit fields filled here.
        activityComponent.inject(this)
        presenter.attachView(this)

        // A bundle holding STATE_LIVE means live and session were already loaded, so the screen is
        // rebuilt from them with source 1 and no fetchLive call; without that key, or with no
        // bundle, the ids come from the intent and the live is requested.
        savedInstanceState?.takeIf { it.containsKey(STATE_LIVE) }?.let {
            restoreState(it)
            fetchLiveDetails()
            onDetailLoaded(session, live, 1)
            // PlayerView.player is nullable, so the seek is skipped when the view has no player
            // attached.
            if (live.status == 5) findViewById<PlayerView>(ViewIds.playerView).player?.seekTo(resumeWindow, resumePosition)
        } ?: run {
            readIntentExtras()
            fetchLiveDetails()
            requestLive()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter.detachView()
        // The controller is released on every destroy, including one before a recreation; the
        // restore path in onCreate then goes through setupPlayer again.
        exoPlayer.release()
    }

    override fun onPause() {
        super.onPause()
        // The position is captured only when the view has a player, and pausing goes through the
        // controller rather than the raw player.
        findViewById<PlayerView>(ViewIds.playerView).player?.let {
            resumeWindow = it.currentMediaItemIndex
            // coerceAtLeast(0) stops a negative content position from being stored and later used
            // for the seek.
            resumePosition = (it.contentPosition).coerceAtLeast(0)
            exoPlayer.pause()
        }
    }

    override fun onResume() {
        super.onResume()
        findViewById<PlayerView>(ViewIds.playerView).player?.let {
            exoPlayer.resume()
        }
    }

    override fun onBackPressed() {
        // In fullscreen, back only returns to portrait; a second press finishes the activity with
        // RESULT_OK.
        if (exoPlayer.isFullScreen) {
            exoPlayer.setPortraitOrientation()
            exoPlayer.restorePortraitLayout()
        } else {
            setResult(Activity.RESULT_OK)
            super.onBackPressed()
        }
    }

    /*
    * ========================================================================
    *  Setup
    * ========================================================================
    * */

    fun readIntentExtras() {
        // With no extras at all, both ids stay 0.
        intent.extras?.let {
            classesId = it.getInt(EXTRAS_CLASSES_ID)
            sessionId = it.getInt(EXTRAS_SESSION_ID)
        }
    }

    fun setupFragments() {
        // Order matters: info becomes page 0 and comments page 1, which the tab listener relies on
        // for hiding the comment bar. On a recreated screen the pager shows the pages the fragment
        // manager restored under its tags, so those are the ones held here.
        adapter = TabPagerAdapter(supportFragmentManager)
        // When no fragment is found under the tag, a new one is built from classesId and session,
        // so session must already be set; info is created with 1 and comments with 2.
        infoFragment = supportFragmentManager.findFragmentByTag("android:switcher:${ViewIds.vpItem}:0") as? LiveChatFragment ?: LiveChatFragment.newInstance(classesId, session, 1)
        commentFragment = supportFragmentManager.findFragmentByTag("android:switcher:${ViewIds.vpItem}:1") as? LiveChatFragment ?: LiveChatFragment.newInstance(classesId, session, 2)
        // The !! cannot fail, because both fields were just given non-null values.
        adapter.addFragment(infoFragment!!, dataManager.getDict("info"))
        adapter.addFragment(commentFragment!!, dataManager.getDict("comment"))
    }

    fun setupViewPager() {
        findViewById<ViewPager>(ViewIds.vpItem).adapter = adapter
    }

    fun setupTabs() {
        // This must follow setupViewPager, since TabLayout takes its tabs and their titles from
        // the pager's adapter.
        findViewById<TabLayout>(ViewIds.tabLayout).setupWithViewPager(findViewById<ViewPager>(ViewIds.vpItem))
        findViewById<TabLayout>(ViewIds.tabLayout).addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                findViewById<ViewPager>(ViewIds.vpItem).currentItem = tab.position
                // Page 0 hides the comment bar with INVISIBLE, so it keeps its space in the
                // layout, and closes the keyboard; any other page shows the bar.
                if (findViewById<ViewPager>(ViewIds.vpItem).currentItem == 0) {
                    findViewById<LinearLayout>(ViewIds.layoutComment).visibility = View.INVISIBLE
                    findViewById<EditTextCustom>(ViewIds.edtComment).let { KeyboardUtil.hideKeyboard(this@LiveActivity, it) }
                } else {
                    findViewById<LinearLayout>(ViewIds.layoutComment).visibility = View.VISIBLE
                }
            }

            override fun onTabReselected(tab: TabLayout.Tab?) {
                // Tapping the comment tab again while it is selected scrolls the comments to the
                // newest entry.
                if (tab?.position == 1) commentFragment?.scrollToBottom()
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {}
        })
        // Every setupTabs call also asks the presenter for a refresh with the current ids.
        presenter.refreshLive(classesId, sessionId)
    }

    private fun setupPlayer() {
        val themeColor = dataManager.primaryColor
        findViewById<PlayerView>(ViewIds.playerView).let {
            exoPlayer.initPlayer(this, themeColor, it, true, true, null)
        }

        exoPlayer.setupReplayPlayer(
            dataManager, live,
            findViewById(ViewIds.vpItem),
            findViewById(ViewIds.layoutComment),
            findViewById(ViewIds.edtComment)
        )

        // Status 4 starts no playback, 5 passes false to playUrl and any other status passes true;
        // for those cases live.url is asserted non-null, so a null url throws.
        when (live.status) {
            4 -> {}
            5 -> {
                exoPlayer.playUrl(live.url!!, false)
            }
            else -> {
                exoPlayer.playUrl(live.url!!, true)
            }
        }

        // For status 4 the status layout is shown, and fullscreen falls back to the portrait
        // layout.
        if (live.status == 4) {
            findViewById<LinearLayout>(ViewIds.layoutLiveStatus).visibility = View.VISIBLE
            if (exoPlayer.isFullScreen) { exoPlayer.restorePortraitLayout() }
        }
    }

    private fun restoreState(bundle: Bundle) {
        classesId = bundle.getInt(STATE_CLASSES_ID)
        sessionId = bundle.getInt(STATE_SESSION_ID)
        // The !! relies on onCreate calling this only when STATE_LIVE is present; session is
        // expected in the bundle alongside it.
        live = bundle.getParcelable(STATE_LIVE)!!
        session = bundle.getParcelable(STATE_SESSION)!!
        resumeWindow = bundle.getInt(STATE_RESUME_WINDOW)
        resumePosition = bundle.getLong(STATE_RESUME_POSITION)
        // The fullscreen flag goes back onto the controller before onDetailLoaded runs setupPlayer
        // on the restore path.
        exoPlayer.isFullScreen = bundle.getBoolean(STATE_PLAYER_FULLSCREEN)
    }

    /*
    * ========================================================================
    *  Presenter requests
    * ========================================================================
    * */

    fun requestLive() {
        // The live is requested only when NetworkChecker reports a connection; otherwise nothing
        // is fetched, and nothing here retries.
        if (NetworkChecker.checkNetworkConnected(this, true, dataManager)) {
            presenter.fetchLive(classesId, sessionId, 1)
        }
    }

    fun fetchLiveDetails() {
        // Both create paths call this, so info and comments load on a fresh start and on a
        // restore.
        presenter.loadLiveInfo()
        presenter.loadLiveComments()
    }

    /*
    * ========================================================================
    *  LiveView callbacks
    * ========================================================================
    * */

    override fun onDetailLoaded(mSession: Session, mLive: Live, source: Int) {
        // Either way the player is set up again for the new live; source 1 then builds the pager
        // and tabs, and any other source hands the new session and live to the existing fragments
        // and refreshes.
        this.session = mSession
        this.live = mLive
        setupPlayer()

        if (source == 1) {
            setupFragments()
            setupViewPager()
            setupTabs()
        } else {
            commentFragment?.updateSession(session, live)
            infoFragment?.updateSession(session, live)
            presenter.refreshLive(classesId, sessionId)
        }

        // Both click listeners are set again on every call, and setOnClickListener replaces the
        // earlier ones, so each button keeps a single handler.
        findViewById<ImageView>(ViewIds.btnLove).setOnClickListener {
            // This reads the current Live. loveSent blocks repeat sends until
            // onReactionSent sets is_reaction. The heart animation still plays on every tap.
            if (!live.is_reaction!! && !loveSent) {
                loveSent = true
                presenter.sendReaction(classesId, sessionId, "love")
            }
            // Each tap adds one new heart view to layoutLove and animates it, whether or not a
            // reaction was sent.
            val img = ImageView(this).apply {
                layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                IconBinder.bind(this, R.drawable.ic_favorite)
                setColorFilter(ContextCompat.getColor(this@LiveActivity, R.color.red), PorterDuff.Mode.SRC_IN)
            }
            findViewById<FrameLayout>(ViewIds.layoutLove).addView(img)

            val loveType1 = AnimationUtils.loadAnimation(this, R.anim.love_type_1)
            val loveType2 = AnimationUtils.loadAnimation(this, R.anim.love_type_2)

            // Pick one of the two heart animations at random
            when ((FollowTypeChecker(0, 1)).shuffled().first()) {
                0 -> img.startAnimation(loveType1)
                1 -> img.startAnimation(loveType2)
            }
        }

        findViewById<ImageView>(ViewIds.btnSend).setOnClickListener {
            // Empty text sends nothing; any non-empty text, spaces included, is sent with 0 and
            // null as the other arguments, after which the field is cleared and the keyboard
            // hidden.
            if ((findViewById<EditTextCustom>(ViewIds.edtComment)).text.toString().isNotEmpty()) {
                presenter.sendComment(classesId, sessionId, 0, (findViewById<EditTextCustom>(ViewIds.edtComment)).text.toString(), null)
                (findViewById<EditTextCustom>(ViewIds.edtComment)).setText("")
                KeyboardUtil.hideKeyboard(this, findViewById(ViewIds.edtComment))
            }
        }
    }

    override fun onLiveUpdated(mLive: Live) {
        // Only live is replaced; session and the fragments stay as they are while the player is
        // set up for the new state.
        this.live = mLive
        setupPlayer()
        presenter.refreshLive(classesId, sessionId)
    }

    override fun onReactionSent() {
        // With is_reaction now true, later taps skip sendReaction, so loveSent can be cleared.
        live.is_reaction = true
        loveSent = false
        presenter.reset()
        presenter.refreshLive(classesId, sessionId)
    }

    override fun refreshComment() {
        // The comment page gets the activity's current live, not a fresh copy from the presenter.
        commentFragment?.onLiveStatusChanged(live)
    }

    override fun showEmptyState() { findViewById<EmptyView>(ViewIds.emptyView)?.showLoading() }
    override fun hideEmptyState() { findViewById<EmptyView>(ViewIds.emptyView)?.showContent() }

    override fun onThrowableError(throwable: Throwable) {
        // A null message becomes the text "null" in both the log and the toast before the
        // throwable is passed on to ServiceResult.
        Logger.error(throwable.message.toString())
        showToast2(throwable.message.toString())
        ServiceResult.onThrowableException(this, throwable)
    }

    override fun onServiceError(statusCode: Int) {
        ServiceResult.onAlertError(this, statusCode, dataManager)
    }

    /*
    * ========================================================================
    *  Data + Text Binding
    * ========================================================================
    * */

    override fun onDataManagerReady(data: DataManager) {
        dataManager = data
        // Color.parseColor throws IllegalArgumentException on a malformed string, so primaryColor
        // and blackColor must be valid color strings.
        findViewById<TabLayout>(ViewIds.tabLayout).setSelectedTabIndicatorColor(Color.parseColor(dataManager.primaryColor))
        findViewById<TabLayout>(ViewIds.tabLayout).setTabTextColors(
            Color.parseColor(dataManager.blackColor),
            Color.parseColor(dataManager.primaryColor)
        )
    }

    override fun applyTexts() {
        // Both texts come from dataManager lookups, so this too must run after onDataManagerReady.
        findViewById<EditTextCustom>(ViewIds.edtComment).hint = dataManager.getDict("comment_input")
        findViewById<TextViewCustom>(ViewIds.tvTitle).text = dataManager.getDict("live")
    }

    override fun updateLiveStatus(mLive: Live) {
        // The replay player is set up with the incoming mLive, but the live field is not replaced
        // here.
        exoPlayer.setupReplayPlayer(
            dataManager, mLive,
            findViewById(ViewIds.vpItem),
            findViewById(ViewIds.layoutComment),
            findViewById(ViewIds.edtComment)
        )

        // Example: starting with needsReload true, status 2 sets wasInterrupted; a following 1
        // resets the presenter and fetches with source 3; the next 5 sees needsReload false, so it
        // fetches with source 2 and sets the flag; a second 5 then only updates the info page.
        when (mLive.status) {
            1 -> {
                findViewById<LinearLayout>(ViewIds.layoutLiveStatus).visibility = View.GONE
                needsReload = false
                if (wasInterrupted) {
                    wasInterrupted = false
                    presenter.reset()
                    presenter.fetchLive(classesId, sessionId, 3)
                } else {
                    infoFragment?.onLiveUpdated(mLive)
                }
            }
            // Statuses 2 and 3 both release the player, leave fullscreen and show the status
            // layout with a white-tinted icon; they differ only in the text key and in that 2
            // alone sets wasInterrupted.
            2 -> {
                needsReload = false
                wasInterrupted = true
                findViewById<TextViewCustom>(ViewIds.tvLiveStatus).text = dataManager.getDict("live_interrupt_1")
                ViewStyler.tint(findViewById<ImageView>(ViewIds.imgStatus), R.color.white)
                findViewById<ImageView>(ViewIds.imgStatus).visibility = View.VISIBLE
                exoPlayer.release()
                if (exoPlayer.isFullScreen) { exoPlayer.setPortraitOrientation(); exoPlayer.restorePortraitLayout() }
                findViewById<LinearLayout>(ViewIds.layoutLiveStatus).visibility = View.VISIBLE
                infoFragment?.onLiveUpdated(mLive)
            }
            3 -> {
                needsReload = false
                wasInterrupted = false
                findViewById<TextViewCustom>(ViewIds.tvLiveStatus).text = dataManager.getDict("live_ended")
                ViewStyler.tint(findViewById<ImageView>(ViewIds.imgStatus), R.color.white)
                findViewById<ImageView>(ViewIds.imgStatus).visibility = View.VISIBLE
                exoPlayer.release()
                if (exoPlayer.isFullScreen) { exoPlayer.setPortraitOrientation(); exoPlayer.restorePortraitLayout() }
                findViewById<LinearLayout>(ViewIds.layoutLiveStatus).visibility = View.VISIBLE
                infoFragment?.onLiveUpdated(mLive)
            }
            // Status 4 hides the icon and shows the status text without releasing the player.
            4 -> {
                needsReload = false
                wasInterrupted = false
                if (exoPlayer.isFullScreen) { exoPlayer.setPortraitOrientation(); exoPlayer.restorePortraitLayout() }
                findViewById<ImageView>(ViewIds.imgStatus).visibility = View.GONE
                findViewById<LinearLayout>(ViewIds.layoutLiveStatus).visibility = View.VISIBLE
                findViewById<TextViewCustom>(ViewIds.tvLiveStatus).text = dataManager.getDict("live_processing")
                infoFragment?.onLiveUpdated(mLive)
            }
            // The status layout is hidden, and whether to refetch depends only on needsReload.
            5 -> {
                findViewById<LinearLayout>(ViewIds.layoutLiveStatus).visibility = View.GONE
                if (!needsReload) {
                    needsReload = true
                    presenter.reset()
                    presenter.fetchLive(classesId, sessionId, 2)
                } else { infoFragment?.onLiveUpdated(mLive) }
            }
            else -> {}
        }
    }

    /*
    * ========================================================================
    *  Save state
    * ========================================================================
    * */

    override fun onSaveInstanceState(outState: Bundle) {
        // Keys here must match those read in restoreState. live and session are lateinit, so they
        // are only saved once assigned.
        super.onSaveInstanceState(outState)
        outState.putInt(STATE_CLASSES_ID, classesId)
        outState.putInt(STATE_SESSION_ID, sessionId)
        if (::live.isInitialized) outState.putParcelable(STATE_LIVE, live)
        if (::session.isInitialized) outState.putParcelable(STATE_SESSION, session)
        // Both values are saved even if no player ever ran, in which case they stay 0.
        outState.putInt(STATE_RESUME_WINDOW, resumeWindow)
        outState.putLong(STATE_RESUME_POSITION, resumePosition)
        outState.putBoolean(STATE_PLAYER_FULLSCREEN, exoPlayer.isFullScreen)
    }
}
