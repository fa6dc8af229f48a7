/*
 * Robolectric tests for class and course extras reached from Home: sync progress for a course that
 * is also in a path, QR check-in and the class certificate. CheckIn drives the scanner in a fixed
 * order. reserved grants the camera permission, registers a portrait camera, logs in and reserves
 * sessions. openScanner then starts QRCodeActivity, and scan feeds it one preview frame with a QR
 * code drawn in. After that, dialogWith and tapIn work the dialogs that follow. The tests read the
 * server's resulting state back through the app's DataManager and compare it with what the screens
 * showed.
 */
package com.talsazo.hrd

import android.hardware.Camera
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.google.zxing.BarcodeFormat
import com.google.zxing.qrcode.QRCodeWriter
import com.talsazo.bki.R
import com.talsazo.hrd.ui.main.content.main.classes.detail.ClassesDetailActivity
import com.talsazo.hrd.ui.main.content.main.classes.detail.enroll.obsaren.ObsarenActivity
import com.talsazo.hrd.ui.main.content.main.classes.syncprogress.SyncProgressActivity
import com.talsazo.hrd.ui.main.content.main.course.detail.CourseDetailActivity
import com.talsazo.hrd.ui.main.qrcode.QRCodeActivity
import com.talsazo.hrd.ui.main.content.main.learningpathschedule.LearningPathScheduleDetailActivity
import me.dm7.barcodescanner.zxing.ZXingScannerView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowCamera
import org.robolectric.shadows.ShadowDialog
import stubserver.StubServer

/** The QR check-in of a class: its code, shown at the venue, and the scanner's camera. */
object CheckIn {
    /**
     * Scanning this text checks the learner in. Any other text, such as the one used in the
     * failure test, is refused as another class's code.
     */
    const val CODE = "EVE-004-CHECK-IN"

    /** From Home, the learner reserves these sessions of the Fire drill workshop (class 4) with taps; the class's detail, reserved. */
    fun reserved(vararg sessions: String): ClassesDetailActivity {
        // The permission and the camera info are set up before the scanner opens. Camera 0 with
        // orientation 90 is the portrait case that scan's quarter-turned drawing depends on.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CAMERA)
        ShadowCamera.addCameraInfo(0, Camera.CameraInfo().apply { orientation = 90 })
        val main = Learn.home()
        Learn.tap(main, "Fire drill workshop")
        // reserve ends by expecting a ClassesDetailActivity as the next screen, and that screen is
        // returned.
        return Learn.reserve(Learn.next(ClassesDetailActivity::class.java), *sessions)
    }

    /** The class's check-in button opens the scanner (the camera allowed). */
    fun openScanner(detail: ClassesDetailActivity): QRCodeActivity {
        Learn.click(detail, R.id.btnCheckIn)
        return Learn.next(QRCodeActivity::class.java)
    }

    /** The camera hands the scanner one preview frame (portrait: turned a quarter) with the code in its frame. */
    fun scan(scanner: QRCodeActivity, text: String) {
        val view = Screens.waitFor { Learn.views(scanner.window.decorView).filterIsInstance<ZXingScannerView>().firstOrNull() }!!
        val camera = Camera.open()
        val w = camera.parameters.previewSize.width
        val h = camera.parameters.previewSize.height
        // Width and height are passed swapped, because the portrait preview is the landscape
        // buffer turned a quarter. The frame is therefore measured in portrait coordinates.
        val frame = view.getFramingRectInPreview(h, w)
        val side = minOf(frame.width(), frame.height())
        val code = QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, side, side)
        // This is the byte size of a YUV 4:2:0 frame: w*h luma bytes plus half as many for chroma,
        // so 640 by 480 gives 460800. The -1 value is byte 0xFF, which makes every luma pixel
        // white before the code is drawn.
        val data = ByteArray(w * h * 3 / 2) { -1 }
        // Each dark module (x, y) is written as a 0 at buffer row h - frame.right + y and column
        // frame.top + x, which maps the portrait frame back into the landscape buffer. For
        // example, with h 480, frame.right 440 and frame.top 100, module (0, 0) lands at row 40,
        // column 100. Only the luma plane is written.
        for (y in 0 until side) for (x in 0 until side) if (code[x, y]) data[(h - frame.right + y) * w + frame.top + x] = 0
        // The buffer is handed to the scanner's preview callback directly, as if the camera had
        // delivered it.
        view.onPreviewFrame(data, camera)
        Screens.idle(1000)
    }

    /** The dialog on top once it shows the text. */
    fun dialogWith(text: String) = Screens.waitFor {
        // getShownDialogs also keeps dialogs that were dismissed, so only dialogs still showing
        // count, and the most recent match wins. If waitFor ends with null, the elvis raises an
        // error naming the text.
        ShadowDialog.getShownDialogs().lastOrNull { it.isShowing && Learn.texts(it.window!!.decorView).contains(text) }
    } ?: error("no dialog shows '$text'")

    /** Taps the view the dialog listens on that holds the text. */
    fun tapIn(dialog: android.app.Dialog, text: String) {
        val t = Learn.views(dialog.window!!.decorView).first { it is android.widget.TextView && it.text.toString() == text }
        // The click listener often sits on a row around the text rather than on the text itself,
        // so the search walks up the parents. first throws if no ancestor listens.
        Screens.tap(generateSequence(t) { it.parent as? View }.first { it.hasOnClickListeners() })
        Screens.idle(1000)
    }
}

/** Class and course extras from Home: sync progress, the class certificate and QR check-in. */
@RunWith(RobolectricTestRunner::class)
class ClassExtrasTest {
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

    @Test
    fun aCourseAlsoLearntInAPathAsksWhereToContinueAndOpensItThere() {
        val main = Learn.home()
        // The DataManager is taken from Home once, so the server's state can be read after other
        // screens have opened.
        val dm = Learn.dm(main)
        // The learner enrols in the team leader path, which holds the course, through its bottom button.
        Learn.tap(main, "Team leader path")
        val path = Learn.next(LearningPathScheduleDetailActivity::class.java)
        val bottom = path.findViewById<View>(R.id.btnBottom)
        // Swipes the list at most six times and stops once the bottom button shows.
        repeat(6) { if (!bottom.isShown) Screens.swipe(path.findViewById(R.id.rvItem), 200) }
        Screens.tap(bottom)
        Learn.dialogClick(R.id.btnOk)
        // waitFor yields the label only once it reads Enrolled, so the assert fails if the label
        // never changes.
        assertEquals("Enrolled", Screens.waitFor { path.findViewById<TextView>(R.id.btnBottom).text.toString().takeIf { it == "Enrolled" } })
        Learn.backTo(main)

        Learn.enrolInCourse(main, "Leading small teams")
        val sync = Learn.next(SyncProgressActivity::class.java)
        assertEquals("Select content", Learn.title(sync))
        assertTrue(Learn.shows(sync, "You learn Leading small teams in more than one place."))
        assertTrue(Learn.shows(sync, "Leading small teams"))

        Learn.tap(sync, "Team leader path")
        val course = Learn.next(CourseDetailActivity::class.java)
        assertTrue(Learn.shows(course, "Leading small teams"))
        // The first entry has no parent content and the second is the path, so the course is
        // listed once on its own and once inside the path.
        val inPath = dm.callLearningPathSectionCourseSyncProgress(23, 41, 2).blockingGet().body()!!
        assertEquals(listOf(null, "Team leader path"), inPath.progress_list!!.map { it.parent_content?.name })
    }

    @Test
    fun scanningTheClassCodeChecksInToTheChosenSession() {
        val scanner = CheckIn.openScanner(CheckIn.reserved("Extinguisher practice", "Evacuation walk"))
        CheckIn.scan(scanner, CheckIn.CODE)
        val sessions = CheckIn.dialogWith("Select session checkin")
        // Both reserved sessions show whole in its list.
        val list = sessions.findViewById<View>(R.id.recyclerView)
        // Each row's visible rect must keep its full height and lie inside the list's visible box,
        // so a row cut off by the list's edge fails.
        val box = android.graphics.Rect().also { list.getGlobalVisibleRect(it) }
        for (name in listOf("Extinguisher practice", "Evacuation walk")) {
            val row = Learn.views(list).firstOrNull { it is TextView && it.isShown && it.text.toString() == name } ?: error("the list shows no $name")
            val seen = android.graphics.Rect()
            assertTrue("$name shows whole in the list", row.getGlobalVisibleRect(seen) && seen.height() == row.height && box.contains(seen))
        }
        CheckIn.tapIn(sessions, "Extinguisher practice")
        CheckIn.tapIn(sessions, "Confirm")
        val result = CheckIn.dialogWith("Check in complete")
        // Its one action is Close, which closes it: no other button shows.
        assertTrue(Learn.views(result.window!!.decorView).none { it is android.widget.Button && it.isShown })
        CheckIn.tapIn(result, "Close")
        assertFalse(result.isShowing)

        val dm = Learn.dm(scanner)
        assertTrue(dm.callClassesSessionDetail(4, 3).blockingGet().body()!!.is_check_in!!)
        assertFalse(dm.callClassesSessionDetail(4, 4).blockingGet().body()!!.is_check_in!!)
        val progress = dm.callClassesDetail(4).blockingGet().body()!!.transaction!!.progress!!
        // Compares both counts at once: one check-in made out of two.
        assertEquals(1 to 2, progress.user_check_in to progress.count_check_in)
    }

    @Test
    fun anotherCodeFailsTheLastOpenSessionCompletesTheClassAndItsCertificateIsSaved() {
        val detail = CheckIn.reserved("Evacuation walk")
        Learn.tap(detail, "E-certificate")
        val before = Learn.next(ObsarenActivity::class.java)
        assertTrue(Learn.shows(before, "Open download"))
        // Until the class is completed, the certificate screen offers no Download.
        assertFalse("not completed: nothing to download", Learn.texts(before.window.decorView).contains("Download"))
        Learn.back(before)

        val scanner = CheckIn.openScanner(detail)
        val dm = Learn.dm(scanner)
        CheckIn.scan(scanner, "EVE-005")
        val wrong = CheckIn.dialogWith("This QR code is not this class's check-in code")
        assertEquals("titled by its error", "This QR code is not this class's check-in code", wrong.findViewById<TextView>(R.id.tvTitle).text.toString())
        assertFalse(Learn.texts(wrong.window!!.decorView).contains("Check out failed"))
        CheckIn.tapIn(wrong, "Close")
        // A refused code leaves this session not checked in.
        assertFalse(dm.callClassesSessionDetail(4, 4).blockingGet().body()!!.is_check_in!!)

        // The same scanner is used again after its error dialog closes.
        CheckIn.scan(scanner, CheckIn.CODE)
        CheckIn.tapIn(CheckIn.dialogWith("Check in complete"), "Close")
        assertEquals(30, dm.callClassesDetail(4).blockingGet().body()!!.transaction!!.progress!!.status)

        Learn.backTo(detail)
        Learn.tap(detail, "E-certificate")
        val certificate = Learn.next(ObsarenActivity::class.java)
        // Waits until the certificate image has a drawable; a BitmapDrawable means a picture was
        // loaded into it.
        val image = Screens.waitFor { certificate.findViewById<ImageView>(R.id.image_obsaren)?.drawable }
        assertTrue(image is android.graphics.drawable.BitmapDrawable)
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
            android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
        Learn.click(certificate, R.id.btnDownload)
        // insertStatements records each insert made through the shadow resolver. A URI under the
        // external images collection means the certificate was written to MediaStore.
        assertTrue(shadowOf(certificate.contentResolver).insertStatements.any { it.uri.toString().startsWith("content://media/external/images") })
    }
}
