package com.talsazo.hrd

import android.app.Activity
import android.os.Looper
import android.view.View
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import app.home.live.LiveViewHolder
import com.google.android.material.tabs.TabLayout
import com.talsazo.bki.R
import com.talsazo.hrd.helper.PlayerService
import com.talsazo.hrd.ui.main.content.main.classes.detail.ClassesDetailActivity
import com.talsazo.hrd.ui.main.content.main.classes.detail.type.curriculum.detail.SessionDetailActivity
import com.talsazo.hrd.ui.main.content.main.course.detail.CourseDetailActivity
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
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import stubserver.StubServer
import java.lang.reflect.Proxy
import java.time.Duration
import okhttp3.WebSocket
import org.json.JSONObject

/** Material viewers from a course, with progress reaching the server, and live sessions with their chat. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w400dp-h9000dp")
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
        Drive.home()
        val main = Drive.main
        Drive.tapText(main, "Leading small teams")
        val course = Drive.next(CourseDetailActivity::class.java)
        Screens.tap(Drive.view(course, R.id.btnEnroll))
        Drive.dialogClick(R.id.btnOk)
        Screens.tap(Drive.views(course.window.decorView).last { it.id == R.id.btnSeeMore && Drive.shown(it) })
        return Drive.next(MaterialActivity::class.java)
    }

    @Test
    fun aCourseListsItsMaterialsAndOpensEachViewer() {
        val list = materials()
        assertTrue(Drive.shows(list, "Section 3 - Watch, read and try"))
        val viewers = listOf("Fire extinguisher demo" to MaterialVdoAudioActivity::class.java,
            "Safety briefing podcast" to MaterialVdoAudioActivity::class.java,
            "Evacuation walkthrough" to MaterialVdoAudioActivity::class.java,
            "Safety handbook" to NewMaterialDocActivity::class.java,
            "Hazard spotting module" to MaterialScormActivity::class.java,
            "Safety site" to MaterialWeblinkActivity::class.java)
        for ((name, viewer) in viewers) {
            Drive.tapText(list, name)
            val opened = Drive.next(viewer)
            if (name == "Safety briefing podcast") {
                assertEquals(PlayerService::class.java.name, shadowOf(opened.application).nextStartedService?.component?.className)
            }
            opened.finish()
            Screens.idle(300)
        }
    }

    @Test
    fun watchingAVideoSendsItsProgressAndTheListShowsIt() {
        val list = materials()
        Drive.tapText(list, "Evacuation walkthrough")
        // Built as the system does, to take it through its whole lifecycle and hand its result back.
        val started = Screens.waitFor { shadowOf(list.application).nextStartedActivity }!!
        val video = Robolectric.buildActivity(MaterialVdoAudioActivity::class.java, started).setup()
        Screens.idle(1500)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(65))
        video.get().onBackPressed()
        video.pause().stop().destroy()
        shadowOf(list).receiveResult(started, Activity.RESULT_OK, null)
        Screens.idle(2000)
        val slot = Drive.dm(list).callCourseSectionList(2).blockingGet().body()!!.flatMap { it.slot_list }.first { it.id == 233 }
        assertEquals(30, slot.progress!!.status)
        // A completed slot shows the check icon in place of its progress pie.
        val row = Screens.waitFor {
            val name = Drive.views(list.window.decorView).first { it is android.widget.TextView && it.text.toString() == "Evacuation walkthrough" }
            generateSequence(name) { it.parent as? View }.first { it.parent is RecyclerView }.takeIf { Drive.shown(it.findViewById(R.id.iconStatus)) }
        }!!
        assertFalse(Drive.shown(row.findViewById(R.id.layoutProgress)))
        assertTrue(Drive.dm(list).callCourseDetail(2).blockingGet().body()!!.transaction!!.progress!!.percent!! > 0f)
    }

    @Test
    fun aMaterialWhoseSectionAsksForIdentificationOpensOnceItsOneTimeCodeIsRight() {
        val doc = materials().let { Drive.tapText(it, "Giving feedback"); Drive.next(NewMaterialDocActivity::class.java) }
        val otp = Screens.waitFor { ShadowDialog.getShownDialogs().lastOrNull { it.isShowing && it.findViewById<View>(R.id.et_otp) != null } }!!
        val shown = { id: Int -> otp.findViewById<View>(id).visibility == View.VISIBLE }
        // The code goes out by e-mail on confirming (or by itself after five seconds); then the code is asked for.
        Screens.tap(otp.findViewById<View>(R.id.btn_confirm_progress_layout))
        Screens.waitFor { (shown(R.id.view_identification_otp_content) && shown(R.id.content_dialog)).takeIf { it } }!!
        val status = { Drive.dm(doc).callCourseIdentifyStatus(2, 22).blockingGet().body()!! }

        otp.findViewById<EditText>(R.id.et_otp).setText("000000")
        Screens.tap(otp.findViewById<View>(R.id.btn_confirm_progress_layout))
        Screens.waitFor { shown(R.id.content_dialog).takeIf { it } }!!
        assertTrue(shown(R.id.view_identification_otp_content))
        assertEquals(0 to 1, status().let { it.status to it.checkpoint_list.single().attempt })

        otp.findViewById<EditText>(R.id.et_otp).setText("123456")
        Screens.tap(otp.findViewById<View>(R.id.btn_confirm_progress_layout))
        Screens.waitFor { shown(R.id.view_identification_otp_error).takeIf { it } }!!
        assertTrue("Identity verification complete" in Drive.texts(otp.window!!.decorView))
        // It closes by itself after five seconds, or on confirming.
        if (otp.isShowing) Screens.tap(otp.findViewById<View>(R.id.btn_confirm_progress_layout))
        assertTrue(Drive.shows(doc, "Download"))
        assertEquals(30, status().status)
    }

    /** Home's live card, the enrolment on its detail, and the watch button opening the live. */
    private fun live(): LiveChatActivity {
        val home = Drive.home()
        Screens.tap(Drive.row(Drive.section(home, LiveViewHolder::class.java).itemView.findViewById(R.id.rvLive), 0))
        val detail = Drive.next(LiveDetailActivity::class.java)
        // Its enrol bar comes up once the user scrolls down past the live's header.
        val rows = detail.findViewById<RecyclerView>(R.id.rvItem)
        Drive.row(rows, rows.adapter!!.itemCount - 1)
        Screens.tap(detail.findViewById<View>(R.id.layoutBottom).findViewById<View>(R.id.tvEnrollCondition))
        Drive.dialogClick(R.id.btnOk)
        val enrolled = Drive.next(LiveDetailActivity::class.java)
        Screens.tap(Drive.row(enrolled.findViewById(R.id.rvItem), 0).findViewById<View>(R.id.layoutCenter))
        return Drive.next(LiveChatActivity::class.java)
    }

    @Test
    @Config(qualifiers = "w400dp-h900dp") // a tall phone: the live detail scrolls, and the poll and the chat share the room below the live
    fun aLiveTakesAnAnswerToItsPollAndAChatMessage() {
        val chat = live()
        assertTrue(Drive.shows(chat, "Which exit is closest to your desk?"))
        Screens.tap(Drive.rowWith(chat.findViewById(R.id.rvQuestionList), "South stairs"))
        Screens.tap(chat.findViewById<View>(R.id.btnSendChoice))
        assertTrue(Drive.shows(chat, "100%"))

        chat.findViewById<EditText>(R.id.edtChat).setText("Where is the assembly point?")
        Screens.tap(chat.findViewById<View>(R.id.iconSend))
        val messages = chat.findViewById<RecyclerView>(R.id.rvItem)
        Screens.waitFor { messages.adapter?.itemCount?.takeIf { it > 0 } }
        assertTrue("Where is the assembly point?" in Drive.texts(Drive.row(messages, 0)))
        // Folded by its header, the poll leaves the chat the room below the live: the message shows whole.
        Screens.tap(chat.findViewById<View>(R.id.layoutQuestionHeader))
        Screens.idle(500)
        val row = Drive.row(messages, 0)
        val list = IntArray(2).also { messages.getLocationInWindow(it) }
        val seen = IntArray(2).also { row.getLocationInWindow(it) }
        assertTrue(seen[1] >= list[1] && seen[1] + row.height <= list[1] + messages.height)
    }

    @Test
    @Config(qualifiers = "w400dp-h700dp") // a phone: the live detail scrolls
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
        Screens.tap(chat.findViewById<View>(R.id.iconSend))
        chat.findViewById<EditText>(R.id.edtChat).setText("Hello")
        Screens.tap(chat.findViewById<View>(R.id.iconSend))
        val messages = chat.findViewById<RecyclerView>(R.id.rvItem)
        Screens.waitFor { messages.adapter?.itemCount?.takeIf { it > 0 } }
        assertEquals(listOf("Hello"), sent.map { JSONObject(it) }.filter { it.getString("event") == "message" }.map { it.getJSONObject("data").getString("message") })
        assertEquals(1, messages.adapter!!.itemCount)
    }

    @Test
    fun aClassSessionsLiveTakesComments() {
        Drive.home()
        val main = Drive.main
        Drive.tapText(main, "Fire drill workshop")
        val cls = Drive.next(ClassesDetailActivity::class.java)
        Screens.tap(Drive.view(cls, R.id.tv_change_session))
        val reserve = Drive.next(EnrollSessionActivity::class.java)
        Drive.tapText(reserve, "Morning drill")
        Screens.tap(Drive.view(reserve, R.id.btnConfirm))
        Drive.dialogClick(R.id.btnSubmit)
        val enrolled = Drive.next(ClassesDetailActivity::class.java)
        Drive.tapText(enrolled, "Live drill briefing")
        val session = Drive.next(SessionDetailActivity::class.java)
        Screens.tap(Drive.view(session, R.id.btnJoin))
        val live = Drive.next(LiveActivity::class.java)

        live.findViewById<TabLayout>(R.id.tabLayout).getTabAt(1)!!.select()
        live.findViewById<EditText>(R.id.edtComment).setText("Is the south exit open?")
        Screens.tap(live.findViewById<View>(R.id.btnSend))
        Screens.idle(2000)
        val comments = Drive.views(live.window.decorView).filterIsInstance<RecyclerView>().filter { it.id == R.id.rvItem }[1]
        assertTrue("Is the south exit open?" in Drive.texts(Drive.row(comments, 0)))
        assertEquals("Is the south exit open?", Drive.dm(live).callClassesSessionMessengerChunk(4, 41, 0).blockingGet().body()!!.single().message)
    }
}
