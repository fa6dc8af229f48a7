package com.talsazo.hrd

import android.app.Activity
import android.view.View
import android.widget.ProgressBar
import android.webkit.WebView
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.test.runner.lifecycle.ActivityLifecycleMonitorRegistry
import androidx.test.runner.lifecycle.Stage
import app.home.live.LiveViewHolder
import com.talsazo.bki.R
import com.talsazo.hrd.helper.PlayerService
import com.talsazo.hrd.ui.main.content.main.classes.detail.ClassesDetailActivity
import com.talsazo.hrd.ui.main.content.main.classes.detail.type.curriculum.detail.SessionDetailActivity
import com.talsazo.hrd.ui.main.content.main.course.detail.CourseDetailActivity
import com.talsazo.hrd.ui.main.content.main.course.detail.enroll.CourseEnrollFragment
import com.talsazo.hrd.ui.main.content.main.live.detail.LiveDetailActivity
import com.talsazo.hrd.ui.main.content.main.live.livechat.LiveChatActivity
import com.talsazo.hrd.ui.main.content.minor.live.LiveActivity
import com.talsazo.hrd.ui.main.content.minor.material.activity.list.MaterialActivity
import com.talsazo.hrd.ui.main.content.minor.material.activity.type.doc.NewMaterialDocActivity
import com.talsazo.hrd.ui.main.content.minor.material.activity.type.scorm.MaterialScormActivity
import com.talsazo.hrd.ui.main.content.minor.material.activity.type.vdo.MaterialVdoAudioActivity
import com.talsazo.hrd.ui.main.content.minor.material.activity.type.weblink.MaterialWeblinkActivity
import com.talsazo.hrd.ui.main.content.minor.session.enroll.EnrollSessionActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import com.sun.net.httpserver.HttpServer
import stubserver.StubServer
import java.lang.reflect.Proxy
import java.net.InetAddress
import java.net.InetSocketAddress
import java.time.Duration
import okhttp3.WebSocket
import org.json.JSONObject

/** Material viewers from a course, with progress reaching the server, and live sessions with their chat. */
@RunWith(RobolectricTestRunner::class)
class MaterialLiveTest {
    private lateinit var server: StubServer

    @Before
    fun setUp() {
        FakeAndroidKeyStore.install()
        server = StubServer.start(Screens.PORT)
    }

    @After
    fun tearDown() {
        server.stop()
        stopKoin()
    }

    /** Home's course card, the enrolment, and the course's "see all" opening its material list. */
    private fun materials(): MaterialActivity {
        val main = Lib.home()
        Lib.click(main, "Leading small teams")
        val course = Lib.next(CourseDetailActivity::class.java)
        Lib.click(course, R.id.btnEnroll)
        Lib.confirm()
        // Once enrolled, the screen's contents list comes in place of the course's information.
        val list = Screens.waitFor { course.supportFragmentManager.fragments.filterIsInstance<CourseEnrollFragment>().singleOrNull()?.view?.findViewById<View>(R.id.rvItem) }
        assertNotNull("the enrolled course's contents are not shown", list)
        val seeAll = Lib.swipeTo(list!!) { Lib.all(course.window.decorView).lastOrNull { it.id == R.id.btnSeeMore && Lib.shown(it) } }
        Screens.tap(seeAll)
        return Lib.next(MaterialActivity::class.java)
    }

    /** Taps the material row named [name] in the list, scrolled to as a user does, and waits for its viewer. */
    private fun <T : Activity> open(list: MaterialActivity, name: String, viewer: Class<T>): T {
        Lib.click(list, name)
        return Lib.next(viewer)
    }

    private fun shows(a: Activity, id: Int): Boolean = Screens.waitFor { a.findViewById<View>(id)?.takeIf { Lib.onScreen(it) } } != null

    @Test
    fun aCourseListsItsMaterialsAndOpensEachViewer() {
        val list = materials()
        Lib.waitShown(list, "Material", "Section 1 - Getting started", "Roles in a small team")

        val video = open(list, "Fire extinguisher demo", MaterialVdoAudioActivity::class.java)
        assertTrue(shows(video, R.id.playerView))
        // Its picture-in-picture button shows art of its own, not the grey dot, whose colour reads on the black player, and takes the video there (after the controls).
        val pip = video.findViewById<android.widget.ImageView>(R.id.pip_btn)
        assertTrue(Lib.onScreen(pip) && Lib.art(pip.drawable) != Lib.dot())
        val art = pip.imageTintList?.defaultColor ?: android.graphics.Color.parseColor(Regex("#\\p{XDigit}{8}").find(Lib.art(pip.drawable))!!.value)
        assertTrue(Lib.contrast(art, (video.findViewById<View>(R.id.exo_shutter).background as android.graphics.drawable.ColorDrawable).color) >= 3)
        // Its seek-back is not the back arrow, nor its seek-forward the next arrow; pause or play, and full screen, look otherwise once tapped.
        assertNotEquals(Lib.art(video.getDrawable(R.drawable.ic_arrow_left)!!), Lib.art(video.findViewById<android.widget.ImageView>(R.id.playBack).drawable))
        assertNotEquals(Lib.art(video.getDrawable(R.drawable.ic_arrow_right)!!), Lib.art(video.findViewById<android.widget.ImageView>(R.id.playNext).drawable))
        val controls = listOf(R.id.exo_play, R.id.exo_pause, R.id.btnFullScreen).map { video.findViewById<android.widget.ImageView>(it) }
        fun shown() = Screens.waitFor { controls.filter { it.isShown }.takeIf { it.size == 2 } }!!
        val player = video.findViewById<View>(R.id.playerView)
        val height = player.height
        // A recorded video: among its player's controls, shown, no LIVE.
        assertTrue(shown().isNotEmpty() && Lib.all(player).none { it is TextView && Lib.shown(it) && it.text.toString().equals("live", true) })
        val before = shown().map { v -> Lib.art(v.drawable).also { Screens.tap(v) } }
        assertTrue(before.zip(shown()).all { (art, v) -> art != Lib.art(v.drawable) })
        // Full screen, the player covers the screen from its top to its bottom.
        assertNotNull(Screens.waitFor { player.takeIf { IntArray(2).also { xy -> it.getLocationInWindow(xy) }[1] == 0 && it.height == video.window.decorView.height } })
        // Back leaves full screen: the player comes back at its height, with its full-screen control.
        Lib.back(video)
        assertNotNull(Screens.waitFor { player.takeIf { it.height == height && Lib.onScreen(controls[2]) } })
        Lib.pip(video, pip)
        Lib.back(video)
        val audio = open(list, "Safety briefing podcast", MaterialVdoAudioActivity::class.java)
        assertEquals(PlayerService::class.java.name, Screens.waitFor(5000) { shadowOf(audio.application).nextStartedService }?.component?.className)
        assertTrue(shows(audio, R.id.playerView))
        Lib.back(audio)
        val youtube = open(list, "Evacuation walkthrough", MaterialVdoAudioActivity::class.java)
        assertTrue(shows(youtube, R.id.youtube_fragment))
        Lib.back(youtube)

        val doc = open(list, "Safety handbook", NewMaterialDocActivity::class.java)
        assertTrue(shows(doc, R.id.pdfView))
        Lib.waitShown(doc, "Download")
        // Its back and download controls each show art of their own, and back (a control's size, not a strip) closes it.
        val (back, download) = listOf(R.id.ivBack, R.id.imgDownload).map { doc.findViewById<android.widget.ImageView>(it) }
        assertTrue(Lib.onScreen(back) && Lib.onScreen(download) && back.drawable != null && download.drawable != null)
        assertTrue(back.drawable.constantState != download.drawable.constantState && doc.findViewById<View>(R.id.btnBack).width < doc.window.decorView.width / 4)
        // Nothing fills its title line, which takes no room.
        assertEquals(0, doc.findViewById<View>(R.id.tvTitleName).height)
        Screens.tap(back)
        Drive.closed(doc)

        // A page's view: shown, in the frame that takes the room below the toolbar (the host's WebView, which has no web
        // engine, sizes itself 0x0), with the page loaded.
        val scorm = open(list, "Hazard spotting module", MaterialScormActivity::class.java)
        val page = scorm.findViewById<WebView>(R.id.webView)
        val frame = scorm.findViewById<View>(R.id.emptyView)
        assertTrue(Lib.shown(page) && Lib.onScreen(frame) && frame.height > scorm.window.decorView.height / 2)
        Screens.waitFor { shadowOf(page).lastLoadedUrl }
        assertTrue(shadowOf(page).lastLoadedUrl, shadowOf(page).lastLoadedUrl.matches(Regex(".*/course/2/playlist/\\d+/")))
        Lib.back(scorm)

        val site = open(list, "Safety site", MaterialWeblinkActivity::class.java)
        val link = site.findViewById<View>(R.id.emptyView)
        assertTrue(Lib.onScreen(link) && link.height > site.window.decorView.height / 2)
        val web = shadowOf(site.findViewById<WebView>(R.id.webView))
        assertEquals("https://example.com/safety", Screens.waitFor { web.lastLoadedUrl })
    }

    @Test
    fun watchingAYouTubeVideoSendsItsProgressAndTheListShowsIt() {
        val list = materials()
        Lib.click(list, "Evacuation walkthrough")
        val video = Lib.next(MaterialVdoAudioActivity::class.java)
        Screens.idle(1500)
        // A minute of watching: the player's clock runs on.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(65))
        Lib.back(video)
        Lib.returnResult(video, list)
        val status = { Lib.learner("GET", "api/course-section-list?course_id=2").second!!.asJsonArray
            .flatMap { it.asJsonObject["slot_list"].asJsonArray }.map { it.asJsonObject }.first { it["id"].asInt == 233 }["progress"].asJsonObject["status"].asInt }
        assertEquals(30, Screens.waitFor(5000) { status().takeIf { it == 30 } } ?: status())
        // A completed slot shows the check icon in place of its progress pie.
        val row = Lib.row(list, "Evacuation walkthrough")
        assertNotNull(Screens.waitFor { row.findViewById<View>(R.id.iconStatus).takeIf { Lib.shown(it) } })
        assertFalse(Lib.shown(row.findViewById(R.id.layoutProgress)))
    }

    @Test
    fun aShortWatchOfAYouTubeVideoLeavesItInProgress() {
        val list = materials()
        Lib.click(list, "Evacuation walkthrough")
        val video = Lib.next(MaterialVdoAudioActivity::class.java)
        Screens.idle(1500)
        // Six seconds of the minute-long video.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(6))
        Lib.back(video)
        Lib.returnResult(video, list)
        val progress = { Lib.learner("GET", "api/course-section-list?course_id=2").second!!.asJsonArray
            .flatMap { it.asJsonObject["slot_list"].asJsonArray }.map { it.asJsonObject }.first { it["id"].asInt == 233 }["progress"].asJsonObject }
        val stamped = Screens.waitFor(5000) { progress().takeIf { it["duration"].asInt > 0 } } ?: progress()
        assertEquals(stamped.toString(), 20, stamped["status"].asInt)
        // The row shows its progress pie, not the check icon.
        val row = Lib.row(list, "Evacuation walkthrough")
        assertNotNull(Screens.waitFor { row.findViewById<View>(R.id.layoutProgress).takeIf { Lib.shown(it) } })
        assertFalse(Lib.shown(row.findViewById(R.id.iconStatus)))
    }

    @Test
    fun aYouTubeVideoWatchedAfterAnotherViewerSendsItsSeconds() {
        val list = materials()
        val audio = open(list, "Safety briefing podcast", MaterialVdoAudioActivity::class.java)
        assertTrue(shows(audio, R.id.playerView))
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(10))
        Lib.back(audio)
        Lib.returnResult(audio, list)
        val video = open(list, "Evacuation walkthrough", MaterialVdoAudioActivity::class.java)
        assertTrue(shows(video, R.id.youtube_fragment))
        Screens.idle(1500)
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(65))
        Lib.back(video)
        // Its stamp reaches the server with the seconds watched: the whole minute of the video.
        val seconds = { Lib.learner("GET", "api/course-section-list?course_id=2").second!!.asJsonArray
            .flatMap { it.asJsonObject["slot_list"].asJsonArray }.map { it.asJsonObject }.first { it["id"].asInt == 233 }["progress"].asJsonObject["duration"].asInt }
        assertEquals(60, Screens.waitFor(5000) { seconds().takeIf { it == 60 } } ?: seconds())
    }

    @Test
    fun aMaterialWhoseSectionAsksForIdentificationOpensOnceItsOneTimeCodeIsRight() {
        val doc = materials().let { open(it, "Giving feedback", NewMaterialDocActivity::class.java) }
        val otp = Screens.waitFor { ShadowDialog.getShownDialogs().lastOrNull { it.isShowing && it.findViewById<View>(R.id.et_otp) != null } }!!
        val shown = { id: Int -> otp.findViewById<View>(id).visibility == View.VISIBLE }
        // The code goes out by e-mail on confirming (or by itself after five seconds); then the code is asked for.
        Screens.tap(otp.findViewById<View>(R.id.btn_confirm_progress_layout))
        Screens.waitFor { (shown(R.id.view_identification_otp_content) && shown(R.id.content_dialog)).takeIf { it } }!!
        val status = { Lib.learner("GET", "api/course-identify-status?course_id=2&course_group=22").second!!.asJsonObject }

        otp.findViewById<EditText>(R.id.et_otp).setText("000000")
        // Confirm's white word reads on the red it is filled with.
        val confirm = otp.findViewById<TextView>(R.id.btn_confirm)
        assertTrue(Lib.contrast(confirm.currentTextColor, (confirm.background as android.graphics.drawable.GradientDrawable).color!!.defaultColor) >= 4.5)
        Screens.tap(otp.findViewById<View>(R.id.btn_confirm_progress_layout))
        Screens.waitFor { shown(R.id.content_dialog).takeIf { it } }!!
        assertTrue(shown(R.id.view_identification_otp_content))
        // The wrong code took one attempt of three: its warning counts "(1/3)".
        assertTrue(otp.findViewById<View>(R.id.view_identification_otp_content).findViewById<TextView>(R.id.warning).let { it.isShown && it.text.endsWith("(1/3)") })
        assertEquals(0, status()["status"].asInt)

        otp.findViewById<EditText>(R.id.et_otp).setText("123456")
        Screens.tap(otp.findViewById<View>(R.id.btn_confirm_progress_layout))
        Screens.waitFor { shown(R.id.view_identification_otp_error).takeIf { it } }!!
        assertTrue("Identity verification complete" in Lib.texts(otp.window!!.decorView))
        // It closes by itself after five seconds, or on confirming.
        if (otp.isShowing) Screens.tap(otp.findViewById<View>(R.id.btn_confirm_progress_layout))
        Lib.waitShown(doc, "Download")
        assertEquals(30, status()["status"].asInt)
    }

    /** Home's live card, opening the live's detail. */
    private fun liveDetail(): LiveDetailActivity {
        val main = Lib.home()
        val home = main.findViewById<RecyclerView>(R.id.homeRecyclerView)
        val card = Lib.swipeTo(home) { (0 until home.childCount).map { home.getChildViewHolder(home.getChildAt(it)) }.filterIsInstance<LiveViewHolder>().firstOrNull()
            ?.itemView?.findViewById<RecyclerView>(R.id.rvLive)?.getChildAt(0) }
        Screens.tap(card)
        return Lib.next(LiveDetailActivity::class.java)
    }

    /** Home's live card and the enrolment on its detail. */
    private fun enrolledLive(): LiveDetailActivity {
        val detail = liveDetail()
        // Its header, title, date, facts and information rows are as tall as what they show.
        val rows = detail.findViewById<RecyclerView>(R.id.rvItem)
        val blank = { list: RecyclerView, holder: Class<*> ->
            val row = Lib.swipeTo(list) { (0 until list.childCount).map { list.getChildAt(it) }.firstOrNull { holder.isInstance(list.getChildViewHolder(it)) } }
            assertTrue("${Learn.blank(row)} of the ${holder.simpleName} row's ${row.height} px are blank", Learn.blank(row) * 3 < row.height)
        }
        for (holder in listOf(app.live.LiveStatusViewHolder::class.java, app.live.LiveInfoViewHolder2::class.java, app.live.LiveEventInfoViewHolder::class.java, app.live.LiveViewHolder::class.java, app.live.LiveInfoViewHolder::class.java)) blank(rows, holder)
        // Its enrol bar comes up once the user scrolls down past the live's header, or sees its last row.
        val enrol = Lib.swipeTo(detail.findViewById(R.id.rvItem)) { detail.findViewById<View>(R.id.layoutBottom).findViewById<View>(R.id.tvEnrollCondition) }
        Screens.tap(enrol)
        Lib.confirm()
        val enrolled = Lib.next(LiveDetailActivity::class.java)
        // Enrolled, its information tab's row is as tall as what it shows too.
        blank(enrolled.findViewById(R.id.rvItem), app.live.LiveTabViewHolder::class.java)
        return enrolled
    }

    /** The enrolled live's detail, and its header's watch button opening the live. */
    private fun live(): LiveChatActivity {
        val enrolled = enrolledLive()
        // Back up at the header, the watch button shows art of its own, and a rerun's (its play) another, neither the grey dot.
        val center = Lib.swipeTo(enrolled.findViewById(R.id.rvItem)) { enrolled.findViewById<android.widget.ImageView>(R.id.imgCenter_layoutCenter)?.takeIf(Lib::onScreen) }
        val (watch, rerun) = listOf(center.drawable, enrolled.getDrawable(R.drawable.ic_v2_play)!!).map { Lib.art(it) }
        assertTrue(watch != rerun && Lib.dot() !in listOf(watch, rerun))
        Lib.reach(enrolled, R.id.layoutCenter)
        return Lib.next(LiveChatActivity::class.java)
    }

    @Test
    fun aLiveEnrolmentTheServerFailsToCheckSaysSoAndLeavesNoLoadingUp() {
        val detail = liveDetail()
        val enrol = Lib.swipeTo(detail.findViewById(R.id.rvItem)) { detail.findViewById<View>(R.id.layoutBottom).findViewById<View>(R.id.tvEnrollCondition) }
        // The server is down behind its gateway, which answers every call 502.
        server.stop()
        val gateway = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), Screens.PORT), 0).apply {
            createContext("/") { it.sendResponseHeaders(502, -1); it.close() }
            start()
        }
        Screens.tap(enrol)
        val failed = Screens.waitFor { ShadowDialog.getShownDialogs().lastOrNull { it.isShowing && "Server error" in Lib.texts(it.window!!.decorView) } }
        gateway.stop(0)
        server = StubServer.start(Screens.PORT)
        assertNotNull(failed)
        assertTrue(ShadowDialog.getShownDialogs().none { d -> d.isShowing && Lib.all(d.window!!.decorView).any { it is ProgressBar } })
    }

    @Test
    fun aLiveTakesAnAnswerToItsPollAndAChatMessage() {
        val chat = live()
        Lib.waitShown(chat, "Which exit is closest to your desk?")
        // Live, its player says so.
        assertNotNull(Screens.waitFor { chat.findViewById<View>(R.id.playerView).findViewById<TextView>(R.id.tvLive).takeIf { Lib.onScreen(it) && it.text.toString() == "Live" } })
        // The heart and send side by side, each its own art, neither the grey dot.
        val (heart, send) = listOf(R.id.iconHeart, R.id.iconSend).map { Lib.art(chat.findViewById<android.widget.ImageView>(it).drawable) }
        assertTrue(heart != send && Lib.dot() !in listOf(heart, send))
        // Its details button shows its own art, and its full-screen control shows on the live (it was 0x0), looking otherwise
        // once tapped; back leaves full screen.
        val (info, full) = listOf(R.id.imgLiveDetail, R.id.btnFullScreen).map { chat.findViewById<android.widget.ImageView>(it) }
        assertTrue(Lib.onScreen(info) && Lib.onScreen(full) && Lib.dot() !in listOf(Lib.art(info.drawable), Lib.art(full.drawable)))
        assertNotEquals(Lib.art(full.drawable).also { Screens.tap(full) }, Lib.art(full.drawable))
        Lib.back(chat)
        // The date bar's words light on the blue the code fills it with.
        val date = (chat.findViewById<View>(R.id.layoutDate).background as android.graphics.drawable.ColorDrawable).color
        assertTrue(listOf(R.id.tvTimeInfo, R.id.tvTimer).all { Lib.contrast(chat.findViewById<TextView>(it).currentTextColor, date) >= 4.5 })
        Screens.tap(Lib.row(chat, "South stairs"))
        Lib.click(chat, R.id.btnSendChoice)
        Lib.waitShown(chat, "100%")

        chat.findViewById<EditText>(R.id.edtChat).setText("Where is the assembly point?")
        Lib.click(chat, R.id.iconSend)
        // Folded by its header, the poll leaves the chat the room below the live: the message shows whole.
        Lib.click(chat, R.id.layoutQuestionHeader)
        val message = Lib.row(chat, "Where is the assembly point?")
        val messages = chat.findViewById<RecyclerView>(R.id.rvItem)
        val list = IntArray(2).also { messages.getLocationInWindow(it) }
        val seen = IntArray(2).also { message.getLocationInWindow(it) }
        assertTrue(Lib.onScreen(message) && seen[1] >= list[1] && seen[1] + message.height <= list[1] + messages.height)
        // Its words light on the blue of the user's own bubble.
        val bubble = message.findViewById<TextView>(R.id.tv_mess_item_msg)
        assertTrue(Lib.contrast(bubble.currentTextColor, (bubble.background as android.graphics.drawable.ColorDrawable).color) >= 4.5)
    }

    @Test
    fun anEnrolledLivesDetailFoldsItsDescriptionAndComesBackWhenTheScreenTurns() {
        val enrolled = enrolledLive()
        // Its description, a list of short lines, folds behind Read more after the first three.
        Lib.swipeTo(enrolled.findViewById(R.id.rvItem)) { enrolled.findViewById<TextView>(R.id.tvDescription)?.takeIf { it.text.endsWith("Read more") } }
        // Turned, the screen comes back with its information tab.
        enrolled.recreate()
        val turned = Screens.waitFor { ActivityLifecycleMonitorRegistry.getInstance().getActivitiesInStage(Stage.RESUMED)
            .filterIsInstance<LiveDetailActivity>().firstOrNull { it !== enrolled } }!!
        Lib.swipeTo(turned.findViewById(R.id.rvItem)) { Lib.all(turned.window.decorView).firstOrNull { it is TextView && it.text.toString() == "INFORMATION" } }
    }

    @Test
    fun anEmptyChatMessageIsNotSent() {
        val chat = live()
        // What the app sends over its live socket, which still carries it to the server.
        val sent = mutableListOf<String>()
        val socket = Screens.waitFor { runCatching { chat.webSocket }.getOrNull() }!!
        chat.webSocket = Proxy.newProxyInstance(WebSocket::class.java.classLoader, arrayOf(WebSocket::class.java)) { _, method, args ->
            if (method.name == "send" && args[0] is String) sent += args[0] as String
            method.invoke(socket, *(args ?: emptyArray()))
        } as WebSocket
        chat.findViewById<EditText>(R.id.edtChat).setText("   ")
        Lib.click(chat, R.id.iconSend)
        chat.findViewById<EditText>(R.id.edtChat).setText("Hello")
        Lib.click(chat, R.id.iconSend)
        Lib.row(chat, "Hello")
        assertEquals(listOf("Hello"), sent.map { JSONObject(it) }.filter { it.getString("event") == "message" }.map { it.getJSONObject("data").getString("message") })
        assertEquals(1, chat.findViewById<RecyclerView>(R.id.rvItem).adapter!!.itemCount)
    }

    @Test
    fun aClassSessionsLiveTakesComments() {
        val main = Lib.home()
        Lib.click(main, "Fire drill workshop")
        val cls = Lib.next(ClassesDetailActivity::class.java)
        Lib.reach(cls, R.id.tv_change_session)
        val reserve = Lib.next(EnrollSessionActivity::class.java)
        Lib.click(reserve, "Morning drill")
        Lib.click(reserve, R.id.btnConfirm)
        Screens.tap(Screens.waitFor { ShadowDialog.getShownDialogs().lastOrNull { it.isShowing && it.findViewById<View>(R.id.btnSubmit) != null } }!!.findViewById(R.id.btnSubmit))
        val enrolled = Lib.next(ClassesDetailActivity::class.java)
        Lib.reachText(enrolled, "Live drill briefing")
        val session = Lib.next(SessionDetailActivity::class.java)
        Lib.click(session, R.id.btnJoin)
        val first = Lib.next(LiveActivity::class.java)
        // Its love and send buttons show art of their own (they showed none).
        val (love, send) = listOf(R.id.btnLove, R.id.btnSend).map { first.findViewById<android.widget.ImageView>(it).drawable?.let(Lib::art) }
        assertTrue(love != send && listOf(love, send).none { it == null || it == Lib.dot() })
        // Its love reaches the server once, however often it is tapped.
        val loved = { Lib.learner("GET", "api/classes-session-detail?classes_id=4&session_id=41").second!!.asJsonObject["live"].asJsonObject
            .let { it["count_reaction"].asInt to it["is_reaction"].asBoolean } }
        repeat(2) { Lib.click(first, R.id.btnLove) }
        assertNotNull("the love did not reach the server", Screens.waitFor { loved().takeIf { it.second } })
        // Reopened, the live is loved, and a second love sends nothing.
        Lib.back(first)
        Lib.click(session, R.id.btnJoin)
        val live = Lib.next(LiveActivity::class.java)
        Lib.click(live, R.id.btnLove)

        Lib.tapTab(live, R.id.tabLayout, 1)
        live.findViewById<EditText>(R.id.edtComment).setText("Is the south exit open?")
        Lib.click(live, R.id.btnSend)
        val comment = Lib.row(live, "Is the south exit open?")
        assertTrue(Lib.onScreen(comment))
        val stored = Lib.learner("GET", "api/classes-session-messenger-chunk?class_id=4&session_id=41&max_allow_server_count=0").second.toString()
        assertTrue(stored, "Is the south exit open?" in stored)
        // The reopened live's love sent nothing more.
        assertEquals(1 to true, loved())
        // Live, its player says LIVE, also once the screen has read the live's status (which hides its own status strip).
        assertNotNull(Screens.waitFor { live.findViewById<View>(R.id.layoutLiveStatus).takeIf { it.visibility == View.GONE } })
        assertTrue(live.findViewById<View>(R.id.playerView).findViewById<TextView>(R.id.tvLive).let { Lib.onScreen(it) && it.text.toString() == "LIVE" })
        // Turned, with more comments than its page holds, its comments tab tapped again brings the newest back into view.
        repeat(12) { Lib.learner("POST", "api/messenger-message-comment?chat_url=41", """{"type":0,"content":"Drill note ${it + 1}","mnemonic":null}""") }
        live.recreate()
        val turned = Screens.waitFor { ActivityLifecycleMonitorRegistry.getInstance().getActivitiesInStage(Stage.RESUMED)
            .filterIsInstance<LiveActivity>().firstOrNull { it !== live } }!!
        Lib.tapTab(turned, R.id.tabLayout, 1)
        val comments = Lib.row(turned, "Drill note 12").parent as RecyclerView
        repeat(30) { if (comments.canScrollVertically(-1)) Screens.swipe(comments, -comments.height / 2) }
        Lib.tapTab(turned, R.id.tabLayout, 1)
        assertTrue(Lib.onScreen(Lib.row(turned, "Drill note 12")))
    }
}
