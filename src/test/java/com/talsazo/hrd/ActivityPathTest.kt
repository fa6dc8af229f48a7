package com.talsazo.hrd

import android.app.Activity
import android.app.Dialog
import android.app.Instrumentation
import android.content.Intent
import android.graphics.PorterDuff
import android.graphics.drawable.GradientDrawable
import android.net.Uri
import android.os.Looper
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.ImageButton
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.core.graphics.ColorUtils
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import activity2.ActivityCardHolder
import com.talsazo.bki.R
import com.talsazo.hrd.base.mvp.BaseMvpActivity
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.ui.landing.splashscreen.SplashScreenActivity
import com.talsazo.hrd.ui.login.NewLoginActivity
import com.talsazo.hrd.ui.main.MainActivity
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.talsazo.hrd.ui.main.content.main.activity.ActivityDetailActivity
import com.talsazo.hrd.ui.main.content.main.classes.syncprogress.SyncProgressActivity
import com.talsazo.hrd.ui.main.content.main.course.detail.CourseDetailActivity
import com.talsazo.hrd.ui.main.content.main.obvilin.detail.ObviLinArticleDetailActivity
import com.talsazo.hrd.ui.main.content.minor.approveflow.ApproveFlowActivity
import com.talsazo.hrd.ui.main.content.main.activity.checklist.CheckListDetailActivity
import com.talsazo.hrd.ui.main.content.main.exam.detail.ExamDetailActivity
import com.talsazo.hrd.ui.main.content.minor.material.activity.type.doc.MaterialDocActivity
import com.talsazo.hrd.ui.main.content.main.activity.inspector.InspectorListActivity
import com.talsazo.hrd.ui.main.content.main.learningpathschedule.LearningPathScheduleDetailActivity
import com.talsazo.hrd.ui.main.content.main.onboard.OnboardActivity
import learningpath.home.LearningPathSectionHolder
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import stubserver.StubServer
import java.io.File
import java.time.Duration

/** Drives the content jobs from the login on: Home's rows, lists, dialogs and the server's answers. */
object Drive {
    /** The main screen the last home() reached. */
    lateinit var main: MainActivity

    fun home(user: String = "learner", password: String = "learner123"): RecyclerView {
        Robolectric.buildActivity(SplashScreenActivity::class.java).setup()
        val login = Screens.waitForNextActivity() as NewLoginActivity
        Screens.idle(300)
        login.findViewById<EditText>(R.id.edtUsername).setText(user)
        login.findViewById<EditText>(R.id.edtPassword).setText(password)
        Screens.tap(login.findViewById<Button>(R.id.btnLogin))
        main = Screens.waitForNextActivity() as MainActivity
        val home = Screens.waitFor { main.findViewById<RecyclerView>(R.id.homeRecyclerView)?.takeIf { (it.adapter?.itemCount ?: 0) > 0 } }!!
        Screens.closeBanner()
        return home
    }

    /** Lets the main looper's clock run, so posted frames and timers come. */
    fun tick(millis: Long = 200) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis))

    /** The row at [i] of a list, brought into it by a finger's swipes along the list. */
    fun row(list: RecyclerView, i: Int): View {
        Screens.idle(100)
        val across = (list.layoutManager as? LinearLayoutManager)?.orientation == RecyclerView.HORIZONTAL
        var n = 0
        while (list.findViewHolderForAdapterPosition(i) == null && n++ < 30) {
            val later = (0 until list.childCount).any { list.getChildAdapterPosition(list.getChildAt(it)) > i }
            val d = (if (across) list.width else list.height).coerceIn(100, 600) / 2 * (if (later) -1 else 1)
            if (across) Screens.swipe(list, 0, d) else Screens.swipe(list, d)
        }
        return list.findViewHolderForAdapterPosition(i)!!.itemView
    }

    /** The first row of a list that shows [text]. */
    fun rowWith(list: RecyclerView, text: String): View =
        row(list, (0 until list.adapter!!.itemCount).first { text in texts(row(list, it)) })

    /** Clicks a row where it listens: the row itself or its first view that does. */
    fun tap(row: View) = Screens.tap((views(row).firstOrNull { it.hasOnClickListeners() } ?: row))

    /** Clicks the shown text [text] where it listens (itself or the nearest ancestor that does). */
    fun tapText(a: Activity, text: String) {
        val v = Screens.waitFor(5000) { views(a.window.decorView).firstOrNull { it is TextView && shown(it) && it.text.toString() == text } }
            ?: error("'$text' is not shown on ${a.javaClass.simpleName}")
        Screens.tap((generateSequence(v) { it.parent as? View }.firstOrNull { it.hasOnClickListeners() } ?: v))
        Screens.idle(500)
    }

    /** The Home section held by [holder], swiped up from below until it fills the screen's upper half. */
    fun section(home: RecyclerView, holder: Class<*>): RecyclerView.ViewHolder {
        repeat(30) {
            val h = (0 until home.childCount).map { home.getChildViewHolder(home.getChildAt(it)) }.firstOrNull { holder.isInstance(it) }
            val screen = home.rootView.height
            val top = IntArray(2).also { h?.itemView?.getLocationInWindow(it) }[1]
            val bottom = top + (h?.itemView?.height ?: 0)
            when {
                h == null -> Screens.swipe(home, screen / 3)
                top in 0..screen / 2 || top < 0 && bottom > screen / 2 -> return h
                else -> Screens.swipe(home, (if (top > 0) maxOf(top - screen / 4, 100) else minOf(top, -100)).coerceIn(-screen / 3, screen / 3))
            }
        }
        error("no $holder on Home")
    }

    fun views(v: View): List<View> = listOf(v) + if (v is ViewGroup) (0 until v.childCount).flatMap { views(v.getChildAt(it)) } else emptyList()

    fun shown(v: View): Boolean = generateSequence(v) { it.parent as? View }.all { it.visibility == View.VISIBLE }

    /** Whether [v] shows whole within its window, as it lies now. */
    fun onScreen(v: View): Boolean = shown(v) && IntArray(2).also { v.getLocationInWindow(it) }[1].let { it >= 0 && it + v.height <= v.rootView.height }

    fun texts(v: View): List<String> = views(v).filter { it is TextView && shown(it) }.map { (it as TextView).text.toString() }

    /** Whether [row] shows [text] once, on the control that listens for it. */
    fun once(row: View, text: String) = views(row).filter { it is TextView && shown(it) && it.text.toString() == text }.let { it.size == 1 && it[0].hasOnClickListeners() }

    /** Whether the shown text [then] starts apart from the shown text [first] before it on its line. */
    fun apart(first: View, then: View) = IntArray(2).also { then.getLocationInWindow(it) }[0] - IntArray(2).also { first.getLocationInWindow(it) }[0] - first.width >= 2 * first.resources.displayMetrics.density

    fun shows(a: Activity, text: String) = Screens.waitFor { texts(a.window.decorView).takeIf { text in it } } != null

    /** The shown view of an activity with this id (the first one in its tree), once it is there. */
    fun view(a: Activity, id: Int): View = Screens.waitFor { views(a.window.decorView).firstOrNull { it.id == id && shown(it) } }
        ?: error("no shown ${a.resources.getResourceEntryName(id)} on ${a.javaClass.simpleName}")

    /** Goes back as a user does: the toolbar's arrow, or the system's back key where the screen has none. */
    fun back(a: Activity) {
        val arrow = views(a.window.decorView).firstOrNull { it is ImageButton && it.parent is Toolbar && shown(it) }
        if (arrow != null) Screens.tap(arrow) else listOf(KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP).forEach {
            a.window.decorView.dispatchKeyEvent(KeyEvent(it, KeyEvent.KEYCODE_BACK))
        }
        closed(a)
    }

    /** A screen that finished is closed by the system: its window goes, uncovering the one below. */
    fun closed(a: Activity) {
        assertTrue("${a.javaClass.simpleName} did not close", Screens.waitFor { a.isFinishing.takeIf { it } } == true)
        // Unless the shared Lib has ended it already (paused, destroyed, its window gone).
        if (!a.isDestroyed) {
            Instrumentation().callActivityOnPause(a)
            runCatching { a.windowManager.removeViewImmediate(a.window.decorView) }
        }
        Screens.idle(300)
    }

    /** The system brings [a] back to the front once the screens over it are gone: it pauses and resumes. */
    fun returnTo(a: Activity) {
        Instrumentation().callActivityOnPause(a)
        Activity::class.java.getDeclaredMethod("performResume", Boolean::class.java, String::class.java).apply { isAccessible = true }.invoke(a, false, "back")
        Screens.idle(1000)
    }

    /** Clicks [id] in the shown dialog that holds it. */
    fun dialogClick(id: Int): Dialog {
        val d = Screens.waitFor(5000) { ShadowDialog.getShownDialogs().lastOrNull { it.isShowing && it.findViewById<View>(id) != null } }!!
        Screens.tap(d.findViewById<View>(id))
        Screens.idle(1500)
        return d
    }

    fun <T : Activity> next(cls: Class<T>): T {
        val a = Screens.waitForNextActivity() ?: error("nothing started (wanted ${cls.simpleName})")
        assertEquals(cls, a.javaClass)
        Screens.idle(1000)
        @Suppress("UNCHECKED_CAST") return a as T
    }

    /** The app's data layer (its session), to read what the server now holds. */
    fun dm(a: Activity): DataManager = (a as BaseMvpActivity).dataManagerUtils.dataManager
}

/** Activities with their checklist, learning paths (enrolment, continue learning) and onboarding. */
@RunWith(RobolectricTestRunner::class)
class ActivityPathTest {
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

    /** Home's activity card, the enrolment, and the detail's checklist opening one item. */
    private fun checklistItem(index: Int): Pair<ActivityDetailActivity, CheckListDetailActivity> {
        val home = Drive.home()
        val cards = Drive.section(home, ActivityCardHolder::class.java).itemView.findViewById<RecyclerView>(R.id.rvActivities)
        Screens.tap(Drive.row(cards, 0))
        val detail = Drive.next(ActivityDetailActivity::class.java)
        // Scrolled past its header, its bottom bar names the activity and offers to enrol.
        Screens.swipe(detail.findViewById(R.id.rvItem), 300)
        assertEquals(listOf("Site safety walk", "Open to enroll"), Drive.texts(Drive.view(detail, R.id.layoutBottom)))
        // Its words read on its fill, before enrolling and after.
        val bar = detail.findViewById<TextView>(R.id.btnBottom)
        assertTrue(Lib.contrast(bar) >= 4.5)
        // The detail's header holds what it shows, so its enrol button is on the first screen.
        val header = Drive.row(detail.findViewById(R.id.rvItem), 0)
        val enroll = header.findViewById<View>(R.id.btnEnroll)
        assertTrue("the enrol button is below the first screen", Drive.onScreen(enroll))
        assertTrue("the header offers Add to playlist other than once", Drive.once(header, "Add to playlist"))
        // No empty line in it but the picture, which the stand-in gives none, and the course's title, which the activity leaves empty.
        assertTrue("${Learn.blank(header)} of the header's ${header.height} px are blank", Learn.blank(header) <= listOf(R.id.imgCover, R.id.tvTitle).sumOf { header.findViewById<View>(it).height })
        Screens.tap(enroll)
        Drive.dialogClick(R.id.btnOk)
        assertEquals("Enrolled", Screens.waitFor { bar.text.toString().takeIf { it == "Enrolled" } })
        assertTrue(Lib.contrast(bar) >= 4.5)
        val checklist = Drive.rowWith(Drive.view(detail, R.id.rvItem) as RecyclerView, "CHECKLIST")
        Screens.tap(Drive.views(checklist).filter { it.id == R.id.layoutSeeDetail }[index])
        return detail to Drive.next(CheckListDetailActivity::class.java)
    }

    @Test
    fun anActivityFromHomeTakesEvidenceForItsChecklist() {
        val (_, item) = checklistItem(0)
        shadowOf(item.application).grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE,
            android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
        val list = item.findViewById<RecyclerView>(R.id.recyclerView)
        // The item fits the screen: its attachment row shows without scrolling.
        val attach = list.findViewHolderForAdapterPosition(list.adapter!!.itemCount - 1)?.itemView?.findViewById<View>(R.id.btnUpload)
        assertTrue("the attachment row is below the first screen", attach != null && Drive.onScreen(attach))
        Screens.tap(attach!!)
        val picker = shadowOf(item).nextStartedActivityForResult
        assertEquals(Intent.ACTION_GET_CONTENT, picker.intent.action)
        val photo = File(item.cacheDir, "fire-exit.jpg").apply { writeBytes(ByteArray(2048) { it.toByte() }) }
        shadowOf(item).receiveResult(picker.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(photo)))
        Screens.idle(2000)
        val upload = Drive.row(list, list.adapter!!.itemCount - 1)
        assertTrue("fire-exit.jpg" in Drive.texts(upload))
        // With a file to clear, Clear all's grey words read on the dark laid over its white.
        val clear = upload.findViewById<Button>(R.id.btnClear)
        val fill = ColorUtils.compositeColors(clear.backgroundTintList!!.getColorForState(clear.drawableState, 0), (clear.background as GradientDrawable).color!!.defaultColor)
        assertTrue(clear.isEnabled && clear.backgroundTintMode == PorterDuff.Mode.SRC_OVER && Lib.contrast(clear.currentTextColor, fill) >= 4.5)
        // The file's remove control looks unlike the file's icon beside it.
        val file = Drive.views(upload).first { it.id == R.id.imgRemove && it.isShown }.parent as View
        assertTrue(listOf(R.id.imgRemove, R.id.imgFileIcon).map { Lib.art(file.findViewById<android.widget.ImageView>(it).drawable) }.distinct().size == 2)

        upload.findViewById<EditText>(R.id.edtNote).setText("All three exits photographed")
        Screens.tap(upload.findViewById<View>(R.id.btnSubmit))
        // The submit confirm's Cancel reads on its own fill, and its words stand clear of the panel's edge.
        ShadowDialog.getLatestDialog().let { d -> assertTrue(Lib.onPanel(d.findViewById(R.id.tvCancel)) && IntArray(2).also { d.findViewById<View>(R.id.tvTitle).getLocationInWindow(it) }[0] > 0) }
        Drive.dialogClick(R.id.btnSubmit)
        assertTrue(Drive.shows(item, "Verifying"))
        val kept = Drive.dm(item).callActivityChecklistList(20).blockingGet().body()!!.checklist_list.first { it.id == 1 }
        assertEquals(listOf("fire-exit.jpg"), kept.upload_list!!.map { it.name })
        assertEquals("All three exits photographed", kept.progress!!.note)
    }

    @Test
    fun aChecklistItemTurnedWhileItsFilePickerIsOpenTakesTheFile() {
        val (_, item) = checklistItem(0)
        shadowOf(item.application).grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE,
            android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
        val list = item.findViewById<RecyclerView>(R.id.recyclerView)
        Screens.tap(list.findViewHolderForAdapterPosition(list.adapter!!.itemCount - 1)!!.itemView.findViewById(R.id.btnUpload))
        val picker = shadowOf(item).nextStartedActivityForResult
        // Turned while the picker is open, the screen comes back and takes the file picked.
        item.recreate()
        val turned = Screens.waitFor { androidx.test.runner.lifecycle.ActivityLifecycleMonitorRegistry.getInstance()
            .getActivitiesInStage(androidx.test.runner.lifecycle.Stage.RESUMED).filterIsInstance<CheckListDetailActivity>().firstOrNull { it !== item } }!!
        val photo = File(turned.cacheDir, "fire-exit.jpg").apply { writeBytes(ByteArray(2048) { it.toByte() }) }
        shadowOf(turned).receiveResult(picker.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(photo)))
        Screens.idle(2000)
        val rows = turned.findViewById<RecyclerView>(R.id.recyclerView)
        assertTrue("fire-exit.jpg" in Drive.texts(Drive.row(rows, rows.adapter!!.itemCount - 1)))
    }

    @Test
    fun anEnrolledActivityIsCanceledWithAReason() {
        val (detail, item) = checklistItem(0)
        Drive.back(item)
        Screens.tap(Drive.view(detail, R.id.tvCancelContent))
        val confirm = ShadowDialog.getLatestDialog()
        val button = confirm.findViewById<TextView>(R.id.tvConfirm)
        fun fill() = androidx.core.view.ViewCompat.getBackgroundTintList(button)?.getColorForState(button.drawableState, 0) ?: (button.background as GradientDrawable).color!!.defaultColor
        // Confirm reads on its fill while off (no reason yet) and on, and looks otherwise once a reason is typed.
        val off = fill()
        assertTrue(!button.isEnabled && Lib.onPanel(button))
        confirm.findViewById<EditText>(R.id.edtNote).setText("Moved to another site")
        assertTrue(button.isEnabled && Lib.onPanel(button) && fill() != off)
        Screens.tap(button)
        Screens.idle(1500)
        assertNull("the enrolment is canceled", Drive.dm(detail).callActivityDetail(20).blockingGet().body()!!.transaction)
    }

    @Test
    fun anItemTakingFilesIsNotSubmittedWithoutOne() {
        val (_, item) = checklistItem(0)
        val list = item.findViewById<RecyclerView>(R.id.recyclerView)
        // With no file attached, Submit is greyed out: a tap on it opens no confirmation and sends nothing.
        Screens.tap(Drive.row(list, list.adapter!!.itemCount - 1).findViewById<View>(R.id.btnSubmit))
        Screens.idle(1500)
        assertTrue(ShadowDialog.getShownDialogs().none { it.isShowing && it.findViewById<View>(R.id.btnSubmit) != null })
        val kept = Drive.dm(item).callActivityChecklistList(20).blockingGet().body()!!.checklist_list.first { it.id == 1 }
        assertEquals(0, kept.progress!!.status)
        assertFalse(Drive.texts(item.window.decorView).contains("Verifying"))
    }

    @Test
    fun theChecklistShowsItsCheckInCodeAndItsInspectors() {
        val (detail, item) = checklistItem(1)
        Screens.tap(Drive.row(item.findViewById(R.id.recyclerView), 0).findViewById<View>(R.id.btnCheckin))
        Screens.idle(1500)
        val qr = ShadowDialog.getLatestDialog()
        assertTrue(qr.isShowing && (qr.findViewById<android.widget.ImageView>(R.id.imgQrcode).drawable != null))
        Screens.tap(qr.findViewById(R.id.imgClose))
        // The item's attached document opens with its name on the bar.
        Drive.tapText(item, "Safety handbook")
        val doc = Drive.next(MaterialDocActivity::class.java)
        assertEquals("Safety handbook", Drive.texts(doc.findViewById(R.id.toolbarHome)).first())
        Drive.back(doc)
        Drive.back(item)

        // The enrolled activity's header: nothing blank, its ID whole in its box, the bar's stars within the screen.
        val rows = detail.findViewById<RecyclerView>(R.id.rvItem)
        val header = Drive.row(rows, 0)
        repeat(5) { if (header.top < 0) Screens.swipe(rows, -rows.height / 2) }
        assertTrue("${Learn.blank(header)} of the header's ${header.height} px are blank", Learn.blank(header) <= 24 * header.resources.displayMetrics.density)
        assertTrue("the ID is cut", Learn.wholeInBox(header.findViewById(R.id.tvId)))
        val bar = header.findViewById<android.widget.RatingBar>(R.id.ratingBar)
        val seen = android.graphics.Rect().also { bar.getGlobalVisibleRect(it) }
        val any = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        val stars = bar.width.also { bar.measure(any, any) }.let { it <= bar.measuredWidth }
        bar.requestLayout()
        assertTrue("more than ${bar.numStars} stars, or off the screen", stars && seen.width() == bar.width && seen.right <= header.rootView.width)

        val checklist = Drive.rowWith(Drive.view(detail, R.id.rvItem) as RecyclerView, "CHECKLIST")
        Screens.tap(Drive.views(checklist).first { it.id == R.id.layoutInspector && Drive.shown(it) })
        val inspectors = Drive.next(InspectorListActivity::class.java)
        assertTrue(Drive.shows(inspectors, "Somchai P.") && Drive.shows(inspectors, "Napa K."))
    }

    /** Home's learning-path card with this name, opened. */
    private fun path(name: String): LearningPathScheduleDetailActivity {
        val home = Drive.home()
        val cards = Drive.section(home, LearningPathSectionHolder::class.java).itemView.findViewById<RecyclerView>(R.id.recyclerView)
        Screens.tap(Drive.rowWith(cards, name))
        return Drive.next(LearningPathScheduleDetailActivity::class.java)
    }

    @Test
    fun aLearningPathShowsItsSectionsAndEnrolsThroughItsBottomButton() {
        val path = path("Team leader path")
        val section = Drive.texts(Drive.rowWith(Drive.view(path, R.id.rvItem) as RecyclerView, "Lead and listen"))
        assertTrue("Leading small teams" in section)
        assertNull(Drive.dm(path).callLearningPathDetail(23).blockingGet().body()!!.transaction)
        // The bottom bar comes once the path's header is scrolled past.
        val bottom = path.findViewById<View>(R.id.btnBottom)
        repeat(6) { if (!Drive.shown(bottom)) Screens.swipe(Drive.view(path, R.id.rvItem), 200) }
        // Its green OPEN TO ENROLL reads on the button's fill.
        assertTrue(Lib.contrast(bottom as TextView) >= 4.5)
        Screens.tap(bottom)
        Drive.dialogClick(R.id.btnOk)
        assertEquals("Enrolled", Screens.waitFor { path.findViewById<TextView>(R.id.btnBottom).text.toString().takeIf { it == "Enrolled" } })
        assertTrue(Drive.dm(path).callLearningPathDetail(23).blockingGet().body()!!.transaction != null)
    }

    @Test
    fun aMaterialWaitingForApprovalShowsItsApprovalFlowWhereItsRequestIsCanceled() {
        Drive.home("admin", "admin123")
        Screens.tap(Drive.main.findViewById<BottomNavigationView>(R.id.bottomNavigation).findViewById(R.id.navExplore))
        Drive.tapText(Drive.main, "Learning materials")
        val materials = Screens.waitFor { Drive.views(Drive.main.window.decorView).filterIsInstance<RecyclerView>()
            .firstOrNull { it.id == R.id.rvItem && Drive.shown(it) && (it.adapter?.itemCount ?: 0) > 1 } }!!
        Screens.tap(Drive.rowWith(materials, "Chemical storage rules"))
        val article = Drive.next(ObviLinArticleDetailActivity::class.java)
        val rows = Drive.view(article, R.id.recyclerContainer) as RecyclerView
        Screens.tap(Drive.rowWith(rows, "Waiting approve").findViewById(R.id.ll_lm_info_status))
        val flow = Drive.next(ApproveFlowActivity::class.java)
        assertTrue(Drive.shows(flow, "Waiting for approval"))
        HomeJobs.waitShown(flow, "Approval result") { flow.findViewById(R.id.toolBar) }
        Screens.tap(Drive.view(flow, R.id.tvCancelStatus))
        Drive.dialogClick(R.id.btnOk)
        Drive.closed(flow)
        assertEquals(-1, Drive.dm(flow).callContentRequestDetail(1).blockingGet().body()!!.status)
        // No loading window is left over the article; reopened, the material no longer waits.
        assertEquals(article.window.decorView, Screens.roots().last { it.isShown })
        Drive.back(article)
        Screens.tap(Drive.rowWith(materials, "Chemical storage rules"))
        Drive.rowWith(Drive.view(Drive.next(ObviLinArticleDetailActivity::class.java), R.id.recyclerContainer) as RecyclerView, "Canceled")
    }

    @Test
    fun aPathWhosePrerequisiteIsNotDoneCannotBeEnrolled() {
        val path = path("Advanced safety path")
        // Its status and, further down, its condition say why; no enrol button comes up, even scrolled down the path.
        assertTrue(Drive.shows(path, "Prerequisite"))
        val rows = Drive.view(path, R.id.rvItem) as RecyclerView
        Drive.rowWith(rows, "Finish the new staff path first.")
        Drive.row(rows, rows.adapter!!.itemCount - 1)
        assertFalse(path.findViewById<View>(R.id.btnBottom).isShown)
    }

    @Test
    fun continueLearningOpensThePathAndTheOnboarding() {
        val home = Drive.home()
        val rows = Drive.views(Drive.section(home, Class.forName("home.continuelearning.ContinueLearningSectionHolder")).itemView)
            .filterIsInstance<RecyclerView>().first { (it.adapter?.itemCount ?: 0) > 0 }
        Drive.tap(Drive.rowWith(rows, "New staff path"))
        val path = Drive.next(LearningPathScheduleDetailActivity::class.java)
        assertTrue(Drive.shows(path, "New staff path"))
        // Its views count, its card's date, percent and status read on the white page, and its "Section 1" on the section's own gradient.
        assertTrue(Lib.reads(Drive.view(path, R.id.tvViews) as TextView))
        val card = Lib.swipeTo(Drive.view(path, R.id.rvItem)) { path.findViewById<View>(R.id.cardLearningPath) }
        assertTrue(listOf(R.id.tvDate, R.id.tvPercent, R.id.tvStatus).all { Lib.reads(card.findViewById(it)) })
        val section = card.findViewById<TextView>(R.id.tvSectionNumber)
        assertTrue((card.findViewById<View>(R.id.getShapeList).background as GradientDrawable).colors!!.all { Lib.contrast(section.currentTextColor, it) >= 4.5 })
        // Its completed course's 100% reads in the completed green on the white page.
        assertTrue(Lib.reads(Lib.swipeTo(Drive.view(path, R.id.rvItem)) { Lib.all(path.window.decorView).firstOrNull { (it as? TextView)?.text?.toString() == "100%" } } as TextView))
        Drive.back(path)

        Drive.tap(Drive.rowWith(rows, "New colleague onboarding"))
        val onboard = Drive.next(OnboardActivity::class.java)
        assertTrue(Drive.shows(onboard, "Day one") && Drive.shows(onboard, "Site safety walk"))
        // Its in-progress percent reads on the white page.
        assertTrue(Lib.reads(onboard.findViewById(R.id.progressStatusText)))
        // Loaded, it has no loading window left over it.
        assertTrue(ShadowDialog.getShownDialogs().none { d -> d.isShowing && Drive.views(d.window!!.decorView).any { it is android.widget.ProgressBar } })
        // Its activity opens with the activity's detail.
        Drive.tapText(onboard, "Site safety walk")
        val activity = Drive.next(ActivityDetailActivity::class.java)
        assertTrue(Drive.shows(activity, "Site safety walk"))
        // Back on the onboarding, its bar shows the back arrow, which takes the user back.
        Drive.back(activity)
        Drive.returnTo(onboard)
        assertTrue(onboard.findViewById<Toolbar>(R.id.toolBar).let { it.isShown && it.navigationIcon != null })
        // Its course, learnt in more than one place, opens as the onboarding's and as the path's, its certificate row as on its own page.
        Drive.tapText(onboard, "Workplace safety basics")
        val first = Drive.next(CourseDetailActivity::class.java)
        val chooser = Drive.next(SyncProgressActivity::class.java)
        for (place in listOf("New colleague onboarding", "New staff path")) {
            Drive.tapText(chooser, place)
            val course = Drive.next(CourseDetailActivity::class.java)
            Lib.swipeTo(Drive.view(course, R.id.rvItem)) { Lib.all(course.window.decorView).firstOrNull { (it as? TextView)?.text?.toString() == "E-certificate" } }
            Drive.back(course)
            Drive.returnTo(chooser)
        }
        Drive.back(chooser)
        Drive.back(first)
        Drive.returnTo(onboard)
        Drive.back(onboard)
    }

    @Test
    fun anEnrolledPathsOverviewShowsTheDateItExpires() {
        val home = Drive.home()
        Screens.closeBanner()
        Screens.tap(Drive.rowWith(Drive.section(home, LearningPathSectionHolder::class.java).itemView.findViewById(R.id.recyclerView), "Team leader path"))
        val path = Drive.next(LearningPathScheduleDetailActivity::class.java)
        assertTrue(path.findViewById<Toolbar>(R.id.toolBar).let { it.isShown && it.navigationIcon != null })
        val rows = Drive.view(path, R.id.rvItem) as RecyclerView
        // Its enrol bar comes up as the user scrolls down the path.
        Screens.waitFor { path.findViewById<View>(R.id.btnBottom).takeIf { it.isShown } ?: run { Screens.swipe(rows, 300); null } }
        Screens.tap(path.findViewById<View>(R.id.btnBottom))
        Drive.dialogClick(R.id.btnOk)
        // Enrolled in its window, which ends on 31 December 2027.
        assertTrue(Screens.waitFor { Drive.texts(Drive.rowWith(rows, "Overview")).takeIf { "Expired on 31 Dec 2027" in it } } != null)
    }

    @Test
    fun aPathsSectionRowCountsItsContentsBeforeEnrolment() {
        val rows = Drive.view(path("Team leader path"), R.id.rvItem) as RecyclerView
        assertTrue("the header offers Add to playlist other than once", Drive.once(Drive.row(rows, 0), "Add to playlist"))
        // None of its section's two contents is done yet.
        assertTrue(Screens.waitFor { Drive.texts(Drive.rowWith(rows, "Section 1")).takeIf { "0 Of 2" in it } } != null)
        // Its days left, and each content's status and percent, read as words apart.
        val section = Drive.rowWith(rows, "Section 1")
        assertTrue("0 days left runs together", Drive.apart(section.findViewById(R.id.tvDayLeft), section.findViewById(R.id.tvDayLeftUnit)))
        val statuses = Drive.views(section).filter { it.id == R.id.tvCompleted && Drive.shown(it) }
        assertTrue("a status runs into its percent", statuses.size == 2 && statuses.all { Drive.apart(it, (it.parent as View).findViewById(R.id.tvPercent)) })
    }

    @Test
    fun aPathsSectionOpensItsExamInThePathsSchedule() {
        val path = path("New staff path")
        // The section's exam card opens its dialog; a tap on it opens the exam, the path's second of two contents.
        val card = Lib.swipeTo(Drive.view(path, R.id.rvItem)) { Lib.all(path.window.decorView).firstOrNull { (it as? TextView)?.text?.toString() == "Safety check" } }
        Screens.tap(generateSequence(card as View) { it.parent as? View }.first { it.hasOnClickListeners() })
        // The exam's slot shows its prerequisite, the path's course.
        assertTrue(Drive.texts(Screens.waitFor { ShadowDialog.getShownDialogs().lastOrNull { it.isShowing && it.findViewById<View>(R.id.rvPrerequisites) != null } }!!.window!!.decorView)
            .contains("Workplace safety basics"))
        Drive.dialogClick(R.id.imgContent)
        val exam = Drive.next(ExamDetailActivity::class.java)
        assertTrue(Drive.shows(exam, "Five questions on fire safety."))
        assertEquals("2 / 2", (Drive.view(exam, R.id.tvNameBottomSchedule) as TextView).text.toString())
    }
}
