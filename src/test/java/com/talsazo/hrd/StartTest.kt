/*
 * Starts the app from its splash screen against a local server on Screens.PORT and checks the
 * login texts, a refused password, a learner's way to home and back out, the bottom tabs, and the
 * locked and expired accounts. openLogin builds the splash screen and takes the login screen from
 * the next started activity, and logIn types into it and taps the button. Each test then reads
 * where the app went from Screens.waitForNextActivity. A fresh server and key store come before
 * every test, and tearDown stops both the server and Koin after it.
 */
package com.talsazo.hrd

import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.talsazo.bki.R
import com.talsazo.hrd.ui.landing.splashscreen.SplashScreenActivity
import com.talsazo.hrd.ui.login.NewLoginActivity
import com.talsazo.hrd.ui.login.lock.AccountLockActivity
import com.talsazo.hrd.ui.login.reset.NewResetPasswordActivity
import com.talsazo.hrd.ui.login.reset.ResetPasswordActivity
import com.talsazo.hrd.ui.main.MainActivity
import com.talsazo.hrd.ui.main.menu.more.MoreFragment
import app.explore.ExploreFragment
import app.mylibrary.MyLibraryFragment
import elvelix.ElveLixFragment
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
import stubserver.StubServer

/** The program's start, from the manifest's launcher, against the stand-in server. */
@RunWith(RobolectricTestRunner::class)
class StartTest {
    private lateinit var server: StubServer

    @Before
    fun setUp() {
        FakeAndroidKeyStore.install()
        // The server listens on the same port for every test, so tearDown must stop it before the
        // next setUp starts another.
        server = StubServer.start(Screens.PORT)
    }

    @After
    fun tearDown() {
        server.stop()
        // stopKoin clears Koin's global context, so the next test's app can start Koin again
        // without finding it already started.
        stopKoin()
    }

    private fun openLogin(): NewLoginActivity {
        // setup() runs the splash screen through create, start and resume. The login screen is not
        // returned here: it is taken from the next started activity.
        Robolectric.buildActivity(SplashScreenActivity::class.java).setup()
        val login = Screens.waitForNextActivity() as NewLoginActivity
        // Gives the login screen 300 ms to finish its pending work before the caller types into
        // it.
        Screens.idle(300)
        return login
    }

    private fun logIn(login: NewLoginActivity, user: String, password: String) {
        login.findViewById<EditText>(R.id.edtUsername).setText(user)
        login.findViewById<EditText>(R.id.edtPassword).setText(password)
        Screens.tap(login.findViewById<Button>(R.id.btnLogin))
    }

    @Test
    fun theLauncherOpensLoginWithTheServersTexts() {
        val login = openLogin()
        assertEquals("Log in", login.findViewById<Button>(R.id.btnLogin).text.toString())
    }

    @Test
    fun aWrongPasswordShowsTheErrorAndStaysOnLogin() {
        val login = openLogin()
        logIn(login, "learner", "wrong")
        val error = Screens.waitFor { login.findViewById<TextView>(R.id.tvLoginError).takeIf { it.visibility == View.VISIBLE } }
        // The login's own message for a refused password (the dictionary's error_contact_admin).
        assertEquals("Wrong username or password. If you cannot log in, contact the admin.", error!!.text.toString())
        // A null within 1,000 ms means no further screen was started, so the app stayed on login.
        assertNull(Screens.waitForNextActivity(millis = 1_000))
    }

    @Test
    fun aLearnerReachesHomeWithTheServersSectionsAndLogsOutFromMore() {
        val login = openLogin()
        logIn(login, "learner", "learner123")
        val main = Screens.waitForNextActivity() as MainActivity
        // Waits until the home list's adapter holds at least one item, which shows the server's
        // sections arrived.
        assertNotNull(Screens.waitFor { main.findViewById<RecyclerView>(R.id.homeRecyclerView)?.adapter?.takeIf { it.itemCount > 0 } })
        Screens.closeBanner()

        Screens.tap(main.findViewById<BottomNavigationView>(R.id.bottomNavigation).findViewById(R.id.navMore))
        val more = Screens.waitFor { main.supportFragmentManager.fragments.filterIsInstance<MoreFragment>().firstOrNull()?.view }!!
        val logout = Screens.waitFor { Drive.views(more).firstOrNull { it is TextView && it.id == R.id.tvMenuTitle && it.text.toString() == "Log out" } }
        // The tap goes to the title's parent row, not the title text.
        Screens.tap(logout!!.parent as View)
        val back = Screens.waitForNextActivity() as NewLoginActivity
        Screens.idle(300)
        assertEquals("Log in", back.findViewById<Button>(R.id.btnLogin).text.toString())
        // Logged out for good: the app started again asks for the login.
        Robolectric.buildActivity(SplashScreenActivity::class.java).setup()
        assertEquals(NewLoginActivity::class.java, Screens.waitForNextActivity()?.javaClass)
    }

    @Test
    fun everyTabOpensItsScreen() {
        val login = openLogin()
        logIn(login, "learner", "learner123")
        val main = Screens.waitForNextActivity() as MainActivity
        Screens.waitFor { main.findViewById<RecyclerView>(R.id.homeRecyclerView)?.adapter }
        Screens.closeBanner()
        val nav = main.findViewById<BottomNavigationView>(R.id.bottomNavigation)
        // Each pair is a tab to tap and the fragment class it must show.
        for ((item, screen) in listOf(
            R.id.navExplore to ExploreFragment::class.java,
            R.id.navNotification to ElveLixFragment::class.java,
            R.id.navMyLibrary to MyLibraryFragment::class.java,
        )) {
            Screens.tap(nav.findViewById(item))
            Screens.idle(1_000)
            // Earlier tabs' fragments can stay added but hidden, so only unhidden ones in
            // mainContainer count. single fails if none or more than one match.
            val shown = main.supportFragmentManager.fragments.single { !it.isHidden && it.id == R.id.mainContainer }
            assertEquals(screen, shown.javaClass)
        }
    }

    @Test
    fun aLockedAccountOpensTheLockScreenAndAnExpiredPasswordTheReset() {
        // Each openLogin builds a new splash screen, so the second login starts from a fresh login
        // screen.
        logIn(openLogin(), "locked", "locked123")
        assertEquals(AccountLockActivity::class.java, Screens.waitForNextActivity()?.javaClass)
        logIn(openLogin(), "expired", "expired123")
        val next = Screens.waitForNextActivity()
        // Either reset screen class passes as the expired password's destination.
        assertTrue(next is NewResetPasswordActivity || next is ResetPasswordActivity)
    }
}
