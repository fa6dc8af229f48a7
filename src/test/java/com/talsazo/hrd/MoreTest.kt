/*
 * Drives the app through Robolectric from the splash screen to the More tab and checks what its
 * rows open. Each test talks to a StubServer on Screens.PORT. The server is started before each
 * test, after the fake key store is installed, and stopped after it, together with Koin.
 * MoreTab.open logs in, waits for Home, closes the banner and switches tabs. It hands back the
 * main activity and the More fragment, which the tests then search by row title.
 */
package com.talsazo.hrd

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.Button
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.gson.JsonParser
import com.google.zxing.Result
import com.talsazo.bki.R
import com.talsazo.hrd.ui.landing.splashscreen.SplashScreenActivity
import com.talsazo.hrd.ui.login.NewLoginActivity
import com.talsazo.hrd.ui.main.MainActivity
import com.talsazo.hrd.ui.main.content.minor.myprofile.MyProfileActivity
import com.talsazo.hrd.ui.main.content.minor.myprofile.resetpassword.ResetPasswordActivity
import com.talsazo.hrd.ui.main.menu.more.MoreFragment
import com.talsazo.hrd.ui.main.menu.more.teamdashboard.teamlist.TeamDashboardListFragment
import com.talsazo.hrd.ui.main.menu.more.viewholder.menu.language.LanguageActivity
import com.talsazo.hrd.ui.main.menu.more.viewholder.menu.page.PageActivity
import com.talsazo.hrd.ui.main.qrcode.QRCodeActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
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

/** Logs in from the launcher, closes Home's banner and opens the More tab; its rows are there once the server's informatives came. */
object MoreTab {
    /**
     * The steps must run in this order. The casts throw ClassCastException if the next activity is
     * not the expected screen, and the final assertion fails when no Help row ever appears.
     */
    fun open(user: String, password: String): Pair<MainActivity, MoreFragment> {
        Robolectric.buildActivity(SplashScreenActivity::class.java).setup()
        val login = Screens.waitForNextActivity() as NewLoginActivity
        Screens.idle(300)
        login.findViewById<EditText>(R.id.edtUsername).setText(user)
        login.findViewById<EditText>(R.id.edtPassword).setText(password)
        Screens.tap(login.findViewById<Button>(R.id.btnLogin))
        val main = Screens.waitForNextActivity() as MainActivity
        // The banner is closed only once Home's list has an adapter, so the close acts on a loaded
        // Home rather than on a screen still starting.
        Screens.waitFor { main.findViewById<RecyclerView>(R.id.homeRecyclerView)?.adapter }
        Screens.closeBanner()
        Screens.tap(main.findViewById<BottomNavigationView>(R.id.bottomNavigation).findViewById(R.id.navMore))
        // The fragment is added after the tap, so it is polled for. The !! throws if waitFor gives
        // up with null.
        val more = Screens.waitFor { main.supportFragmentManager.fragments.filterIsInstance<MoreFragment>().firstOrNull() }!!
        // The rows come from the server, so the Help row showing is the sign that the menu has
        // loaded.
        assertNotNull(Screens.waitFor { row(more.requireView(), "Help") })
        return main to more
    }

    /** The More menu row with this title. */
    fun row(root: View, title: String): View? {
        // This is a depth-first search that returns the first menu-title TextView whose text
        // equals title exactly. A TextView with the same text but another id is passed over.
        fun find(v: View): TextView? = when {
            v is TextView && v.id == R.id.tvMenuTitle && v.text.toString() == title -> v
            v is ViewGroup -> (0 until v.childCount).firstNotNullOfOrNull { find(v.getChildAt(it)) }
            else -> null
        }
        // The row is the title's parent. With no match the safe call gives null, so the cast
        // yields null as well.
        return find(root)?.parent as View?
    }
}

/** The More tab and the screens its rows open, against the stand-in server. */
@RunWith(RobolectricTestRunner::class)
class MoreTest {
    /**
     * This is assigned in setUp before every test and stopped in tearDown.
     */
    private lateinit var server: StubServer

    @Before
    fun setUp() {
        FakeAndroidKeyStore.install()
        server = StubServer.start(Screens.PORT)
    }

    @After
    fun tearDown() {
        server.stop()
        // Koin is stopped so the next test's application can start it again. Starting it while it
        // is still running would fail.
        stopKoin()
    }

    private fun openMore(user: String, password: String) = MoreTab.open(user, password)
    private fun row(root: View, title: String) = MoreTab.row(root, title)

    /** The texts a user sees under [root]: hidden ones and those squeezed to nothing left out. */
    private fun texts(root: View): List<String> = HomeJobs.texts(root)

    /**
     * This is true when every wanted text appears, in any order. Extra texts on screen do not
     * matter.
     */
    private fun shows(root: View, vararg wanted: String): Boolean = texts(root).containsAll(wanted.toList())

    /** Leaves [screen] by its toolbar's back arrow, as a user does. */
    private fun back(screen: Activity) {
        val bar = screen.findViewById<ViewGroup>(R.id.toolBar)
        // The first ImageButton among the toolbar's children is taken as its back arrow. first()
        // throws if the toolbar has none.
        Screens.tap((0 until bar.childCount).map { bar.getChildAt(it) }.first { it is ImageButton })
        closed(screen)
    }

    /** The system takes a finished screen's window away (Robolectric leaves it up). */
    private fun closed(screen: Activity) {
        assertTrue(screen.isFinishing)
        // Without removing the window, later lookups of the top window could still find this
        // finished screen.
        screen.windowManager.removeViewImmediate(screen.window.decorView)
        Screens.idle(100)
    }

    @Test
    fun theRowsOpenThePageTheProfileAndTheScannerWithTheServersData() {
        val (_, more) = openMore("learner", "learner123")
        assertTrue(shows(more.requireView(), "More", "My profile", "Change language", "Help", "Log out"))

        Screens.tap(row(more.requireView(), "Help")!!)
        val page = Screens.waitForNextActivity() as PageActivity
        // The shadow's last loadDataWithBaseURL data stays null until the page's HTML has been
        // loaded, so waitFor polls until then.
        val html = Screens.waitFor { shadowOf(page.findViewById<WebView>(R.id.web_view)).lastLoadDataWithBaseURL?.data }
        assertTrue(html!!.contains("Ask your training team for help."))
        assertTrue(shows(page.findViewById(R.id.toolBar), "Help"))
        back(page)

        Screens.tap(row(more.requireView(), "My profile")!!)
        val profile = Screens.waitForNextActivity() as MyProfileActivity
        // takeIf returns null until all four texts show, so waitFor keeps polling.
        assertNotNull(Screens.waitFor { profile.window.decorView.takeIf { shows(it, "My profile", "Lin Learner", "Staff", "learner@example.com") } })
        // CANCEL and SAVE show only while editing: from the toolbar's edit on, until CANCEL is confirmed.
        val editBar = { listOf(R.id.tvCancel, R.id.tvSave).map { profile.findViewById<TextView>(it).takeIf { v -> v.isShown }?.text?.toString() } }
        // A button that is not shown maps to null, so [null, null] means neither CANCEL nor SAVE
        // is visible.
        assertEquals(listOf(null, null), editBar())
        Screens.tap(profile.findViewById<View>(R.id.menu_edit))
        assertEquals(listOf("CANCEL", "SAVE"), editBar())
        Screens.tap(profile.findViewById<View>(R.id.tvCancel))
        // CANCEL asks for confirmation in a dialog. Tapping that dialog's tvSubmit confirms it and
        // leaves edit mode.
        Screens.tap(Screens.waitFor { ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.findViewById<View>(R.id.tvSubmit) }!!)
        assertEquals(listOf(null, null), editBar())
        // Its password's Reset password opens the change, under the profile's title.
        Drive.tapText(profile, "Reset password")
        val reset = Screens.waitForNextActivity() as ResetPasswordActivity
        assertTrue(shows(reset.findViewById(R.id.toolBar), "Profile"))
        back(reset)
        back(profile)

        Screens.tap(row(more.requireView(), "Scan QR code")!!)
        val qr = Screens.waitForNextActivity() as QRCodeActivity
        // A child in the container shows that the scanner view was attached.
        assertTrue(qr.findViewById<FrameLayout>(R.id.scannerContainer).childCount > 0)
        // The class's code goes to the server's check-in, which answers that no session of it is reserved.
        qr.handleResult(Result("EVE-004-CHECK-IN", null, null, null))
        assertNotNull(Screens.waitFor { ShadowDialog.getLatestDialog()?.window?.decorView?.takeIf { shows(it, "You have not reserved a session of this class") } })
    }

    @Test
    fun theLanguageRowSwitchesTheServersTextsToThai() {
        val (main, more) = openMore("learner", "learner123")
        // Apply with no language picked keeps the one in use: the screen closes, the tab stays in English.
        Screens.tap(row(more.requireView(), "Change language")!!)
        val unpicked = Screens.waitForNextActivity() as LanguageActivity
        Screens.idle(300)
        Screens.tap(unpicked.findViewById<View>(R.id.btnApply))
        // This delivers the language screen's result to the main activity, as the system would on
        // return.
        Lib.returnResult(unpicked, main)
        // Every MoreFragment with a view is searched, so the row is found even if the tab's
        // fragment has been replaced.
        val english = Screens.waitFor { main.supportFragmentManager.fragments.filterIsInstance<MoreFragment>().firstNotNullOfOrNull { it.view?.let { v -> row(v, "Change language") } } }
        Screens.tap(english!!)
        val language = Screens.waitForNextActivity() as LanguageActivity
        Screens.idle(300)
        // Only rows currently laid out are checked. single() throws unless exactly one of them
        // carries that label.
        val thai = language.findViewById<RecyclerView>(R.id.recycler_view).let { rv ->
            (0 until rv.childCount).map { rv.getChildAt(it).findViewById<TextView>(R.id.rbLanguage) }.single { it.text == "ภาษาไทย" }
        }
        Screens.tap(thai)
        Screens.tap(language.findViewById<View>(R.id.btnApply))
        Lib.returnResult(language, main)

        // The open tab and the bar speak Thai at once, and so does the screen its row opens.
        val thaiMore = Screens.waitFor { main.supportFragmentManager.fragments.filterIsInstance<MoreFragment>().firstNotNullOfOrNull { it.view?.let { v -> row(v, "โปรไฟล์ของฉัน") } } }
        assertNotNull("the open More tab is not in Thai", thaiMore)
        // These are the bottom bar's labels, checked to confirm the bar switched language along
        // with the tab.
        assertTrue(shows(main.window.decorView, "หน้าแรก", "สำรวจ"))
        Screens.tap(thaiMore!!)
        val profile = Screens.waitForNextActivity() as MyProfileActivity
        assertNotNull(Screens.waitFor { profile.window.decorView.takeIf { shows(it, "โปรไฟล์ของฉัน", "Lin Learner", "รับข่าวสาร") } })
    }

    @Test
    fun theTeamDashboardRowListsTheTeamForATeamManager() {
        // The expected total is read from the server's own data file. With 7 accounts, for
        // example, the list must read "Total 7 Users" and hold 7 items.
        val accounts = JsonParser.parseReader(StubServer::class.java.getResourceAsStream("/stubserver/data.json")!!.reader())
            .asJsonObject["accounts"].asJsonArray.size()
        // The admin account is used because this row appears for a team manager.
        val (main, more) = openMore("admin", "admin123")
        Screens.tap(row(more.requireView(), "Team dashboard")!!)
        val team = Screens.waitFor {
            main.supportFragmentManager.fragments.filterIsInstance<TeamDashboardListFragment>().firstOrNull()?.view
                ?.takeIf { shows(it, "Lin Learner", "Total $accounts Users") }
        }
        assertNotNull(team)
        // The adapter's count must match the accounts in the data file, one row per user.
        assertEquals(accounts, team!!.findViewById<RecyclerView>(R.id.rvItemTeamDashboard).adapter!!.itemCount)
        // The empty-state label must stay hidden while users are listed.
        assertFalse("the empty label shows above the users", "No content added" in texts(team))
    }
}
