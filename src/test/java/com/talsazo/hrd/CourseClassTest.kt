package com.talsazo.hrd

import android.Manifest
import android.app.Activity
import android.app.Dialog
import android.content.ComponentName
import android.content.ContentProvider
import android.content.ContentValues
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ProviderInfo
import android.database.MatrixCursor
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.GradientDrawable
import android.net.Uri
import android.os.SystemClock
import android.provider.DocumentsContract
import android.provider.OpenableColumns
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.RatingBar
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.core.graphics.ColorUtils
import androidx.recyclerview.widget.RecyclerView
import com.talsazo.bki.R
import com.talsazo.hrd.base.mvp.BaseMvpActivity
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.ui.landing.splashscreen.SplashScreenActivity
import com.talsazo.hrd.ui.login.NewLoginActivity
import com.talsazo.hrd.ui.main.MainActivity
import com.talsazo.hrd.ui.main.content.main.classes.detail.ClassesDetailActivity
import com.talsazo.hrd.ui.main.content.minor.material.activity.list.MaterialActivity
import com.talsazo.hrd.ui.main.content.main.classes.detail.enroll.checkin.CheckInActivity
import com.talsazo.hrd.ui.main.content.main.classes.detail.enroll.obsaren.ObsarenActivity
import com.talsazo.hrd.ui.main.content.main.classes.detail.type.curriculum.detail.SessionDetailActivity
import com.talsazo.hrd.ui.main.content.main.classes.detail.type.location.list.LocationListActivity
import com.talsazo.hrd.ui.main.content.main.classprogram.detail.ClassesProgramDetailActivity
import com.talsazo.hrd.ui.main.content.main.course.detail.CourseDetailActivity
import com.talsazo.hrd.ui.main.content.minor.discussion.DiscussionActivity
import com.talsazo.hrd.ui.main.content.minor.form.enroll.EnrollFormActivity
import com.talsazo.hrd.ui.main.content.minor.inbox.InboxActivity
import com.talsazo.hrd.ui.main.content.minor.information.InformationActivity
import com.talsazo.hrd.ui.main.content.minor.information.viewholder.instructor.list.InstructorListActivity
import com.talsazo.hrd.ui.main.content.minor.material.activity.type.weblink.MaterialWeblinkActivity
import com.talsazo.hrd.ui.main.content.minor.prerequisite.PrerequisiteActivity
import com.talsazo.hrd.ui.main.content.minor.scheduleconflict.ScheduleConflictActivity
import com.talsazo.hrd.ui.main.photodisplay.PhotoDisplayActivity
import com.talsazo.hrd.ui.main.content.minor.session.enroll.EnrollSessionActivity
import jp.wasabeef.richeditor.RichEditor
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowContentResolver
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import stubserver.StubServer
import java.io.File
import java.io.IOException
import java.io.InputStream

/** Taps through the screens from Home as the user does, on a phone. */
object Learn {
    /** The screens started so far (Home first). */
    private val opened = mutableListOf<Activity>()

    fun home(): MainActivity {
        Robolectric.buildActivity(SplashScreenActivity::class.java).setup()
        val login = Screens.waitForNextActivity() as NewLoginActivity
        Screens.idle(300)
        login.findViewById<EditText>(R.id.edtUsername).setText("learner")
        login.findViewById<EditText>(R.id.edtPassword).setText("learner123")
        Screens.tap(login.findViewById<Button>(R.id.btnLogin))
        val main = Screens.waitForNextActivity() as MainActivity
        opened.clear()
        opened.add(main)
        visible(main)
        Screens.waitFor { main.findViewById<RecyclerView>(R.id.homeRecyclerView)?.takeIf { (it.adapter?.itemCount ?: 0) > 0 } }
        Screens.closeBanner()
        Screens.idle(500)
        return main
    }

    /** As the window manager does for a started screen, its window is made visible to the user (a drop-down opens only on a visible window). */
    private fun visible(a: Activity) {
        val root = a.window.decorView.parent ?: return
        root.javaClass.getMethod("dispatchAppVisibility", Boolean::class.javaPrimitiveType).invoke(root, true)
    }

    /** As the system does, a finished screen's window goes, so the screen under it shows again. */
    fun dropFinished() {
        Screens.idle(300)
        opened.filter { it.isFinishing && it.window.decorView.isAttachedToWindow }.forEach { it.windowManager.removeViewImmediate(it.window.decorView) }
    }

    /** Taps back arrows until [a] is the screen on top. */
    fun backTo(a: Activity) {
        dropFinished()
        while (opened.last { !it.isFinishing } !== a) back(opened.last { !it.isFinishing })
    }

    /**
     * Reserves the class's [sessions] from its detail: Change session, each session's row, Confirm, and Submit on the
     * confirmation, which lists each chosen session whole and readable.
     */
    fun reserve(detail: Activity, vararg sessions: String): ClassesDetailActivity {
        click(detail, R.id.tv_change_session)
        val reserve = next(EnrollSessionActivity::class.java)
        sessions.forEach { tap(reserve, it) }
        click(reserve, R.id.btnConfirm)
        val dialog = ShadowDialog.getLatestDialog()
        val list = dialog.findViewById<View>(R.id.rvList)
        val box = android.graphics.Rect().also { list.getGlobalVisibleRect(it) }
        assertTrue("the confirmation is ${list.rootView.width} px wide", list.rootView.width >= 300)
        for (name in sessions) {
            val row = views(list).firstOrNull { it is TextView && shown(it) && it.text.toString() == "- $name" } ?: error("the confirmation lists no $name")
            val seen = android.graphics.Rect()
            assertTrue("$name shows whole in the confirmation", row.getGlobalVisibleRect(seen) && seen.height() == row.height && box.contains(seen))
        }
        // Its Cancel reads on its own fill, and its words stand clear of the panel's edge.
        assertTrue(Lib.onPanel(dialog.findViewById(R.id.tvCancel)) && IntArray(2).also { dialog.findViewById<View>(R.id.tvTitle).getLocationInWindow(it) }[0] > 0)
        Screens.tap(dialog.findViewById(R.id.btnSubmit))
        Screens.idle(1000)
        return next(ClassesDetailActivity::class.java)
    }

    /** Taps the screen's back arrow on its bar (or presses Back where the bar has none); the screen closes. */
    fun back(a: Activity) {
        dropFinished()
        val arrow = views(a.window.decorView).firstOrNull { it is android.widget.ImageButton && shown(it) && it.parent is androidx.appcompat.widget.Toolbar }
        if (arrow != null) Screens.tap(arrow) else {
            // No arrow on its bar: the phone's Back key.
            Screens.idle(100)
            for (action in listOf(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.ACTION_UP))
                a.window.decorView.dispatchKeyEvent(android.view.KeyEvent(action, android.view.KeyEvent.KEYCODE_BACK))
        }
        assertTrue("${a.javaClass.simpleName} stays open", Screens.waitFor { a.isFinishing.takeIf { it } } == true)
        dropFinished()
    }

    fun views(root: View, out: MutableList<View> = mutableListOf()): List<View> {
        out.add(root)
        if (root is ViewGroup) for (i in 0 until root.childCount) views(root.getChildAt(i), out)
        return out
    }

    private fun shown(v: View): Boolean = generateSequence(v) { it.parent as? View }.all { it.visibility == View.VISIBLE }

    fun texts(root: View): List<String> = views(root).filter { it is TextView && shown(it) }.map { (it as TextView).text.toString() }

    /** The height (px) of [row] that shows nothing: no text, picture or bar lies across it. */
    fun blank(row: View): Int {
        val top = IntArray(2).also { row.getLocationInWindow(it) }[1]
        val spans = views(row).filter { shown(it) && it.height > 0 && (it is TextView && it.text.isNotEmpty() || it is android.widget.ImageView && it.drawable != null || it is android.widget.ProgressBar) }
            .map { val y = IntArray(2).also { at -> it.getLocationInWindow(at) }[1] - top; y.coerceAtLeast(0) to (y + it.height).coerceAtMost(row.height) }
            .sortedBy { it.first }
        var covered = 0
        var end = 0
        for ((a, b) in spans) if (b > end) { covered += b - maxOf(a, end); end = b }
        return row.height - covered
    }

    /** Whether [box]'s whole text shows on screen, clear of the 2-dp outline the code draws round it. */
    fun wholeInBox(box: TextView): Boolean {
        val clear = 2 * box.resources.displayMetrics.density
        val seen = android.graphics.Rect()
        return box.getGlobalVisibleRect(seen) && seen.width() == box.width && seen.height() == box.height &&
            box.paddingLeft > clear && box.paddingRight > clear && box.paddingTop >= clear / 2 && box.paddingBottom >= clear / 2 &&
            box.layout.getLineWidth(0) <= box.width - box.paddingLeft - box.paddingRight
    }

    /** The title the screen's bar shows, once it has one: the text standing in its toolbar. */
    fun title(a: Activity): String? = Screens.waitFor(3000) { texts(a.findViewById(R.id.toolBar)).firstOrNull { it.isNotEmpty() } }

    /** Waits until the screen shows a text containing [text]. */
    fun shows(a: Activity, text: String): Boolean = runCatching { find(a, text, whole = false) }.isSuccess

    /** The shown view with this id that the code listens on (the first one). */
    fun view(a: Activity, id: Int): View {
        repeat(30) {
            Screens.waitFor(if (it == 0) 5000 else 1000) { views(a.window.decorView).firstOrNull { it.id == id && it.hasOnClickListeners() && shown(it) } }?.let { return it }
            scroll(a, it)
        }
        error("no clickable view ${a.resources.getResourceEntryName(id)} on ${a.javaClass.simpleName}")
    }

    /** Swipes the screen's list on by half its height: down first (the first 20 steps), then back up. */
    private fun scroll(a: Activity, step: Int) {
        val lists = views(a.window.decorView).filter { shown(it) && it.width > 0 && it.height > 0 }
        val down = if (step < 20) lists.filter { it.canScrollVertically(1) }.maxByOrNull { it.width * it.height } else null
        val list = down ?: lists.filter { it.canScrollVertically(-1) }.maxByOrNull { it.width * it.height } ?: return
        drag(list, if (down != null) list.height / 2 else -list.height / 2)
    }

    /** A finger's drag of [dy] px up on [list], from near its lower (or, dragging down, upper) edge, where a page's embedded views rarely sit. */
    private fun drag(list: View, dy: Int) {
        val at = IntArray(2).also { list.getLocationInWindow(it) }
        val x = at[0] + list.width / 2f
        val y0 = at[1] + if (dy > 0) list.height * 0.9f else list.height * 0.1f
        val root = list.rootView
        val t = SystemClock.uptimeMillis()
        root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y0, 0))
        for (i in 1..10) root.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 30L, MotionEvent.ACTION_MOVE, x, y0 - dy * i / 10f, 0))
        root.dispatchTouchEvent(MotionEvent.obtain(t, t + 330, MotionEvent.ACTION_UP, x, y0 - dy, 0))
        Screens.idle(500)
    }

    /** The shown text view reading [text] (or holding it, where not [whole]); the screen's list is swiped up, as a user scrolls, until it shows. */
    fun find(a: Activity, text: String, whole: Boolean = true): View {
        repeat(30) {
            Screens.waitFor(if (it == 0) 5000 else 1000) { views(a.window.decorView).firstOrNull { it is TextView && shown(it) && it.text.toString().let { t -> if (whole) t == text else t.contains(text) } } }?.let { return it }
            scroll(a, it)
        }
        error("no '$text' on ${a.javaClass.simpleName}: ${texts(a.window.decorView).filter { it.isNotEmpty() }.take(30)}")
    }

    /** Taps the row (the view listened on) holding the text, as the user does. */
    fun tap(a: Activity, text: String) {
        dropFinished()
        Screens.tap(generateSequence(find(a, text)) { it.parent as? View }.first { it.hasOnClickListeners() })
        Screens.idle(500)
    }

    fun click(a: Activity, id: Int) { dropFinished(); Screens.tap(view(a, id)); Screens.idle(500) }

    /** Taps a view of the dialog on top. */
    fun dialogClick(id: Int): Dialog {
        val d = ShadowDialog.getLatestDialog()
        Screens.tap(d.findViewById<View>(id))
        Screens.idle(1000)
        return d
    }

    fun <T : Activity> next(cls: Class<T>): T {
        val a = Screens.waitForNextActivity() ?: error("nothing started (wanted ${cls.simpleName})")
        assertEquals(cls, a.javaClass)
        opened.add(a)
        visible(a)
        Screens.idle(800)
        @Suppress("UNCHECKED_CAST") return a as T
    }

    /** The app's data layer (its session), to read what the server now holds. */
    fun dm(a: Activity): DataManager = (a as BaseMvpActivity).dataManagerUtils.dataManager

    /** Opens a course from Home and enrols through its header's enrol button and the confirmation. */
    fun enrolInCourse(main: Activity, name: String): CourseDetailActivity {
        tap(main, name)
        val detail = next(CourseDetailActivity::class.java)
        click(detail, R.id.btnEnroll)
        // The confirm's message and its confirm button stand on the dialog's own panel, readable there.
        ShadowDialog.getLatestDialog().let { d -> assertTrue(listOf(R.id.tvMessage, R.id.tvOk).all { Lib.onPanel(d.findViewById(it)) }) }
        dialogClick(R.id.btnOk)
        Screens.idle(1500)
        return detail
    }
}

/** Course and class jobs, from Home. */
@RunWith(RobolectricTestRunner::class)
class CourseClassTest {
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

    /** A finger's tap on the [star]th star drawn on the rating bar, at its place (each star as wide as its picture). */
    private fun tapStar(bar: RatingBar, star: Int) {
        Screens.idle(300)
        val at = IntArray(2).also { bar.getLocationInWindow(it) }
        val x = at[0] + bar.paddingLeft + bar.progressDrawable.intrinsicWidth * (star - 0.5f)
        val y = at[1] + bar.height / 2f
        val t = SystemClock.uptimeMillis()
        bar.rootView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0))
        bar.rootView.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0))
        Screens.idle(300)
    }

    /** Types [html] into a discussion editor: the host has no web engine, so this is the callback its page sends on each key. */
    private fun type(editor: RichEditor, html: String) {
        org.robolectric.Shadows.shadowOf(editor).webViewClient.shouldOverrideUrlLoading(editor, "re-callback://" + android.net.Uri.encode(html))
        Screens.idle(300)
    }

    @Test
    fun enrollingInACourseShowsItsContentsAndOpensOne() {
        val main = Learn.home()
        Learn.tap(main, "Leading small teams")
        val detail = Learn.next(CourseDetailActivity::class.java)
        // The bottom bar, once the header is scrolled past, enrols; its words read on its fill before and after.
        val bar = Learn.view(detail, R.id.btnBottom) as TextView
        assertTrue(Lib.contrast(bar) >= 4.5)
        Screens.tap(bar)
        Learn.dialogClick(R.id.btnOk)
        assertEquals("Start learning", Screens.waitFor { bar.text.toString().takeIf { it == "Start learning" } })
        assertTrue(Lib.contrast(bar) >= 4.5)
        assertTrue(Learn.shows(detail, "Getting started"))
        assertTrue(Learn.shows(detail, "(0 Out of 9)"))
        assertEquals(0, Learn.dm(detail).callCourseDetail(2).blockingGet().body()!!.transaction!!.status)
        // The curriculum's head reads each label with its value beside it; the header, its row and the rows under it are as tall
        // as what they show.
        for ((label, value) in listOf("Total time" to "00:01:00", "Time spending" to "00:00:00", "Expired date" to "No expiry")) {
            val name = Learn.find(detail, label)
            val beside = Learn.views(name.parent as View).first { it is TextView && it !== name && it.text.toString() == value }
            assertTrue("$label: $value is not beside it", Math.abs(beside.top - name.top) <= 2 && beside.left >= name.right)
        }
        val density = detail.resources.displayMetrics.density
        val header = generateSequence(Learn.find(detail, "Course id : COU-002")) { it.parent as? View }.first { it.parent is RecyclerView }
        assertTrue("the header is ${header.height} px, ${Learn.blank(header)} blank", Learn.blank(header) < header.height / 3)
        val curriculum = generateSequence(Learn.find(detail, "Curriculum")) { it.parent as? View }.first { it.parent is RecyclerView }
        assertTrue("the curriculum row is ${curriculum.height} px, ${Learn.blank(curriculum)} blank", Learn.blank(curriculum) < curriculum.height / 3)
        for (title in listOf("Additional", "Information")) {
            val row = generateSequence(Learn.find(detail, title)) { it.parent as? View }.first { it.parent is RecyclerView }
            assertTrue("${Learn.blank(row)} of the $title row's ${row.height} px are blank", Learn.blank(row) <= 32 * density)
        }

        Learn.tap(detail, "Running a short meeting")
        val material = Learn.next(MaterialWeblinkActivity::class.java)
        assertTrue(Learn.shows(material, "Running a short meeting"))
    }

    @Test
    fun theEnrolFormHoldsARequiredAnswerThenTheCourseListsItsPrerequisite() {
        val main = Learn.home()
        Learn.tap(main, "See more")
        Learn.enrolInCourse(main, "Spreadsheets for everyone")
        val form = Learn.next(EnrollFormActivity::class.java)
        assertTrue(Learn.shows(form, "What do you want to do with spreadsheets?"))
        // The questions are numbered in order, each label above its question.
        val top = { v: View -> IntArray(2).also { v.getLocationOnScreen(it) }[1] }
        assertTrue(Learn.shows(form, "Question 1 : "))
        assertTrue(top(Learn.find(form, "Question 2 : ")) < top(Learn.find(form, "How often do you use them?")))
        val send = form.findViewById<View>(R.id.btnNext)
        assertFalse("the required answer is empty: submit is off", send.isEnabled)
        assertEquals(3, Learn.dm(form).callCourseDetail(3).blockingGet().body()!!.transaction!!.status)

        Learn.views(form.window.decorView).filterIsInstance<EditText>().first().setText("Budgets for my team")
        assertTrue(send.isEnabled)
        Screens.tap(send)
        val course = Learn.next(CourseDetailActivity::class.java)
        assertEquals(0, Learn.dm(course).callCourseDetail(3).blockingGet().body()!!.transaction!!.status)

        Learn.click(course, R.id.btnStartLearning)
        val prerequisites = Learn.next(PrerequisiteActivity::class.java)
        assertTrue(Learn.shows(prerequisites, "Safety check"))
    }

    @Test
    fun eachEnrolFormUploadIsRemovedByItsOwnButtonAndOneTheServerCannotTakeIsReported() {
        val main = Learn.home()
        Learn.tap(main, "See more")
        Learn.enrolInCourse(main, "Spreadsheets for everyone")
        val form = Learn.next(EnrollFormActivity::class.java)
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        val (first, second) = "Your latest certificate" to "Your manager's note"
        val row = { q: String -> generateSequence(Learn.find(form, q)) { it.parent as? View }.first { it.parent is RecyclerView } }
        val shown = { q: String -> row(q).findViewById<View>(R.id.layoutUpload).isShown }
        // Each row's Upload picks a photo from the gallery, which is uploaded and shows in that row.
        val pick = { q: String ->
            Screens.tap(row(q).findViewById(R.id.btnUpload))
            val gallery = Screens.waitFor { shadowOf(form).nextStartedActivityForResult }!!
            shadowOf(form).receiveResult(gallery.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(File(form.cacheDir, "photo.png").apply { writeBytes(ByteArray(64)) })))
        }
        listOf(first, second).forEach { q -> pick(q); assertNotNull(Screens.waitFor { shown(q).takeIf { it } }) }
        // Removing the first row's file takes that one away, and the second keeps its own.
        Screens.tap(row(first).findViewById(R.id.btnRemoveDocument))
        assertNotNull(Screens.waitFor { (!shown(first)).takeIf { it } })
        assertTrue(shown(second))
        // With the server out of reach, an upload says it failed.
        server.stop()
        pick(first)
        assertNotNull(Screens.waitFor { ShadowToast.getTextOfLatestToast() })
        server = StubServer.start(Screens.PORT)
    }

    @Test
    fun anEnrolFormUploadOfADriveFileWhoseReadBreaksOffIsReportedNotSent() {
        val main = Learn.home()
        Learn.tap(main, "See more")
        Learn.enrolInCourse(main, "Spreadsheets for everyone")
        val form = Learn.next(EnrollFormActivity::class.java)
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        // The phone has Drive's document provider; its file's bytes stop coming after the first kilobyte.
        val drive = "com.google.android.apps.docs.storage"
        val provider = ComponentName("com.google.android.apps.docs", "DriveDocumentsProvider")
        shadowOf(form.packageManager).addOrUpdateProvider(ProviderInfo().apply { authority = drive; packageName = provider.packageName; name = provider.className })
        shadowOf(form.packageManager).addIntentFilterForProvider(provider, IntentFilter(DocumentsContract.PROVIDER_INTERFACE))
        ShadowContentResolver.registerProviderInternal(drive, object : ContentProvider() {
            override fun onCreate() = true
            override fun query(uri: Uri, p: Array<String>?, s: String?, a: Array<String>?, o: String?) =
                MatrixCursor(arrayOf(OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE)).apply { addRow(arrayOf("certificate.png", 4096L)) }
            override fun getType(uri: Uri) = "image/png"
            override fun insert(uri: Uri, v: ContentValues?) = null
            override fun delete(uri: Uri, s: String?, a: Array<String>?) = 0
            override fun update(uri: Uri, v: ContentValues?, s: String?, a: Array<String>?) = 0
        })
        val doc = DocumentsContract.buildDocumentUri(drive, "doc=7")
        shadowOf(form.contentResolver).registerInputStream(doc, object : InputStream() {
            var n = 0
            override fun read() = if (n++ < 1024) 1 else throw IOException("connection reset")
        })
        val row = generateSequence(Learn.find(form, "Your latest certificate")) { it.parent as? View }.first { it.parent is RecyclerView }
        Screens.tap(row.findViewById(R.id.btnUpload))
        val gallery = Screens.waitFor { shadowOf(form).nextStartedActivityForResult }!!
        shadowOf(form).receiveResult(gallery.intent, Activity.RESULT_OK, Intent().setData(doc))
        // The upload says it failed, and the row shows no file uploaded.
        assertNotNull(Screens.waitFor { ShadowToast.getTextOfLatestToast() })
        assertFalse(row.findViewById<View>(R.id.layoutUpload).isShown)
    }

    @Test
    fun aReviewNeedsARatingAndADiscussionPostAddsToTheCount() {
        val main = Learn.home()
        val detail = Learn.enrolInCourse(main, "Leading small teams")
        Learn.tap(detail, "Information")
        val info = Learn.next(InformationActivity::class.java)
        // Its bar's title, and the enrolled course's bar at the bottom.
        assertEquals("Information", Learn.title(info))
        assertTrue(Learn.shows(info, "Start learning"))
        assertTrue(Learn.shows(info, "Comment review"))
        // Write a review: the pen, not the grey dot, white on its strip's colour.
        val strip = Learn.view(info, R.id.layoutIconPen)
        assertTrue(Lib.art(strip.findViewById<android.widget.ImageView>(R.id.imgIconPen).drawable) != Lib.dot())
        assertTrue((strip.background as android.graphics.drawable.GradientDrawable).color != null)
        assertTrue(Lib.contrast(android.graphics.Color.WHITE, androidx.core.view.ViewCompat.getBackgroundTintList(strip)!!.defaultColor) >= 3.0)
        Learn.click(info, R.id.layoutIconPen)
        val dialog = Learn.dialogClick(R.id.btnConfirm)
        assertTrue("no stars: the review stays open and is not sent", dialog.isShowing)
        // Five stars drawn, and a finger on the nth gives n.
        val rating = dialog.findViewById<RatingBar>(R.id.ratingBar)
        assertEquals(5, (rating.width - rating.paddingLeft - rating.paddingRight) / rating.progressDrawable.intrinsicWidth)
        for (n in listOf(1, 5, 4)) { tapStar(rating, n); assertEquals(n.toFloat(), rating.rating) }
        dialog.findViewById<EditText>(R.id.edtComment).setText("Useful")
        Learn.dialogClick(R.id.btnConfirm)
        assertTrue(Learn.shows(info, "Comment review (1)"))
        // The score's and the review's stars: five each (a bar as wide as its stars: 4.0 reads as four), and each
        // star's bar beside its count.
        val any = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        val stars = Learn.views(info.window.decorView).filter { it is RatingBar && it.isShown }
        assertTrue(stars.size == 2 && stars.all { bar -> bar.width.also { bar.measure(any, any); bar.requestLayout() } <= bar.measuredWidth })
        val counts = listOf(R.id.tvCount1, R.id.tvCount2, R.id.tvCount3, R.id.tvCount4, R.id.tvCount5).map { info.findViewById<View>(it) }
        val bars = listOf(R.id.pbCount1, R.id.pbCount2, R.id.pbCount3, R.id.pbCount4, R.id.pbCount5).map { info.findViewById<View>(it) }
        assertTrue(counts.zip(bars).all { (count, bar) -> bar.isShown && bar.top == count.top && bar.right <= count.left })
        // The bars' fill is the layer the code colours (layer 1): the 4-star bar full in the primary colour, over its track.
        val fill = ((bars[3] as android.widget.ProgressBar).progressDrawable as android.graphics.drawable.LayerDrawable).getDrawable(1) as android.graphics.drawable.ClipDrawable
        assertEquals(10000, fill.level)
        assertEquals(android.graphics.PorterDuffColorFilter(Color.parseColor(Learn.dm(info).primaryColor), android.graphics.PorterDuff.Mode.SRC_IN), fill.drawable!!.colorFilter)
        // The pen, greyed once reviewed, is a button as wide as its pen, not a strip across the row above the score.
        val pen = Learn.view(info, R.id.layoutIconPen)
        assertTrue("the pen's strip is ${pen.width} px wide", pen.width <= pen.findViewById<View>(R.id.imgIconPen).width + pen.paddingLeft + pen.paddingRight)
        assertEquals(4.0f, Learn.dm(info).callCourseReviewList(2, 1).blockingGet().body()!!.review!!.score)

        Learn.back(info)
        Learn.tap(detail, "Discussion")
        val discussion = Learn.next(DiscussionActivity::class.java)
        assertEquals("Discussion", Learn.title(discussion))
        assertTrue(Learn.shows(discussion, "Discussion (0)"))
        type(discussion.findViewById(R.id.edtComment), "Short stand-ups work")
        Learn.click(discussion, R.id.btnPost)
        assertTrue(Learn.shows(discussion, "Discussion (1)"))
        // Posted, the editor is empty again and counts 0.
        assertEquals("0/4000", discussion.findViewById<TextView>(R.id.tvCharCount).text.toString())
        assertEquals(1, Learn.dm(discussion).callCourseDetail(2).blockingGet().body()!!.count_discussions)
        // The comment, held down, is edited in its row and then deleted: the list and the server's store follow.
        val list = discussion.findViewById<RecyclerView>(R.id.rvItem)
        fun row() = Learn.views(list).first { it.id == R.id.layoutCommentPinned }
        fun menu(item: Int) { Screens.tap(row(), 1000); Learn.dialogClick(item); Learn.dialogClick(R.id.tvSubmit) }
        fun stored() = Lib.results(Lib.learner("GET", "api/course-discussion-list?course_id=2&page=1&page_size=10").second).map { it["body"].asString }
        Screens.idle(1500) // the list scrolls to the new comment a second after it is posted, then closes its loading window
        // Post on the emptied editor sends nothing (an empty body's refusal would be told).
        Screens.tap(discussion.findViewById(R.id.btnPost))
        assertNull(Screens.waitFor(1500) { ShadowDialog.getShownDialogs().firstOrNull { it.isShowing && it.findViewById<View>(R.id.tvDescription) != null } })
        menu(R.id.tvEdit)
        type(row().findViewById(R.id.edtComment), "Stand-ups of five minutes")
        Screens.tap(row().findViewById(R.id.btnPost))
        Screens.idle(1000)
        assertTrue(org.robolectric.Shadows.shadowOf(row().findViewById<android.webkit.WebView>(R.id.tvBody)).lastLoadDataWithBaseURL.data.endsWith("Stand-ups of five minutes"))
        assertEquals(listOf("Stand-ups of five minutes"), stored())
        menu(R.id.tvDelete)
        assertTrue(Learn.shows(discussion, "Discussion (0)"))
        assertTrue(Learn.views(list).none { it.id == R.id.layoutCommentPinned })
        assertEquals(emptyList<String>(), stored())
        // Three replies to a new comment: reopened, the comment shows the last two and a link to the one before, which lists all three.
        type(discussion.findViewById(R.id.edtComment), "Who keeps the time?")
        Learn.click(discussion, R.id.btnPost)
        Screens.idle(1500)
        fun post(l: RecyclerView) = generateSequence(Learn.views(l).first { it.id == R.id.layoutCommentPinned }) { it.parent as View }.first { it.parent === l }
        for (n in 1..3) {
            if (!post(list).findViewById<View>(R.id.btnReplyPost).isShown) Screens.tap(post(list).findViewById(R.id.tvReply))
            type(post(list).findViewById(R.id.edtReply), "Reply $n")
            Screens.tap(post(list).findViewById(R.id.btnReplyPost))
            Screens.idle(1500)
        }
        Learn.back(discussion)
        Learn.tap(detail, "Discussion")
        val reopened = Learn.next(DiscussionActivity::class.java).findViewById<RecyclerView>(R.id.rvItem)
        fun replies() = Learn.views(post(reopened).findViewById(R.id.recyclerViewReply)).filter { it.id == R.id.tvBody }
            .map { org.robolectric.Shadows.shadowOf(it as android.webkit.WebView).lastLoadDataWithBaseURL.data.substringAfterLast(">") }
        assertEquals(listOf("Reply 2", "Reply 3"), Screens.waitFor { replies().takeIf { it.isNotEmpty() } })
        val link = post(reopened).findViewById<TextView>(R.id.tvSeeReply)
        assertTrue(link.isShown && link.text.endsWith("(1)"))
        Screens.tap(link)
        assertEquals(listOf("Reply 1", "Reply 2", "Reply 3"), Screens.waitFor { replies().takeIf { it.size == 3 } })
    }

    @Test
    fun aDiscussionPageTheServerCannotBeReachedForIsAskedAgainOnALaterScroll() {
        val main = Learn.home()
        val detail = Learn.enrolInCourse(main, "Leading small teams")
        // Eleven posts: the list's first page holds the ten newest, its end asks for the first one.
        (1..11).forEach { Lib.learner("POST", "api/course-discussion-post?course_id=2", """{"body":"Post $it","type":1}""") }
        Learn.tap(detail, "Discussion")
        val discussion = Learn.next(DiscussionActivity::class.java)
        assertTrue(Learn.shows(discussion, "Discussion (11)"))
        val list = discussion.findViewById<RecyclerView>(R.id.rvItem)
        // The list's end asked for while the server is out of reach says so; scrolled back and down again, it asks again.
        server.stop()
        Screens.endAskedAgainOnALaterScroll(list)
        server = StubServer.start(Screens.PORT)
    }

    @Test
    fun reservingASessionEnrolsInTheClassAndTheSessionOpens() {
        val main = Learn.home()
        Learn.tap(main, "Feedback that works")
        val detail = Learn.next(ClassesDetailActivity::class.java)
        assertTrue(Learn.shows(detail, "Feedback practice"))
        // Its header is as tall as what it shows: no empty rows, only the cover's and instructor's picture slots, which the stand-in gives no picture.
        val header = generateSequence(Learn.find(detail, "Feedback that works")) { it.parent as? View }.first { it.parent is RecyclerView }
        val pictures = header.findViewById<View>(R.id.imgCover).height + header.findViewById<View>(R.id.imgStack1).height
        assertTrue("${Learn.blank(header)} of the header's ${header.height} px are blank", Learn.blank(header) <= pictures)
        // Before enrolling, its progress row, which the holder fills with nothing yet, is its bar and the line of texts it fills once enrolled.
        val progress = generateSequence(Learn.views(detail.window.decorView).first { it.id == R.id.progressBar && it.isShown }) { it.parent as? View }.first { it.parent is RecyclerView }
        assertTrue("${Learn.blank(progress)} of the progress row's ${progress.height} px are blank", Learn.blank(progress) <= progress.findViewById<View>(R.id.tvStatusTitle).height)
        val enrolled = Learn.reserve(detail, "Feedback practice")
        assertTrue(Learn.shows(enrolled, "Not start"))
        // The progress row's status word (white) reads on what lies behind it, its status colour.
        val status = Learn.find(enrolled, "Not start") as TextView
        val layers = generateSequence<View>(status) { it.parent as? View }.mapNotNull { (it.background as? ColorDrawable)?.color ?: (it.background as? GradientDrawable)?.color?.defaultColor }
        assertTrue(Lib.contrast(status.currentTextColor, layers.toList().foldRight(Color.WHITE) { layer, under -> ColorUtils.compositeColors(layer, under) }) >= 4.5)
        val session = Learn.dm(enrolled).callClassesSessionDetail(5, 2).blockingGet().body()!!
        assertTrue(session.is_reserved)

        Learn.tap(enrolled, "Feedback practice")
        val sessionDetail = Learn.next(SessionDetailActivity::class.java)
        assertTrue(Learn.shows(sessionDetail, "Session: 19 Jan 2027"))
    }

    @Test
    fun aSessionThatTurnsItsQrCodeOffShowsNone() {
        val main = Learn.home()
        Learn.tap(main, "Fire drill workshop")
        Learn.tap(Learn.next(ClassesDetailActivity::class.java), "Evacuation walk")
        val session = Learn.next(SessionDetailActivity::class.java)
        assertTrue(Learn.shows(session, "Walk the exit routes of floor 2."))
        // The session turns its QR code off, so its row shows no code.
        assertTrue(Learn.views(session.window.decorView).none { it.id == R.id.imgQrCode && it.getGlobalVisibleRect(android.graphics.Rect()) })
    }

    @Test
    fun aSessionClashingWithAReservedOneOpensTheScheduleConflict() {
        val main = Learn.home()
        val dm = Learn.dm(main)
        Learn.tap(main, "Feedback that works")
        Learn.reserve(Learn.next(ClassesDetailActivity::class.java), "Feedback practice")
        Learn.backTo(main)

        Learn.tap(main, "Fire drill workshop")
        val detail = Learn.next(ClassesDetailActivity::class.java)
        Learn.click(detail, R.id.tv_change_session)
        val reserve = Learn.next(EnrollSessionActivity::class.java)
        assertEquals("Fire drill workshop", Learn.title(reserve))
        Learn.tap(reserve, "Extinguisher practice")
        Learn.click(reserve, R.id.btnConfirm)
        val conflict = Learn.next(ScheduleConflictActivity::class.java)
        assertTrue(Learn.shows(conflict, "Feedback that works"))
        assertFalse(dm.callClassesSessionDetail(4, 3).blockingGet().body()!!.is_reserved)
    }

    @Test
    fun aClassOpensItsCheckInInboxRoomsCertificateAndProgram() {
        val main = Learn.home()
        Learn.tap(main, "Fire drill workshop")
        val detail = Learn.next(ClassesDetailActivity::class.java)
        assertTrue(Learn.shows(detail, "Evacuation walk"))

        Learn.click(detail, R.id.layoutQrcode)
        val checkIn = Learn.next(CheckInActivity::class.java)
        // Its bar's title, the only thing the screen shows (its list has no adapter).
        assertEquals("Check in", checkIn.findViewById<View>(R.id.toolBar).findViewById<TextView>(R.id.tvTitleName).text.toString())
        Learn.back(checkIn)
        Learn.tap(detail, "E-certificate")
        val certificate = Learn.next(ObsarenActivity::class.java)
        assertTrue(Learn.shows(certificate, "Open download"))
        Learn.back(certificate)
        Learn.tap(detail, "Curriculum")
        val materials = Learn.next(MaterialActivity::class.java)
        assertTrue(Learn.shows(materials, "Fire extinguisher demo") && Learn.shows(materials, "Safety handbook"))
        Learn.back(materials)
        Learn.tap(detail, "Information")
        val info = Learn.next(InformationActivity::class.java)
        Learn.tap(info, "See all")
        val rooms = Learn.next(LocationListActivity::class.java)
        assertTrue(Learn.shows(rooms, "Building A, floor 2"))
        // The first room stands right under the bar.
        val y = { v: View -> IntArray(2).also { v.getLocationInWindow(it) }[1] }
        val bar = rooms.findViewById<View>(R.id.toolBar)
        assertTrue(y(Learn.find(rooms, "Room 1, Training room 1")) - y(bar) - bar.height < 64 * rooms.resources.displayMetrics.density)
        // Its bar has the way back; a room's row opens its photo, whose close button closes it.
        assertTrue(rooms.findViewById<Toolbar>(R.id.toolBar).navigationIcon != null)
        Learn.tap(rooms, "Building A, floor 2")
        val photo = Learn.next(PhotoDisplayActivity::class.java)
        Learn.click(photo, R.id.btnClose)
        assertTrue(photo.isFinishing)
        Learn.back(rooms)
        // Its three instructors: the section's See all lists them under the bar's title.
        Screens.tap((generateSequence(Learn.find(info, "Napa K.")) { it.parent as? View }.first { it.id == R.id.rvInstructor }.parent as View).findViewById(R.id.btnSeeMore))
        assertEquals("Menu instructor", Learn.title(Learn.next(InstructorListActivity::class.java)))
        Learn.backTo(detail)

        // The class's inbox, from the action on its bar.
        Learn.click(detail, R.id.menu_inbox)
        val inbox = Learn.next(InboxActivity::class.java)
        assertEquals("Inbox", Learn.title(inbox))
        assertTrue(Learn.shows(inbox, "Please wear closed shoes for the drill."))
        Learn.backTo(main)

        // The programme's card reads "Upcoming : 1 Classes": its count on the label's line, right after it.
        val card = Learn.find(main, "Safety programme").parent as View
        val status = card.findViewById<TextView>(R.id.tvStatus)
        val count = card.findViewById<TextView>(R.id.textViewContentCount)
        val at = { v: View -> IntArray(2).also { v.getLocationInWindow(it) } }
        assertEquals("Upcoming : 1 Classes", status.text.toString() + count.text)
        assertEquals(at(status)[1] + status.baseline, at(count)[1] + count.baseline)
        assertTrue(at(count)[0] >= at(status)[0] + status.width)
        Learn.tap(main, "Safety programme")
        val program = Learn.next(ClassesProgramDetailActivity::class.java)
        assertTrue(Learn.shows(program, "Safety programme"))
        // Its pager fills the screen below its tabs, its class listed there.
        val pager = program.findViewById<View>(R.id.viewPager)
        assertEquals(program.window.decorView.height, at(pager)[1] + pager.height)
        assertTrue(Learn.views(pager).any { it is TextView && it.isShown && it.text.toString() == "Fire drill workshop" })
    }

    @Test
    fun theEnrolledCountsAreTheServersAndMoveWhenEnrolling() {
        val main = Learn.home()
        Screens.closeBanner()
        Learn.tap(main, "Leading small teams")
        val course = Learn.next(CourseDetailActivity::class.java)
        // Counted against the course's 25 seats.
        assertTrue(Learn.shows(course, "0/25 Enrolled"))
        // Its id reads on the course colour the header fills it with.
        assertTrue(Lib.contrast(Learn.find(course, "Course id : COU-002") as TextView) >= 4.5)
        assertTrue("the header offers Add to playlist other than once", Drive.once(course.findViewById(R.id.rvItem), "Add to playlist"))
        Learn.click(course, R.id.btnEnroll)
        Learn.dialogClick(R.id.btnOk)
        assertTrue(Learn.shows(course, "1/25 Enrolled"))
    }
}
