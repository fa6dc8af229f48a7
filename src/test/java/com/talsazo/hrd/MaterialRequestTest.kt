package com.talsazo.hrd

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Rect
import android.net.Uri
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.Button
import android.widget.EditText
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.ViewCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.test.runner.lifecycle.ActivityLifecycleMonitorRegistry
import androidx.test.runner.lifecycle.Stage
import com.canhub.cropper.CropImage
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.tabs.TabLayout
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.prolificinteractive.materialcalendarview.CalendarDay
import com.talsazo.bki.R
import com.talsazo.hrd.ui.landing.splashscreen.SplashScreenActivity
import com.talsazo.hrd.ui.login.NewLoginActivity
import com.talsazo.hrd.ui.main.MainActivity
import com.talsazo.hrd.ui.main.content.main.obvilin.detail.FlashCardListActivity
import com.talsazo.hrd.ui.main.content.main.obvilin.detail.ObviLinArticleDetailActivity
import com.talsazo.hrd.ui.main.content.main.obvilin.detail.ObviLinDetailActivity
import com.talsazo.hrd.ui.main.content.main.obvilin.detail.ObviLinFlashCardDetailActivity
import com.talsazo.hrd.ui.main.content.main.obvilin.detail.ObviLinFlashCardPreviewActivity
import com.talsazo.hrd.ui.main.content.main.obvilin.detail.RequestApprovalActivity
import com.talsazo.hrd.ui.main.content.main.obvilin.detail.selectcategory.SelectCategoryActivity
import com.talsazo.hrd.ui.main.content.main.obvilin.detail.selecttag.SelectTagActivity
import com.talsazo.hrd.ui.main.content.main.obvilin.detail.ugc.UGCMaterialCreateActivity
import com.talsazo.hrd.ui.main.content.main.obvilin.list.ChooseMaterialTypeActivity
import com.talsazo.hrd.ui.main.content.minor.approveflow.ApproveFlowActivity
import com.talsazo.hrd.ui.main.content.main.publicrequest.approvalresult.ApprovalResultActivity
import com.talsazo.hrd.ui.main.content.main.publicrequest.form.RequestFormActivity
import com.talsazo.hrd.ui.main.content.main.publicrequest.form.question.learner.LearnerActivity
import com.talsazo.hrd.ui.main.content.main.publicrequest.form.summary.FormSummaryActivity
import com.talsazo.hrd.ui.main.content.main.publicrequest.list.PublicRequestListActivity
import com.talsazo.hrd.ui.main.content.main.publicrequest.list.inquiry.InquiryListFragment
import com.talsazo.hrd.ui.main.content.main.solvofen.detail.SolvoFenActivity
import com.talsazo.hrd.ui.main.content.minor.review.NewReviewActivity
import com.talsazo.hrd.ui.main.filter.NewFilterActivity
import jp.wasabeef.richeditor.RichEditor
import org.junit.After
import org.junit.Assert.assertEquals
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
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import stubserver.StubServer
import java.io.File
import java.net.HttpURLConnection
import java.net.URL
import java.time.Duration

/** Drives the library jobs from the login on: screens, their views, and the stand-in server's answers. */
object Lib {
    fun login(user: String = "learner", password: String = "learner123"): MainActivity {
        Robolectric.buildActivity(SplashScreenActivity::class.java).setup()
        val login = Screens.waitForNextActivity() as NewLoginActivity
        Screens.idle(300)
        login.findViewById<EditText>(R.id.edtUsername).setText(user)
        login.findViewById<EditText>(R.id.edtPassword).setText(password)
        Screens.tap(login.findViewById<Button>(R.id.btnLogin))
        val main = Screens.waitForNextActivity() as MainActivity
        Screens.waitFor { main.findViewById<RecyclerView>(R.id.homeRecyclerView)?.adapter }
        return main
    }

    /** Taps [button] on a phone, which has picture-in-picture: the screen enters it, as its manifest entry lets it (a device refuses otherwise; the host doesn't). */
    fun pip(screen: Activity, button: View) {
        shadowOf(screen.packageManager).setSystemFeature(android.content.pm.PackageManager.FEATURE_PICTURE_IN_PICTURE, true)
        // Once the screen has its material in, the button answers.
        Screens.tap(Screens.waitFor { button.takeIf { it.hasOnClickListeners() } }!!)
        assertTrue(screen.isInPictureInPictureMode && screen.packageManager.getActivityInfo(screen.componentName, 0).supportsPictureInPicture())
    }

    /** Logs in and closes Home's news banner, as a user does. */
    fun home(user: String = "learner", password: String = "learner123"): MainActivity = login(user, password).also { Screens.closeBanner() }

    /** Whether a user sees [v] on the screen: shown, of some size, and inside its window and every parent. */
    fun onScreen(v: View): Boolean {
        if (!shown(v) || !v.isAttachedToWindow || v.width == 0 || v.height == 0) return false
        val r = android.graphics.Rect()
        return v.getGlobalVisibleRect(r) && r.width() > 0 && r.height() > 0
    }

    /** Swipes [list], as a finger does, until [find] gives a view a user sees. */
    fun <T : View> swipeTo(list: View, find: () -> T?): T {
        // Down first, then back up.
        for (i in 0 until 36) {
            find()?.takeIf { onScreen(it) }?.let { return it }
            val seen = android.graphics.Rect().also { list.getGlobalVisibleRect(it) }
            Screens.swipe(list, (if (i < 12) 1 else -1) * seen.height() / 3)
        }
        return find()?.takeIf { onScreen(it) } ?: error("not found after swiping ${list.javaClass.simpleName}")
    }

    /** The system back key, pressed and released on [activity]'s window (or a dialog's). */
    fun back(activity: Activity) = back(activity.window)

    fun back(window: android.view.Window) {
        for (action in listOf(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.ACTION_UP)) {
            window.decorView.dispatchKeyEvent(android.view.KeyEvent(action, android.view.KeyEvent.KEYCODE_BACK))
        }
        Screens.idle(500)
        (window.context as? Activity)?.takeIf { it.isFinishing }?.let { ended(it) }
    }

    /**
     * What the system does with a screen that finished itself: pauses it, and stops and destroys it once the screen
     * under it is back (a moment later), and takes its window away.
     */
    fun ended(activity: Activity) {
        controllers.remove(activity)?.let { c ->
            c.pause(); Screens.idle(300); c.stop(); Screens.idle(300)
            // Destroying takes its window away, unless a test's helper has already.
            runCatching { c.destroy() }
        }
        // Its window, and the dialogs it left open (the system closes the windows of an ended screen).
        val its = Screens.roots().filter { r -> r === activity.window.decorView ||
            generateSequence(r.context) { (it as? android.content.ContextWrapper)?.baseContext }.any { it === activity } }
        its.filter { it.isAttachedToWindow }.forEach { runCatching { activity.windowManager.removeViewImmediate(it) } }
        Screens.idle(500)
    }

    /** Taps the tab [index] of the screen's TabLayout [id], once its tabs are there. */
    fun tapTab(activity: Activity, id: Int, index: Int) {
        // Once the screen's loading indicator is gone.
        Screens.waitFor { Screens.roots().lastOrNull { it.isShown && it.width > 0 }?.takeIf { it === activity.window.decorView } }
        val tabs = Screens.waitFor { activity.findViewById<TabLayout>(id)?.takeIf { it.tabCount > index } }
        assertNotNull("no tab $index", tabs)
        Screens.tap(tabs!!.getTabAt(index)!!.view)
        Screens.idle(500)
    }

    /** Taps the toolbar's action [item] (showing its [title] when one is given), or opens the overflow and taps its title, as a user does. */
    fun menu(activity: Activity, item: Int, title: String) {
        tick()
        val action = Screens.waitFor(3000) { all(activity.window.decorView).firstOrNull { it.id == item && shown(it) && it.width > 0 } }
        if (action != null) {
            if (title.isNotEmpty()) assertEquals(title, (action as TextView).text.toString())
            Screens.tap(action)
        } else {
            val more = all(activity.window.decorView).first { it.javaClass.simpleName.contains("OverflowMenuButton") }
            Screens.tap(more)
            val entry = Screens.waitFor { Screens.roots().last().let { r -> all(r).firstOrNull { it is TextView && it.text.toString() == title } } }
            assertNotNull("no menu entry $title", entry)
            Screens.tap(generateSequence(entry!!) { it.parent as? View }.first { it.isClickable })
        }
        Screens.idle(500)
    }

    /** The contrast of [text] on [fill] (4.5 and more reads as text should). */
    fun contrast(text: Int, fill: Int) = androidx.core.graphics.ColorUtils.calculateContrast(text, fill)

    /** The contrast of [button]'s text on the colour its background is tinted with, in its present state. */
    fun contrast(button: TextView) = contrast(button.currentTextColor, ViewCompat.getBackgroundTintList(button)!!.getColorForState(button.drawableState, 0))

    /** Whether [text] reads (4.5:1) on the colour under it: its own or the nearest holder's plain fill, else the white page. */
    fun reads(text: TextView) = contrast(text.currentTextColor, generateSequence(text as View) { it.parent as? View }
        .firstNotNullOfOrNull { (it.background as? android.graphics.drawable.ColorDrawable)?.color } ?: android.graphics.Color.WHITE) >= 4.5

    /** Whether [text] stands on a panel of its own window and reads there (4.5:1): the nearest opaque fill under it, its own
     *  or a holder's; a dialog whose window is clear and whose layout gives none behind its words has no panel. */
    fun onPanel(text: TextView): Boolean = generateSequence(text as View) { it.parent as? View }.firstNotNullOfOrNull { v ->
        (v.background?.let { ViewCompat.getBackgroundTintList(v)?.getColorForState(v.drawableState, 0) } ?: when (val b = v.background) {
            is android.graphics.drawable.ColorDrawable -> b.color
            is android.graphics.drawable.GradientDrawable -> b.color?.getColorForState(v.drawableState, 0)
            else -> null
        })?.takeIf { android.graphics.Color.alpha(it) == 255 }
    }?.let { contrast(text.currentTextColor, it) >= 4.5 } ?: false

    /** What [d] draws: the elements and attributes of the drawable XML it was made from, so that two alike read alike. */
    fun art(d: android.graphics.drawable.Drawable): String = org.robolectric.RuntimeEnvironment.getApplication().resources.getXml(shadowOf(d).createdFromResId).let { x ->
        generateSequence { x.next().takeIf { it != org.xmlpull.v1.XmlPullParser.END_DOCUMENT } }.filter { it == org.xmlpull.v1.XmlPullParser.START_TAG }
            .joinToString { x.name + (0 until x.attributeCount).map { i -> x.getAttributeValue(i) } }
    }

    /** The art of the grey placeholder dot. */
    fun dot() = art(org.robolectric.RuntimeEnvironment.getApplication().getDrawable(R.drawable.ic_tab_placeholder)!!)

    /** The toolbar action [item]'s word (what a long press and a screen reader give) and the art it shows. */
    fun action(activity: Activity, item: Int): Pair<String, String> =
        Screens.waitFor { activity.findViewById<TextView>(item) }!!.let { it.contentDescription.toString() to art(it.compoundDrawables[0]) }

    fun tab(main: MainActivity, item: Int): Fragment {
        Screens.tap(main.findViewById<BottomNavigationView>(R.id.bottomNavigation).findViewById(item))
        Screens.idle(500)
        return main.supportFragmentManager.fragments.single { !it.isHidden && it.id == R.id.mainContainer }
    }

    /** Lays the window out at the screen's size (a tall one), as its next frame does. */
    fun lay(activity: Activity) {
        // A frame passes, so bound rows draw their values.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
        val decor = activity.window.decorView
        val screen = activity.resources.displayMetrics
        decor.measure(View.MeasureSpec.makeMeasureSpec(screen.widthPixels, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(screen.heightPixels, View.MeasureSpec.EXACTLY))
        decor.layout(0, 0, screen.widthPixels, screen.heightPixels)
    }

    /** Lets the clock run on, so the screens' once-a-second click guards take the next click. */
    fun tick() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))

    fun all(v: View): List<View> = listOf(v) + ((v as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { all(g.getChildAt(it)) } } ?: emptyList())

    fun shown(v: View): Boolean = generateSequence(v) { it.parent as? View }.all { it.visibility == View.VISIBLE }

    fun texts(v: View?): List<String> = if (v == null) emptyList() else all(v).filter { it is TextView && shown(it) }.map { (it as TextView).text.toString() }

    /** The view listening for clicks on the shown text [text]: it or its nearest clickable parent. */
    fun clickable(root: View, text: String): View? {
        val label = all(root).firstOrNull { it is TextView && shown(it) && it.text.toString().startsWith(text) } ?: return null
        return generateSequence(label) { it.parent as? View }.firstOrNull { it.hasOnClickListeners() }
    }

    fun click(activity: Activity, text: String, root: () -> View = { activity.window.decorView }) {
        val view = Screens.waitFor { lay(activity); clickable(root(), text) }
        assertNotNull("no clickable \"$text\" in ${texts(root())}", view)
        tick()
        Screens.tap(view!!)
        Screens.idle(300)
    }

    fun click(activity: Activity, id: Int) {
        val view = Screens.waitFor(5000) { lay(activity); activity.findViewById<View>(id)?.takeIf { it.hasOnClickListeners() } }
            ?: activity.findViewById<View>(id)
        assertNotNull("no view ${activity.resources.getResourceEntryName(id)}", view)
        tick()
        Screens.tap(view!!)
        Screens.idle(300)
    }

    private val controllers = java.util.WeakHashMap<Activity, org.robolectric.android.controller.ActivityController<*>>()

    /** The next started screen, built as the system does; its controller kept, to end it as the system does. */
    private fun started(): Activity? {
        val intent = Screens.waitFor { shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).nextStartedActivity } ?: return null
        @Suppress("UNCHECKED_CAST")
        val c = Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<out Activity>, intent).setup()
        controllers[c.get()] = c
        // A screen that finished itself as it started this one goes, as the system ends it.
        controllers.keys.filter { it !== c.get() && it.isFinishing }.forEach { ended(it) }
        return c.get()
    }

    fun <T : Activity> next(type: Class<T>): T {
        val next = started()
        assertNotNull("no screen started", next)
        assertEquals(type, next!!.javaClass)
        lay(next)
        @Suppress("UNCHECKED_CAST") return next as T
    }

    fun waitShown(activity: Activity, vararg wanted: String, root: () -> View = { activity.window.decorView }) {
        val ok = Screens.waitFor { lay(activity); texts(root()).takeIf { t -> wanted.all { w -> t.any { it.contains(w) } } } }
        assertNotNull("${wanted.toList()} not in ${texts(root())}", ok)
    }

    /** The list row (a RecyclerView's child) that shows [text]. */
    fun row(activity: Activity, text: String): View {
        val row = Screens.waitFor {
            lay(activity)
            all(activity.window.decorView).firstOrNull { it is TextView && shown(it) && it.text.toString().startsWith(text) }
                ?.let { label -> generateSequence(label) { it.parent as? View }.firstOrNull { it.parent is RecyclerView } }
        }
        assertNotNull("no row \"$text\" in ${texts(activity.window.decorView)}", row)
        return row!!
    }

    /** Confirms the confirmation dialog that is up (its OK button). */
    fun confirm() {
        val ok = Screens.waitFor { ShadowDialog.getShownDialogs().lastOrNull { it.isShowing && it.findViewById<View>(R.id.btnOk) != null } }
        assertNotNull("no confirmation dialog", ok)
        Screens.tap(ok!!.findViewById<View>(R.id.btnOk))
        Screens.idle(500)
    }

    /** Swipes the screen's largest list until the view [id] shows, and taps it. */
    fun reach(activity: Activity, id: Int) = reach(activity) { all(activity.window.decorView).firstOrNull { it.id == id && shown(it) } }

    /** Swipes the screen's largest list until the text [text] shows, and taps where it listens. */
    fun reachText(activity: Activity, text: String) = reach(activity) { clickable(activity.window.decorView, text) }

    private fun reach(activity: Activity, find: () -> View?) {
        val list = Screens.waitFor { all(activity.window.decorView).filter { it is RecyclerView && onScreen(it) }.maxByOrNull { it.height } }!!
        tick()
        Screens.tap(swipeTo(list, find))
        Screens.idle(300)
    }

    /** Hands a finished screen's result back to the screen that started it, as the system does. */
    fun returnResult(from: Activity, to: Activity) {
        assertNotNull("${from.javaClass.simpleName} did not close", Screens.waitFor { from.isFinishing.takeIf { it } })
        ended(from)
        shadowOf(to).receiveResult(from.intent, shadowOf(from).resultCode, shadowOf(from).resultIntent)
        Screens.idle(500)
    }

    /** The server's answer to [path] for [user] in a session of its own (status, JSON body). */
    fun api(user: String, password: String, method: String, path: String, body: String? = null): Pair<Int, JsonElement?> {
        val base = "http://127.0.0.1:${Screens.PORT}/"
        val login = URL(base + "api/login").openConnection() as HttpURLConnection
        login.requestMethod = "POST"; login.doOutput = true
        login.setRequestProperty("Content-Type", "application/json")
        login.outputStream.use { it.write("""{"username":"$user","password":"$password"}""".toByteArray()) }
        val session = login.headerFields.filterKeys { it != null && it.equals("Set-Cookie", true) }.values.flatten()
            .first { it.startsWith("sessionid=") }.substringBefore(';')
        val csrf = JsonParser.parseString(login.inputStream.reader().readText()).asJsonObject["csrf_token"].asString
        val c = URL(base + path).openConnection() as HttpURLConnection
        c.requestMethod = method
        c.setRequestProperty("Cookie", session)
        c.setRequestProperty("X-CSRFToken", csrf)
        if (body != null) {
            c.doOutput = true
            c.setRequestProperty("Content-Type", "application/json")
            c.outputStream.use { it.write(body.toByteArray()) }
        }
        val stream = if (c.responseCode < 400) c.inputStream else c.errorStream
        val text = stream?.reader()?.readText().orEmpty()
        return c.responseCode to (if (text.isBlank()) null else JsonParser.parseString(text))
    }

    fun learner(method: String, path: String, body: String? = null) = api("learner", "learner123", method, path, body)
    fun admin(method: String, path: String, body: String? = null) = api("admin", "admin123", method, path, body)

    fun results(json: JsonElement?): List<JsonObject> = json!!.asJsonObject["results"].asJsonArray.map { it.asJsonObject }
}

/** Learning materials and flash cards, public learning, and public requests with their approval. */
@RunWith(RobolectricTestRunner::class)
class MaterialRequestTest {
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
    fun exploresMaterialsOpenAsVideoDocumentAndArticleAndAnEnrolledVideoTakesAComment() {
        val main = Lib.home()
        Lib.tab(main, R.id.navExplore)
        Lib.click(main, "Learning materials")
        Lib.waitShown(main, "Total 5 learning materials", "Fire extinguisher in three minutes")

        Lib.reachText(main, "Safety handbook")
        val document = Lib.next(ObviLinDetailActivity::class.java)
        Lib.waitShown(document, "Open to enroll")
        // Its type in a word, further down its page.
        Learn.find(document, "Material type: Document")
        // Its reviews, all of them under the bar's title.
        Learn.tap(document, "Read all reviews")
        val reviews = Lib.next(NewReviewActivity::class.java)
        assertEquals("Comment review", Learn.title(reviews))
        // The score's and each review's five stars, tinted by the score, in a row, each a star, not the grey dot (the score's
        // 4.5 ends in a half star, unlike its full ones); each star's bar beside its count.
        val rows = Lib.all(reviews.window.decorView).filter { it.id == R.id.iconStar1 && Lib.shown(it) }.map { it.parent as ViewGroup }
        assertTrue(rows.size >= 2 && rows.all { row ->
            val stars = listOf(R.id.iconStar1, R.id.iconStar2, R.id.iconStar3, R.id.iconStar4, R.id.iconStar5).map { row.findViewById<android.widget.ImageView>(it) }
            stars.all { it.isShown && it.drawable != null && Lib.art(it.drawable) != Lib.dot() } && stars.zipWithNext().all { (a, b) -> a.top == b.top && a.right <= b.left }
        })
        assertTrue(Lib.texts(rows[0]).contains("4.5"))
        assertTrue(listOf(R.id.iconStar4, R.id.iconStar5).map { Lib.art(rows[0].findViewById<android.widget.ImageView>(it).drawable) }.distinct().size == 2)
        val counts = listOf(R.id.textCount1, R.id.textCount2, R.id.textCount3, R.id.textCount4, R.id.textCount5).map { reviews.findViewById<View>(it) }
        val bars = listOf(R.id.progressStar1, R.id.progressStar2, R.id.progressStar3, R.id.progressStar4, R.id.progressStar5).map { reviews.findViewById<View>(it) }
        assertTrue(counts.zip(bars).all { (count, bar) -> bar.isShown && bar.top == count.top && bar.right <= count.left })
        Lib.back(reviews)
        // Enrolled, its cover opens the document, whose close control shows art and takes the reader back to the cover.
        Lib.click(document, R.id.tv_button_enroll_main)
        val reading = Lib.next(ObviLinDetailActivity::class.java)
        Lib.click(reading, R.id.cl_player)
        val close = Screens.waitFor { reading.findViewById<ImageView>(R.id.iv_zoom_in).takeIf { Lib.onScreen(it) } }!!
        assertTrue(close.drawable != null && Lib.art(close.drawable) != Lib.dot())
        Screens.tap(close)
        assertTrue(Lib.onScreen(reading.findViewById(R.id.cl_player)) && !Lib.shown(reading.findViewById(R.id.pdf_container)))
        Lib.back(reading)

        Lib.reachText(main, "Fire extinguisher in three minutes")
        val video = Lib.next(ObviLinDetailActivity::class.java)
        Lib.waitShown(video, "Open to enroll")
        Lib.click(video, R.id.tv_button_enroll_main)
        val enrolled = Lib.next(ObviLinDetailActivity::class.java)
        // Its picture-in-picture button shows art of its own, not the grey dot, and takes the video there.
        val pip = Screens.waitFor { enrolled.findViewById<android.widget.ImageView>(R.id.btn_pip).takeIf { Lib.onScreen(it) } }!!
        assertTrue(Lib.art(pip.drawable) != Lib.dot())
        Lib.pip(enrolled, pip)
        val stored = Lib.learner("GET", "api/video-detail?i_id=40").second!!.asJsonObject
        assertTrue(stored.toString(), stored["transaction"]?.isJsonObject == true)

        Lib.tapTab(enrolled, R.id.tabLayout, 1)
        // The editor is a WebView, which the host (no web engine) leaves 0x0: it is shown on the discussion page.
        val editor = Screens.waitFor { Lib.all(enrolled.window.decorView).filterIsInstance<RichEditor>().firstOrNull { Lib.shown(it) } }!!
        // The page shows no button without a word: the bar under it is the material's own.
        assertTrue(Lib.all(enrolled.window.decorView).none { it is Button && Lib.onScreen(it) && it.text.isBlank() })
        // Its six format tools each show a mark of their own that reads, and the link tool opens its form.
        val tools = listOf(R.id.btnBold, R.id.btnItalic, R.id.btnUnderline, R.id.btnBullet, R.id.btnNumber, R.id.btnLink).map { (editor.parent as View).findViewById<View>(it) }
        val marks = tools.map { tool -> Lib.all(tool).filterIsInstance<TextView>().filter { Lib.onScreen(it) && Lib.reads(it) }.joinToString { it.text } }
        assertEquals(marks.toString(), 6, marks.filter { it.isNotBlank() }.distinct().size)
        Screens.tap(tools.last())
        val link = Screens.waitFor { ShadowDialog.getShownDialogs().lastOrNull { it.isShowing && it.findViewById<View>(R.id.tvInsertLinkTitle) != null } }!!
        // Its words stand on its own panel, and its URL field is wide enough for a URL to show across it (a letter about half its text size).
        val url = link.findViewById<EditText>(R.id.etLink)
        assertTrue(listOf(R.id.tvInsertLinkTitle, R.id.tvSubmit).all { Lib.onPanel(link.findViewById(it)) } && url.width - url.totalPaddingLeft - url.totalPaddingRight >= "https://example.com/handbook".length * url.textSize / 2)
        Screens.tap(link.findViewById(R.id.tvCancel))
        // Post on the empty editor is off, faded with its word reading: tapped, nothing is sent. Typed (the host has no web
        // engine: the callback the editor's page sends on each key), it is on, its fill full.
        val post = enrolled.findViewById<TextView>(R.id.btnPost)
        fun fill() = androidx.core.graphics.ColorUtils.compositeColors(ViewCompat.getBackgroundTintList(post)!!.defaultColor, android.graphics.Color.WHITE)
        val off = fill()
        assertTrue(Lib.contrast(post.currentTextColor, off) >= 4.5)
        // A request sent would be refused (an empty body) and the refusal told in a dialog.
        fun refused() = Screens.waitFor(1500) { ShadowDialog.getShownDialogs().firstOrNull { it.isShowing && it.findViewById<View>(R.id.tvDescription) != null } }
        Lib.click(enrolled, R.id.btnPost)
        assertNull(refused())
        Lib.waitShown(enrolled, "Discussion (0)")
        shadowOf(editor).webViewClient.shouldOverrideUrlLoading(editor, "re-callback://" + Uri.encode("<p>Clear and short.</p>"))
        assertTrue(fill() != off && Lib.contrast(post.currentTextColor, fill()) >= 4.5)
        Lib.click(enrolled, R.id.btnPost)
        Lib.waitShown(enrolled, "Discussion (1)")
        // Posted, the editor is empty again: it counts 0 and a second Post sends nothing.
        assertEquals("0/4000", enrolled.findViewById<TextView>(R.id.tvCharCount).text.toString())
        Lib.click(enrolled, R.id.btnPost)
        assertNull(refused())
        // The posted comment shows on the discussion page, below its editor and header.
        val discussion = generateSequence(enrolled.findViewById<View>(R.id.btnPost)) { it.parent as? View }.first { it is RecyclerView }
        Lib.swipeTo(discussion) {
            // The row's author, with its body (a WebView, 0x0 on the host) holding the posted text.
            Lib.all(discussion).firstOrNull { it.id == R.id.textUsername && (it.parent.parent as View).findViewById<WebView>(R.id.tvBody)
                ?.let { body -> shadowOf(body).lastLoadDataWithBaseURL?.data?.contains("Clear and short.") } == true }
        }
        Lib.waitShown(enrolled, "Lin Learner")
        val comments = Lib.results(Lib.learner("GET", "api/material-discussion-list?content_type=video.video&id=40&page=1&page_size=10").second)
        assertEquals(listOf("<p>Clear and short.</p>"), comments.map { it["body"].asString })
        // A reply to it, kept by the server, shows under it once the video is opened again.
        fun comment(list: View) = generateSequence(Lib.all(list).first { it.id == R.id.layoutCommentPinned }) { it.parent as View }.first { it.parent === list }
        Screens.tap(comment(discussion).findViewById(R.id.tvReply))
        comment(discussion).findViewById<RichEditor>(R.id.edtReply).let { shadowOf(it).webViewClient.shouldOverrideUrlLoading(it, "re-callback://Agreed.") }
        Screens.tap(comment(discussion).findViewById(R.id.btnReplyPost))
        Screens.idle(1000)
        Lib.back(enrolled)
        Lib.reachText(main, "Fire extinguisher in three minutes")
        val again = Lib.next(ObviLinDetailActivity::class.java)
        Lib.tapTab(again, R.id.tabLayout, 1)
        val reopened = Screens.waitFor { generateSequence(again.findViewById<View>(R.id.btnPost)) { it.parent as? View }.firstOrNull { it is RecyclerView } }!!
        Lib.swipeTo(reopened) { Lib.all(reopened).firstOrNull { it.id == R.id.recyclerViewReply && Lib.all(it).any { body -> body.id == R.id.tvBody
            && shadowOf(body as WebView).lastLoadDataWithBaseURL?.data?.endsWith("Agreed.") == true } } }

        Lib.back(again)
        Lib.reachText(main, "Five habits of safe teams")
        val opened = Lib.next(ObviLinArticleDetailActivity::class.java)
        // The article screen reopens itself once it has enrolled the reader, whose reading the server counts complete.
        val article = Screens.waitForNextActivity(millis = 3000) ?: opened
        Lib.waitShown(article, "Five habits of safe teams")
        // One way back, its bar's arrow (none in the list); the list under the bar shows the description whole.
        val arrows = listOf(R.drawable.ic_arrow_left, R.drawable.ic_arrow_left_black).map { Lib.art(article.getDrawable(it)!!) }
        assertEquals(1, Lib.all(article.window.decorView).count { it is android.widget.ImageView && Lib.onScreen(it) && runCatching { Lib.art(it.drawable) }.getOrNull() in arrows })
        val description = Lib.swipeTo(article.findViewById(R.id.recyclerContainer)) { Lib.all(article.window.decorView).firstOrNull { (it as? TextView)?.text?.toString() == "What safe teams do every day." } }
        assertEquals(description.height, android.graphics.Rect().also { description.getGlobalVisibleRect(it) }.height())
        assertEquals("completed", Lib.learner("GET", "api/article-detail?article_id=42").second!!.asJsonObject["progress"].asJsonObject["status_label"].asString)
        // Its bar's text size: Larger's and Smaller's words read on the colour of their art (the plus, the bar).
        Lib.menu(article, R.id.text_size, "")
        val sizes = Screens.waitFor { ShadowDialog.getShownDialogs().lastOrNull { it.isShowing && it.findViewById<View>(R.id.btnIncrease) != null } }!!
        assertTrue(listOf(R.id.btnIncrease, R.id.btnDecrease).map { sizes.findViewById<ViewGroup>(it) }.all { button ->
            val fill = android.graphics.Color.parseColor(Regex("#\\p{XDigit}{8}").find(Lib.art(button.background))!!.value)
            Lib.onScreen(button) && Lib.contrast((button.getChildAt(0) as TextView).currentTextColor, fill) >= 4.5
        })
    }

    @Test
    fun aMaterialsDiscussionPageTheServerCannotBeReachedForIsAskedAgainOnALaterScroll() {
        // Eleven comments on the video: its discussion's first page holds the ten newest, its end asks for the first one.
        (1..11).forEach { Lib.learner("POST", "api/material-discussion-post?content_type=video.video&id=40", """{"body":"<p>Comment $it</p>","type":1}""") }
        val main = Lib.home()
        Lib.tab(main, R.id.navExplore)
        Lib.click(main, "Learning materials")
        Lib.reachText(main, "Fire extinguisher in three minutes")
        Lib.click(Lib.next(ObviLinDetailActivity::class.java), R.id.tv_button_enroll_main)
        val video = Lib.next(ObviLinDetailActivity::class.java)
        Lib.tapTab(video, R.id.tabLayout, 1)
        Lib.waitShown(video, "Discussion (11)")
        val list = generateSequence(video.findViewById<View>(R.id.btnPost)) { it.parent as? View }.first { it is RecyclerView }
        // Its end asked for while the server is out of reach says so; scrolled back and down again, it asks again.
        server.stop()
        Screens.endAskedAgainOnALaterScroll(list)
        server = StubServer.start(Screens.PORT)
    }

    @Test
    fun aDocumentsReviewsLoadTheirNextPageAtTheListsEnd() {
        val main = Lib.home()
        Lib.tab(main, R.id.navExplore)
        Lib.click(main, "Learning materials")
        Lib.reachText(main, "Safety handbook")
        Learn.tap(Lib.next(ObviLinDetailActivity::class.java), "Read all reviews")
        val reviews = Lib.next(NewReviewActivity::class.java)
        // Twelve reviews: the first page holds the ten newest, the list's end loads the two oldest, each once, and no loading row stays.
        val list = reviews.findViewById<RecyclerView>(R.id.rvItem)
        Lib.swipeTo(list) { Lib.all(list).firstOrNull { it is TextView && it.text.toString() == "Every rule on one page." } }
        assertEquals(13, list.adapter!!.itemCount)
        assertTrue(Lib.all(list).none { it.id == R.id.progressBar && Lib.shown(it) })
    }

    @Test
    fun aMaterialsMeanScoreOfElevenReviewsShowsItsStars() {
        // Cody's review, now a 1 in place of his two 4s, makes the handbook's mean 4.27 (47 over 11), which reads 4.3: four gold stars and a grey one.
        Lib.api("consent", "consent123", "POST", "api/document-review-post?id=41", """{"score":1,"message":"Too long."}""")
        val main = Lib.home()
        Lib.tab(main, R.id.navExplore)
        Lib.click(main, "Learning materials")
        Lib.reachText(main, "Safety handbook")
        val document = Lib.next(ObviLinDetailActivity::class.java)
        Lib.waitShown(document, "Open to enroll")
        Learn.tap(document, "Read all reviews")
        val reviews = Lib.next(NewReviewActivity::class.java)
        val score = Screens.waitFor { reviews.findViewById<TextView>(R.id.textScore)?.takeIf { Lib.shown(it) } }!!.parent as View
        assertTrue(Lib.texts(score).contains("4.3"))
        val tints = listOf(R.id.iconStar1, R.id.iconStar2, R.id.iconStar3, R.id.iconStar4, R.id.iconStar5)
            .map { androidx.core.widget.ImageViewCompat.getImageTintList(score.findViewById<ImageView>(it))?.defaultColor }
        assertEquals(List(4) { 0xFFFFC700.toInt() } + 0xFFECECED.toInt(), tints)
    }

    @Test
    fun aCreatorMakesAFlashCardPreviewsItAndSendsItForApproval() {
        val main = Lib.home("admin", "admin123")
        hostEmojiFont()
        Lib.menu(main, R.id.menu_create_material, "")
        val choose = Lib.next(ChooseMaterialTypeActivity::class.java)
        assertEquals("Create material", Learn.title(choose))
        // A video first: Post in its bar, the words of its upload button light on their blue.
        Lib.click(choose, "Video")
        val video = Lib.next(UGCMaterialCreateActivity::class.java)
        Lib.menu(video, R.id.menu_text, "Post")
        assertTrue(Lib.contrast(video.findViewById<TextView>(R.id.title).currentTextColor, (video.findViewById<View>(R.id.btnUpload).background as android.graphics.drawable.ColorDrawable).color) >= 4.5)
        // Its mp4 uploaded, then a gallery picture as its cover, cropped: the material opens again with that cover in its slot.
        shadowOf(video.application).grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
        val answer = { a: Activity, data: Intent ->
            val started = Screens.waitFor { shadowOf(a).nextStartedActivityForResult }!!
            shadowOf(a.application).peekNextStartedActivity()?.takeIf { it.filterEquals(started.intent) }?.let { shadowOf(a.application).nextStartedActivity }
            shadowOf(a).receiveResult(started.intent, Activity.RESULT_OK, data)
            Screens.idle(300)
        }
        Lib.click(video, R.id.btnUpload)
        answer(video, Intent().setData(Uri.fromFile(java.io.File(video.cacheDir, "drill.mp4").apply { writeBytes(ByteArray(3000)) })))
        val uploaded = Lib.next(UGCMaterialCreateActivity::class.java)
        Screens.tap(Screens.waitFor { uploaded.findViewById<RecyclerView>(R.id.rv_ugc_image).findViewHolderForAdapterPosition(0) }!!.itemView.findViewById(R.id.layoutUpload))
        // Its upload button, which the code leaves wordless once a file is in, shows the upload art, not the grey dot.
        assertTrue(Lib.all(uploaded.findViewById(R.id.btnUpload)).filterIsInstance<ImageView>().single().let { Lib.onScreen(it) && Lib.art(it.drawable) != Lib.dot() })
        val photo = java.io.File(video.cacheDir, "cover.png").apply { outputStream().use { Bitmap.createBitmap(64, 36, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) } }
        answer(uploaded, Intent().setData(Uri.fromFile(photo)))
        answer(uploaded, Intent().putExtra(CropImage.CROP_IMAGE_EXTRA_RESULT, CropImage.ActivityResult(Uri.fromFile(photo), Uri.fromFile(photo), null,
            floatArrayOf(0f, 0f, 64f, 0f, 64f, 36f, 0f, 36f), Rect(0, 0, 64, 36), 0, Rect(0, 0, 64, 36), 1)))
        val covered = Lib.next(UGCMaterialCreateActivity::class.java)
        val cover = Screens.waitFor { covered.findViewById<RecyclerView>(R.id.rv_ugc_image).findViewHolderForAdapterPosition(0)?.itemView?.findViewById<ImageView>(R.id.imgDisplayImage)?.takeIf { it.drawable != null } }
        assertTrue(cover != null && Lib.onScreen(cover) && "Upload cover" !in Lib.texts(covered.window.decorView))
        // One of the images the server made of the video, tapped: it opens again as the material's image, its row selected, the cover slot free.
        Screens.tap(covered.findViewById<RecyclerView>(R.id.rv_ugc_image).findViewHolderForAdapterPosition(2)!!.itemView)
        val framed = Lib.next(UGCMaterialCreateActivity::class.java)
        val frame = Screens.waitFor { framed.findViewById<RecyclerView>(R.id.rv_ugc_image).findViewHolderForAdapterPosition(2)?.itemView?.takeIf { it.findViewById<ImageView>(R.id.imgImage).drawable != null } }
        assertTrue(frame != null && Lib.shown(frame.findViewById(R.id.layoutSelected)) && "Upload cover" in Lib.texts(framed.window.decorView))
        Lib.back(framed)
        Lib.menu(main, R.id.menu_create_material, "")
        Lib.click(Lib.next(ChooseMaterialTypeActivity::class.java), "Flash card")
        val editor = Lib.next(ObviLinFlashCardDetailActivity::class.java)
        assertEquals("Untitled", Learn.title(editor))
        Lib.waitShown(editor, "1/1")
        // A text on the card, from the tools sheet.
        Lib.click(editor, R.id.v_open_text)
        Lib.click(editor, "Text", root = { ShadowDialog.getLatestDialog().window!!.decorView })
        Lib.all(editor.findViewById(R.id.frameLayoutt)).filterIsInstance<EditText>().single().setText("Stop here")
        Lib.back(ShadowDialog.getLatestDialog().window!!)

        Lib.click(editor, R.id.v_close)
        Lib.back(Lib.next(ObviLinFlashCardPreviewActivity::class.java))
        Lib.click(editor, R.id.v_set_value)
        // The card list's up button opens the card again, with its text.
        val saved = Lib.next(FlashCardListActivity::class.java)
        Lib.tick()
        Screens.tap(Lib.all(saved.findViewById(R.id.toolBar)).first { it is ImageButton })
        val reopened = Lib.next(ObviLinFlashCardDetailActivity::class.java)
        Lib.waitShown(reopened, "Stop here")
        Lib.click(reopened, R.id.v_set_value)
        val cards = Lib.next(FlashCardListActivity::class.java)
        // DUPLICATE on one line, not broken mid-word: the button keeps its word whole on one line, smaller where it must.
        val duplicate = cards.findViewById<TextView>(R.id.buttonDelete)
        assertTrue(duplicate.lineCount == 1 && duplicate.maxLines == 1 && duplicate.autoSizeTextType == TextView.AUTO_SIZE_TEXT_TYPE_UNIFORM)
        Lib.menu(cards, R.id.menu_text, "Post")
        val approval = Lib.next(RequestApprovalActivity::class.java)
        // Its bar's Edit and Preview side by side, each its own art and word.
        val bar = listOf(R.id.menu_edit, R.id.menu_preview).map { Lib.action(approval, it) }
        assertEquals(listOf("Edit", "Preview"), bar.map { it.first })
        assertTrue(bar[0].second != bar[1].second)

        Lib.click(approval, R.id.tvCategory)
        val category = Lib.next(SelectCategoryActivity::class.java)
        Screens.tap(Screens.waitFor { category.window.decorView.findViewWithTag<View>(1) }!!)
        // The picks list their items: the empty state's hint stays hidden.
        assertTrue(Lib.texts(category.window.decorView).none { it == "Try other words." })
        Lib.click(category, R.id.btnDone)
        Lib.returnResult(category, approval)
        Lib.click(approval, R.id.ll_tags)
        val tags = Lib.next(SelectTagActivity::class.java)
        Lib.click(tags, "first aid")
        Lib.click(tags, "leadership")
        assertTrue(Lib.texts(tags.window.decorView).none { it == "Try other words." })
        Lib.click(tags, R.id.btnDone)
        Lib.returnResult(tags, approval)

        Lib.click(approval, R.id.submitButton)
        Lib.confirm()
        // The screen reloads the card with its request, waiting for approval.
        Lib.waitShown(approval, "Waiting approve")
        val request = Screens.waitFor {
            Lib.results(Lib.admin("GET", "api/content-request-inquiry-list?content_id=1").second).firstOrNull()
        }!!
        assertEquals("Untitled", request["content"].asJsonObject["name"].asString)
        assertEquals("waiting_for_approve", request["status_label"].asString)
        val id = request["content"].asJsonObject["id"].asInt
        val card = Lib.results(Lib.admin("POST", "api/card-list?card_id=$id").second).single()["id"].asInt
        val component = Lib.admin("POST", "api/flash-card-component?card_id=$id&component_id=$card").second!!.asJsonObject["data"].asJsonObject["component"]
        assertEquals("Stop here", component.asJsonArray.single().asJsonObject["text"].asString)
        // Its tags, sent with each of its saves, show once each.
        val shownTags = { Lib.all(approval.findViewById(R.id.flexboxLayout)).filter { it.id == R.id.tvTag && Lib.shown(it) }.map { (it as TextView).text.toString() } }
        assertEquals(listOf("first aid", "leadership"), shownTags())
        // Its tags stand apart, each word inside its own; its ID, scrolled back to, shows whole in its box.
        fun tagsApart(tags: View, id: Int) {
            val (first, second) = Lib.all(tags).filter { it.id == id && Lib.shown(it) }.map { chip ->
                assertTrue("\"${(chip as TextView).text}\" touches its edge", chip.paddingLeft > 0 && chip.paddingRight > 0)
                IntArray(2).also { chip.getLocationInWindow(it) }.let { android.graphics.Rect(it[0], it[1], it[0] + chip.width, it[1] + chip.height) }
            }
            val apart = 4 * tags.resources.displayMetrics.density
            assertTrue("the tags touch: $first $second", second.left - first.right >= apart || second.top - first.bottom >= apart)
        }
        tagsApart(approval.findViewById(R.id.flexboxLayout), R.id.tvTag)
        val code = approval.findViewById<TextView>(R.id.contentIdTextView)
        val page = generateSequence(code.parent as View) { it.parent as? View }.first { it is androidx.core.widget.NestedScrollView }
        repeat(8) {
            val seen = android.graphics.Rect()
            if (!code.getGlobalVisibleRect(seen) || seen.height() < code.height)
                Screens.swipe(page, if (code.top - page.scrollY < 0) -page.height / 3 else page.height / 3)
        }
        assertTrue("the ID is cut", Learn.wholeInBox(code))
        // Sent, its detail from Explore's learning materials (newest first) reads that it waits, readable on its fill.
        Lib.back(approval)
        Lib.tab(main, R.id.navExplore)
        Lib.click(main, "Learning materials")
        Lib.reachText(main, "Untitled")
        val detail = Lib.next(ObviLinDetailActivity::class.java)
        Lib.waitShown(detail, "Waiting approve")
        assertTrue(Lib.texts(detail.window.decorView).none { it.trim() == "Open to enroll :" } && Lib.reads(detail.findViewById(R.id.tv_button_enroll_main)))
        // Its tags there stand apart too.
        tagsApart(detail.findViewById(R.id.layoutItemTag), R.id.tvTagName)
        // Tapped, it opens its request's approval flow.
        Lib.click(detail, R.id.tv_button_enroll_main)
        Lib.waitShown(Lib.next(ApproveFlowActivity::class.java), "Waiting for approval")
    }

    @Test
    fun aColourPickedFromTheFlashCardToolsSheetPaintsTheCardAndAloneIsMarked() {
        val main = Lib.home("admin", "admin123")
        hostEmojiFont()
        Lib.menu(main, R.id.menu_create_material, "")
        Lib.click(Lib.next(ChooseMaterialTypeActivity::class.java), "Flash card")
        val editor = Lib.next(ObviLinFlashCardDetailActivity::class.java)
        Lib.waitShown(editor, "1/1")
        // The sheet's Background lists more colours than it shows at once; the sixth, tapped, paints the card and alone is marked.
        Lib.click(editor, R.id.v_open_text)
        val sheet = { ShadowDialog.getLatestDialog().window!!.decorView }
        Lib.click(editor, "Background", root = sheet)
        val grid = sheet().findViewById<android.widget.GridView>(R.id.gridBackground)
        Screens.tap(grid.getChildAt(5))
        Screens.idle(500)
        assertEquals(android.graphics.Color.parseColor("#191970"), (editor.findViewById<View>(R.id.layoutCard).background as android.graphics.drawable.ColorDrawable).color)
        assertEquals(listOf(5), (0 until grid.childCount).filter { grid.getChildAt(it).findViewById<View>(R.id.imgSelected).visibility == View.VISIBLE })
        // Turned, the screen comes back with its card and the sheet's menu over it.
        editor.recreate()
        val turned = Screens.waitFor { ActivityLifecycleMonitorRegistry.getInstance().getActivitiesInStage(Stage.RESUMED)
            .filterIsInstance<ObviLinFlashCardDetailActivity>().firstOrNull { it !== editor } }!!
        Lib.waitShown(turned, "Background", "Media", "Text", "Graphic", root = sheet)
        Lib.waitShown(turned, "1/1")
    }

    @Test
    fun aFlashCardsCardInfoComesBackWhenTheScreenTurns() {
        val main = Lib.home()
        Lib.tab(main, R.id.navExplore)
        Lib.click(main, "Learning materials")
        Lib.reachText(main, "Safety signs")
        Lib.click(Lib.next(ObviLinDetailActivity::class.java), R.id.tv_button_enroll_main)
        Lib.click(Lib.next(ObviLinDetailActivity::class.java), R.id.cl_player)
        val cards = Lib.next(ObviLinFlashCardPreviewActivity::class.java)
        Lib.waitShown(cards, "1/2", "Red circle with a bar")
        // Its quiz button opens the card info sheet.
        Lib.click(cards, R.id.layout_quiz)
        val sheet = { ShadowDialog.getLatestDialog().window!!.decorView }
        Lib.waitShown(cards, "Card info", "Content provider: BKI Academy", root = sheet)
        // Turned, the screen comes back with its card and the sheet over it.
        cards.recreate()
        val turned = Screens.waitFor { ActivityLifecycleMonitorRegistry.getInstance().getActivitiesInStage(Stage.RESUMED)
            .filterIsInstance<ObviLinFlashCardPreviewActivity>().firstOrNull { it !== cards } }!!
        Lib.waitShown(turned, "Card info", "Safety signs", "Category: Safety", root = sheet)
        Lib.waitShown(turned, "1/2", "Red circle with a bar")
    }

    /**
     * The emoji font a device's font provider gives the EmojiCompat that the manifest's startup entry sets up: this host
     * has no font provider (and no bundled emoji font is served), so an empty one stands in once the entry has set it up.
     */
    private fun hostEmojiFont() {
        androidx.emoji2.text.EmojiCompat.get()
        androidx.emoji2.text.EmojiCompat.reset(object : androidx.emoji2.text.EmojiCompat.Config({ it.onLoaded(androidx.emoji2.text.MetadataRepo.create(android.graphics.Typeface.DEFAULT)) }) {})
    }

    @Test
    fun publicLearningListsFromExploreItsSourcesOnHomeAndOpensADetail() {
        val main = Lib.home()
        Lib.click(main, "Open Safety Academy")
        Lib.waitShown(main, "First aid online", "Working at height")
        assertTrue(Lib.texts(main.window.decorView).none { it == "Coaching conversations" })

        Lib.tab(main, R.id.navExplore)
        Lib.click(main, "Public learning")
        Lib.waitShown(main, "First aid online")
        Lib.reachText(main, "Coaching conversations")
        val detail = Lib.next(SolvoFenActivity::class.java)
        Lib.waitShown(detail, "Coaching conversations", "Ask, listen, agree next steps.")
    }

    @Test
    fun aPublicRequestIsFilledWithLearnersSummarisedSentAndApproved() {
        // Eleven accounts: the learner list's first page holds ten, its end loads the eleventh.
        (1..5).forEach { Lib.learner("POST", "api/register", """{"username":"extra$it","password":"Passw0rd!$it","email":"extra$it@example.com","first_name":"Extra","last_name":"Person $it"}""") }
        val main = Lib.home()
        Lib.tab(main, R.id.navExplore)
        Lib.click(main, R.id.layoutPublicRequest)
        val list = Lib.next(PublicRequestListActivity::class.java)
        assertEquals("Learning request", Learn.title(list))
        Lib.click(list, R.id.floatForm)
        val form = Lib.next(RequestFormActivity::class.java)
        Lib.waitShown(form, "Course name")
        Lib.all(form.window.decorView).filterIsInstance<EditText>().first().setText("Safety leadership course")
        // Its learning dates: the first two days the calendar offers (a month on, where this one has not two left).
        Lib.click(form, R.id.ll_date_picker)
        val calendar = ShadowDialog.getLatestDialog()
        val pages = Lib.all(calendar.window!!.decorView).first { it.javaClass.simpleName == "CalendarPager" && Lib.shown(it) }
        val days = Screens.waitFor { Lib.all(pages).filter { it.javaClass.simpleName == "DayView" && it.isEnabled && Lib.onScreen(it) }.take(2).takeIf { it.size == 2 }
            ?: null.also { Screens.swipe(pages, 0, pages.width / 2) } }!!
        val date = (days[1].javaClass.getMethod("getDate").also { it.isAccessible = true }.invoke(days[1]) as CalendarDay).date
        days.forEach { Screens.tap(it) }
        Screens.tap(calendar.findViewById(R.id.btnConfirm))
        Lib.click(form, R.id.btnNext)
        Lib.waitShown(form, "Learners")

        Lib.click(form, R.id.btnAddLearner)
        val learners = Lib.next(LearnerActivity::class.java)
        Lib.waitShown(learners, "Lin Learner")
        assertTrue(Lib.texts(learners.window.decorView).none { it == "Try other words." })
        Screens.tap(Lib.row(learners, "Lin Learner").findViewById<View>(R.id.checkBox))
        // The list's end loads the eleventh.
        Lib.swipeTo(learners.findViewById(R.id.rvLearner)) { Lib.all(learners.window.decorView).firstOrNull { it is TextView && it.text.toString() == "Extra Person 5" } }
        // Its button, and later the summary's Submit, show light text on their blue.
        assertTrue(Lib.contrast(learners.findViewById(R.id.btnSubmit)) >= 4.5)
        Lib.click(learners, R.id.btnSubmit)
        Lib.returnResult(learners, form)
        Lib.waitShown(form, "Lin")
        form.findViewById<EditText>(R.id.edtNumberField).setText("1500")
        Lib.click(form, R.id.btnNext)

        val summary = Lib.next(FormSummaryActivity::class.java)
        Lib.waitShown(summary, "Safety leadership course", java.text.SimpleDateFormat("d MMM yyyy").format(date), "Cost: 1500")
        // Top to bottom: the dates under their label, the cost under the expenses' label, then Submit.
        val top = { v: View -> IntArray(2).also { v.getLocationInWindow(it) }[1] }
        val cost = Lib.all(summary.findViewById(R.id.rvCustom)).first { it is TextView && it.text.toString() == "Cost: 1500" }
        val order = listOf(R.id.rfvDate, R.id.rfvDate2, R.id.rfvExpense).map { top(summary.findViewById(it)) } + top(cost) + top(summary.findViewById(R.id.btnSubmit))
        assertTrue("$order", order.zipWithNext().all { it.first < it.second })
        val dates = summary.findViewById<TextView>(R.id.rfvDate2).text.toString()
        assertTrue(Lib.contrast(summary.findViewById(R.id.btnSubmit)) >= 4.5)
        Lib.click(summary, R.id.btnSubmit)
        Lib.confirm()
        val sent = Screens.waitFor { Lib.results(Lib.learner("GET", "api/content-request-request-list?page=1").second).singleOrNull() }!!
        assertEquals("Safety leadership course", sent["content"].asJsonObject["name"].asString)

        Lib.returnResult(summary, form)
        Lib.returnResult(form, list)
        Lib.click(list, "Safety leadership course")
        val result = Lib.next(ApprovalResultActivity::class.java)
        // The sent request shows the days and the cost it was given.
        Lib.waitShown(result, "Safety leadership course", dates, "1,500 Baht")
        Lib.waitShown(result, "Approval result") { result.findViewById(R.id.toolBar) }
    }

    @Test
    fun aRequestListPageTheServerCannotBeReachedForIsAskedAgainOnALaterScroll() {
        // Eleven requests: the list's first page holds the ten newest, its end asks for the first one sent.
        (1..11).forEach { n ->
            val body = """{"1":"Request $n","3":[{"id":1}]}"""
            Lib.learner("POST", "api/request-form-section-submit?form_id=1&section_id=11", body)
            Lib.learner("POST", "api/request-form-section-submit?form_id=1&section_id=12", body)
            Lib.learner("POST", "api/request-form-submit?form_id=1")
        }
        val main = Lib.home()
        Lib.tab(main, R.id.navExplore)
        Lib.click(main, R.id.layoutPublicRequest)
        val list = Lib.next(PublicRequestListActivity::class.java)
        Lib.waitShown(list, "Request 11")
        val rows = list.findViewById<RecyclerView>(R.id.rvItem)
        // The list's end asked for while the server is out of reach says so; scrolled back and down again, it asks again.
        server.stop()
        Screens.endAskedAgainOnALaterScroll(rows)
        server = StubServer.start(Screens.PORT)
    }

    @Test
    fun anApprovalListFilteredWhileTheServerCannotBeReachedScrollsEmpty() {
        // Eleven requests waiting for the admin, more than the screen shows.
        (1..11).forEach { n ->
            val body = """{"1":"Request $n","3":[{"id":1}]}"""
            Lib.learner("POST", "api/request-form-section-submit?form_id=1&section_id=11", body)
            Lib.learner("POST", "api/request-form-section-submit?form_id=1&section_id=12", body)
            Lib.learner("POST", "api/request-form-submit?form_id=1")
        }
        val main = Lib.home("admin", "admin123")
        Lib.tab(main, R.id.navExplore)
        Lib.click(main, R.id.layoutPublicRequest)
        val list = Lib.next(PublicRequestListActivity::class.java)
        Screens.tap(Screens.waitFor { list.findViewById<TabLayout>(R.id.tabLayout).takeIf { it.tabCount > 1 } }!!.getTabAt(1)!!.view)
        Lib.waitShown(list, "Request 11")
        val rows = list.supportFragmentManager.fragments.filterIsInstance<InquiryListFragment>().single().requireView().findViewById<RecyclerView>(R.id.rvItem)
        // Its filter applied while the server is out of reach: the list says so and empties, and a finger scrolls it empty.
        Lib.click(list, R.id.menu_filter)
        val filter = Lib.next(NewFilterActivity::class.java)
        server.stop()
        val before = ShadowToast.shownToastCount()
        Screens.tap(filter.findViewById(R.id.btnApply))
        Lib.returnResult(filter, list)
        assertNotNull(Screens.waitFor { ShadowToast.shownToastCount().takeIf { it > before } })
        Screens.swipe(rows, rows.height / 2)
        assertEquals(0, rows.childCount)
        server = StubServer.start(Screens.PORT)
    }

    @Test
    fun theApproverApprovesAWaitingRequestFromItsResult() {
        val body = """{"1":"First aid refresher","3":[{"id":1}]}"""
        Lib.learner("POST", "api/request-form-section-submit?form_id=1&section_id=11", body)
        Lib.learner("POST", "api/request-form-section-submit?form_id=1&section_id=12", body)
        val id = Lib.learner("POST", "api/request-form-submit?form_id=1").second!!.asJsonObject["id"].asInt
        // Eve, her expired password reset, approves the admin's material waiting for her.
        val token = Lib.learner("POST", "api/login", """{"username":"expired","password":"expired123"}""").second!!.asJsonObject["token"].asString
        Lib.learner("POST", "api/reset-password", """{"token":"$token","new_password":"renewed123","confirm_password":"renewed123"}""")
        assertEquals(200, Lib.api("expired", "renewed123", "POST", "api/content-request-step-action?content_id=1", """{"step":30}""").first)
        val main = Lib.home("admin", "admin123")
        Lib.tab(main, R.id.navExplore)
        Lib.click(main, R.id.layoutPublicRequest)
        val list = Lib.next(PublicRequestListActivity::class.java)
        Screens.tap(Screens.waitFor { list.findViewById<TabLayout>(R.id.tabLayout).takeIf { it.tabCount > 1 } }!!.getTabAt(1)!!.view)
        Lib.click(list, "First aid refresher")
        val result = Lib.next(ApprovalResultActivity::class.java)
        // Its waiting step names no one yet: its approvers button, a finger's size, its own mark (not the grey dot) reading on the
        // page and its word, lists the form's two, under the list's title.
        val button = Screens.waitFor { Lib.lay(result); result.findViewById<ImageView>(R.id.buttonApprovers)?.takeIf { it.isShown && it.height > 0 } }!!
        val ink = android.graphics.Color.parseColor(Regex("#\\p{XDigit}{8}").find(Lib.art(button.drawable))!!.value)
        assertTrue(Lib.art(button.drawable) != Lib.dot() && Lib.contrast(ink, android.graphics.Color.WHITE) >= 3 && button.contentDescription == "Approvers")
        assertTrue(button.height >= 48 * button.resources.displayMetrics.density)
        Lib.click(result, R.id.buttonApprovers)
        val approvers = Screens.waitFor { ShadowDialog.getShownDialogs().lastOrNull { it.isShowing && it.findViewById<View>(R.id.rvItem) != null } }!!
        Lib.waitShown(result, "Approver", "1. Ada Admin", "2. Eve Expired") { approvers.window!!.decorView }
        val top = { id: Int -> IntArray(2).also { approvers.findViewById<View>(id).getLocationInWindow(it) }[1] }
        assertTrue(top(R.id.tvTitle) < top(R.id.rvItem))
        Lib.back(approvers.window!!)
        Lib.click(result, R.id.buttonApprove)
        Screens.tap(ShadowDialog.getLatestDialog().findViewById<View>(R.id.btnConfirm))
        assertNotNull(Screens.waitFor {
            Lib.learner("GET", "api/content-request-detail?id=$id").second!!.asJsonObject["status_label"].asString.takeIf { it == "approved" }
        })
        Lib.waitShown(result, "Approved")
        // To its maker the approved material reads so, no longer waiting.
        Lib.back(result)
        Lib.back(list)
        Lib.click(main, "Learning materials")
        Lib.reachText(main, "Chemical storage rules")
        Lib.waitShown(Lib.next(ObviLinArticleDetailActivity::class.java), "Approved")
    }

    @Test
    fun aRequestWithoutItsRequiredAnswersStaysOnItsSection() {
        val main = Lib.home()
        Lib.tab(main, R.id.navExplore)
        Lib.click(main, R.id.layoutPublicRequest)
        val list = Lib.next(PublicRequestListActivity::class.java)
        Lib.click(list, R.id.floatForm)
        val form = Lib.next(RequestFormActivity::class.java)
        Lib.waitShown(form, "Course name")
        Lib.click(form, R.id.btnNext)
        // The server refuses the section: the screen says so and the form stays on its first section.
        Lib.waitShown(form, "Bad request", "The request could not be handled.") { ShadowDialog.getLatestDialog().window!!.decorView }
        Lib.waitShown(form, "Course name")
        assertTrue(Lib.texts(form.window.decorView).none { it.startsWith("Learners") })
    }

    @Test
    fun aRequestFormUploadTheServerCannotBeReachedForIsReported() {
        val main = Lib.home()
        Lib.tab(main, R.id.navExplore)
        Lib.click(main, R.id.layoutPublicRequest)
        Lib.click(Lib.next(PublicRequestListActivity::class.java), R.id.floatForm)
        val form = Lib.next(RequestFormActivity::class.java)
        Lib.waitShown(form, "Course brochure")
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        Lib.click(form, R.id.btnUpload)
        val files = Screens.waitFor { shadowOf(form).nextStartedActivityForResult }!!
        // The file picked goes up while the server is out of reach: the screen says the upload failed.
        server.stop()
        shadowOf(form).receiveResult(files.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(File(form.cacheDir, "brochure.pdf").apply { writeBytes(ByteArray(64)) })))
        assertNotNull(Screens.waitFor { ShadowToast.getTextOfLatestToast() })
        server = StubServer.start(Screens.PORT)
    }

    @Test
    fun aRequestFormsUploadShowsItsFileAndARemoveTheServerCannotBeReachedForIsReported() {
        val main = Lib.home()
        Lib.tab(main, R.id.navExplore)
        Lib.click(main, R.id.layoutPublicRequest)
        Lib.click(Lib.next(PublicRequestListActivity::class.java), R.id.floatForm)
        val form = Lib.next(RequestFormActivity::class.java)
        Lib.waitShown(form, "Course brochure")
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        Lib.click(form, R.id.btnUpload)
        val files = Screens.waitFor { shadowOf(form).nextStartedActivityForResult }!!
        shadowOf(form).receiveResult(files.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(File(form.cacheDir, "brochure.pdf").apply { writeBytes(ByteArray(64)) })))
        // The uploaded file's row shows its name; its Remove, with the server out of reach, says it failed.
        Lib.waitShown(form, "brochure.pdf")
        server.stop()
        Lib.click(form, "Remove")
        assertNotNull(Screens.waitFor { ShadowToast.getTextOfLatestToast() })
        server = StubServer.start(Screens.PORT)
        Lib.waitShown(form, "brochure.pdf")
    }

    @Test
    fun onlyTheApproverDecidesAndTheSenderCancelsAWaitingRequest() {
        val body = """{"1":"First aid refresher","3":[{"id":1}]}"""
        Lib.learner("POST", "api/request-form-section-submit?form_id=1&section_id=11", body)
        Lib.learner("POST", "api/request-form-section-submit?form_id=1&section_id=12", body)
        val id = Lib.learner("POST", "api/request-form-submit?form_id=1").second!!.asJsonObject["id"].asInt
        val main = Lib.home()
        Lib.tab(main, R.id.navExplore)
        Lib.click(main, R.id.layoutPublicRequest)
        Lib.click(Lib.next(PublicRequestListActivity::class.java), "First aid refresher")
        val result = Lib.next(ApprovalResultActivity::class.java)
        Lib.waitShown(result, "Waiting approve", "Cancel request")
        // The status tag reads on its own tint (over the white page), waiting as canceled.
        val tagReads = { result.findViewById<TextView>(R.id.tvTag).let { tag ->
            Lib.contrast(tag.currentTextColor, androidx.core.graphics.ColorUtils.compositeColors((tag.background as android.graphics.drawable.ColorDrawable).color, android.graphics.Color.WHITE)) >= 4.5 } }
        assertTrue(tagReads())
        // Its sender may not decide it: no approve or reject shows.
        assertTrue(Lib.all(result.window.decorView).none { (it.id == R.id.buttonApprove || it.id == R.id.buttonReject) && it.isShown && it.width > 0 })

        Lib.click(result, "Cancel request")
        Lib.confirm()
        assertNotNull(Screens.waitFor {
            Lib.learner("GET", "api/content-request-detail?id=$id").second!!.asJsonObject["status_label"].asString.takeIf { it == "canceled" }
        })
        // The screen shows it canceled, in a word, with nothing left to cancel.
        assertNotNull(Screens.waitFor { Lib.lay(result); Lib.texts(result.window.decorView).takeIf { "Canceled" in it && "Cancel request" !in it } })
        // Its approver's step too; the status tag reads on its own tint.
        assertEquals("Canceled", result.findViewById<TextView>(R.id.textStatus).text.toString())
        assertTrue(tagReads())
    }
}
