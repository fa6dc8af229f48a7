package com.talsazo.hrd

import android.content.Intent
import android.view.View
import android.widget.TextView
import com.talsazo.example.ExampleActivity
import com.talsazo.hrd.ui.landing.splashscreen.SplashScreenActivity
import android.widget.Button
import android.widget.EditText
import com.talsazo.bki.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import stubserver.StubServer
import java.time.LocalDate
import java.time.ZoneOffset

/** The example module's login screen (Koin, view binding, coroutines) against the stand-in server. */
@RunWith(RobolectricTestRunner::class)
class ExampleModuleTest {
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

    /** The start stores the server's dictionary; then the example screen is opened and the form filled in. */
    private fun signIn(user: String, password: String): ExampleActivity {
        Robolectric.buildActivity(SplashScreenActivity::class.java).setup()
        assertNotNull(Screens.waitForNextActivity())
        val screen = Robolectric.buildActivity(ExampleActivity::class.java).setup().get()
        submit(screen, user, password)
        return screen
    }

    private fun submit(screen: ExampleActivity, user: String, password: String) {
        screen.findViewById<EditText>(R.id.edtUsername).setText(user)
        screen.findViewById<EditText>(R.id.edtPassword).setText(password)
        Screens.tap(screen.findViewById<Button>(R.id.btnLogin))
        Screens.idle(300)
    }

    private fun text(screen: ExampleActivity, id: Int) = screen.findViewById<TextView>(id)

    private fun toast(containing: String): String? =
        Screens.waitFor { ShadowToast.getTextOfLatestToast()?.toString()?.takeIf { it.contains(containing) } }

    @Test
    fun theExampleOpenedFirstFromItsOwnLauncherEntryShowsItsLogin() {
        val app = RuntimeEnvironment.getApplication()
        assertEquals(SplashScreenActivity::class.java.name, app.packageManager.getLaunchIntentForPackage(app.packageName)!!.component!!.className)
        val entry = app.packageManager.queryIntentActivities(Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.packageName), 0)
            .single { it.loadLabel(app.packageManager) == "Example" }.activityInfo
        assertEquals(ExampleActivity::class.java.name, entry.name)
        // Fresh app data, the app never started: the example has the app's start store the config and dictionary first.
        val example = Robolectric.buildActivity(ExampleActivity::class.java, Intent(Intent.ACTION_MAIN).setClassName(app, entry.name)).setup()
        val start = shadowOf(example.get()).nextStartedActivityForResult
        val splash = Robolectric.buildActivity(SplashScreenActivity::class.java, start.intent)
            .also { shadowOf(it.get()).setCallingActivity(example.get().componentName) }.setup().get()
        assertNotNull(Screens.waitFor { splash.isFinishing.takeIf { it } })
        shadowOf(example.get()).receiveResult(start.intent, shadowOf(splash).resultCode, shadowOf(splash).resultIntent)
        Screens.idle(300)
        val screen = example.get()
        assertEquals(listOf("Username", "Password", "Sign in"), listOf(R.id.tilUsername, R.id.tilPassword, R.id.btnLogin).map { text(screen, it).text.toString() })
        // The show-password toggle shows on the white form, and looks otherwise once the password shows.
        val eye = screen.findViewById<android.widget.ImageView>(R.id.btnShowPassword)
        assertTrue(Lib.contrast(eye.imageTintList!!.defaultColor, android.graphics.Color.WHITE) >= 3.0)
        val hidden = Lib.art(eye.drawable)
        Screens.tap(eye)
        assertTrue(hidden != Lib.art(eye.drawable))
        submit(screen, "learner", "learner123")
        assertNotNull(Screens.waitFor { ShadowToast.showedToast("Login success : welcome Lin Learner").takeIf { it } })
    }

    @Test
    fun aLearnerLogsInAndSeesTheLastActivityTheLoginRecorded() {
        val screen = signIn("learner", "learner123")
        // The screen's dictionary gives the texts of the config's default language.
        assertEquals("Sign in", text(screen, R.id.btnLogin).text.toString())
        // The server stamps last_active at the login; the profile fetched after it shows it.
        val today = LocalDate.now(ZoneOffset.ofHours(7)).toString()
        val profile = toast("Fetch profile success")
        assertTrue(profile, profile!!.contains("last active is $today"))
        assertTrue(ShadowToast.showedToast("Login success : welcome Lin Learner"))
    }

    @Test
    fun theFormCheckAndAWrongPasswordStopTheLogin() {
        val screen = signIn("", "")
        assertEquals(View.VISIBLE, text(screen, R.id.tvFillUsername).visibility)
        assertEquals("Required username or email", text(screen, R.id.tvFillUsername).text.toString())
        assertEquals("Required password", text(screen, R.id.tvFillPassword).text.toString())
        // The error words read on the white form.
        assertTrue(Lib.reads(text(screen, R.id.tvFillUsername)) && Lib.reads(text(screen, R.id.tvFillPassword)))

        submit(screen, "abc", "learner123")
        assertEquals(View.GONE, text(screen, R.id.tvFillPassword).visibility)
        assertEquals("Username minimum 4 characters allowed", text(screen, R.id.tvFillUsername).text.toString())

        // A wrong password: the server's 400 reaches the screen as the error toast, and no login toast.
        val toasts = ShadowToast.shownToastCount()
        submit(screen, "learner", "wrong")
        assertNotNull(toast("HTTP 400"))
        Screens.idle(500)
        assertEquals(toasts + 1, ShadowToast.shownToastCount())
    }
}
