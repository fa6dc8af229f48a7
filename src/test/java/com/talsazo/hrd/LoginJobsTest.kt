package com.talsazo.hrd

import android.animation.ValueAnimator
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.hardware.Camera
import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.CameraManager
import android.util.Size
import androidx.camera.core.CameraSelector
import androidx.camera.core.CameraState
import androidx.camera.core.ImageCapture
import androidx.camera.lifecycle.ProcessCameraProvider
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.RecyclerView
import androidx.test.platform.app.InstrumentationRegistry
import com.google.zxing.BarcodeFormat
import com.google.zxing.qrcode.QRCodeWriter
import com.talsazo.bki.R
import com.talsazo.hrd.ui.landing.splashscreen.SplashScreenActivity
import com.talsazo.hrd.ui.login.LoginActivity
import com.talsazo.hrd.ui.login.NewLoginActivity
import com.talsazo.hrd.ui.login.forgot.ForgotPasswordActivity
import com.talsazo.hrd.ui.login.forgot.NewForgotPasswordActivity
import com.talsazo.hrd.ui.login.forgot.otp.ForgotPasswordOTPActivity
import com.talsazo.hrd.ui.login.forgot.result.NewForgotPasswordResultActivity
import com.talsazo.hrd.ui.login.lock.AccountLockActivity
import com.talsazo.hrd.ui.login.register.RegisterActivity
import com.talsazo.hrd.ui.login.reset.NewResetPasswordActivity
import com.talsazo.hrd.ui.main.MainActivity
import com.talsazo.hrd.ui.main.content.minor.identification.identificationphoto.IdentificationPhotoActivity
import com.talsazo.hrd.ui.main.content.minor.identification.identificationphoto.IdentificationPhotoCameraActivity
import com.talsazo.hrd.ui.main.qrcode.QRCodeActivity
import com.talsazo.hrd.ui.main.webview.WebviewActivity
import me.dm7.barcodescanner.zxing.ZXingScannerView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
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
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowCamera
import org.robolectric.shadows.ShadowCameraCharacteristics
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowSystemClock
import org.robolectric.shadows.StreamConfigurationMapBuilder
import stubserver.LoginHandlers
import stubserver.StubServer
import java.io.FileOutputStream
import java.net.HttpURLConnection
import java.net.URL
import java.time.Duration
import java.util.concurrent.Executor

/**
 * The device camera's shutter for CameraX's still capture: Robolectric's camera service opens the camera but never
 * delivers a frame, so a picture is a JPEG of a plain grey frame written where the app asks, then reported saved.
 */
@Implements(ImageCapture::class)
class CameraShutter {
    @Implementation
    fun takePicture(options: ImageCapture.OutputFileOptions, executor: Executor, callback: ImageCapture.OnImageSavedCallback) {
        val frame = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.GRAY) }
        FileOutputStream(options.file!!).use { frame.compress(Bitmap.CompressFormat.JPEG, 90, it) }
        executor.execute { callback.onImageSaved(ImageCapture.OutputFileResults(Uri.fromFile(options.file))) }
    }
}

/** The login screen's other ways in and the account jobs, from the launcher, against the stand-in server. */
@RunWith(RobolectricTestRunner::class)
class LoginJobsTest {
    private lateinit var server: StubServer

    @Before
    fun setUp() {
        FakeAndroidKeyStore.install()
        server = StubServer.start(Screens.PORT)
        // A device a finger drives is in touch mode: a tap focuses a field, the buttons take no focus.
        InstrumentationRegistry.getInstrumentation().setInTouchMode(true)
    }

    @After
    fun tearDown() {
        InstrumentationRegistry.getInstrumentation().setInTouchMode(false)
        server.stop()
        stopKoin()
    }

    // ---------------------------------------------------------------- helpers

    private fun launch(intent: Intent? = null): Activity {
        Robolectric.buildActivity(SplashScreenActivity::class.java, intent).setup()
        return Screens.waitForNextActivity()!!.also { Screens.idle(300) }
    }

    private fun Activity.type(id: Int, text: String) = findViewById<EditText>(id).setText(text)
    private fun Activity.click(id: Int) { Screens.tap(findViewById<View>(id)); Screens.idle(300) }
    private fun Activity.text(id: Int) = findViewById<TextView>(id).text.toString()
    private val notFound = "No account has this e-mail or username."

    private fun logIn(login: Activity, user: String, password: String): Activity? {
        login.type(R.id.edtUsername, user)
        login.type(R.id.edtPassword, password)
        login.click(R.id.btnLogin)
        return Screens.waitForNextActivity()
    }

    private fun next(): Activity = Screens.waitForNextActivity()!!.also { Screens.idle(300) }

    /** The dialog shown last, if it is still up. */
    private fun dialog(): View? = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.window?.decorView

    /** The texts a user sees under [v]: hidden ones and those squeezed to nothing left out. */
    private fun texts(v: View): List<String> = HomeJobs.texts(v)

    /** A login against the server itself: what the store now answers for these credentials. */
    private fun serverLogin(user: String, password: String): Int {
        val c = URL("http://127.0.0.1:${Screens.PORT}/api/login").openConnection() as HttpURLConnection
        c.requestMethod = "POST"; c.doOutput = true
        c.setRequestProperty("Content-Type", "application/json")
        c.outputStream.use { it.write("""{"username":"$user","password":"$password"}""".toByteArray()) }
        return c.responseCode
    }

    /** Forgot password from its screen on: account, channel, the one-time code, a new password. */
    private fun forgotPassword(forgot: Activity, account: String, password: String) {
        forgot.type(R.id.edtEmail, account)
        forgot.click(R.id.btnNext)
        val channel = next()
        // The login layout's NEXT is white on a fill that tells enabled from disabled, readable in both.
        if (channel is NewForgotPasswordResultActivity) {
            val button = channel.findViewById<TextView>(R.id.btnNext)
            val fills = ViewCompat.getBackgroundTintList(button)!!.let { t -> listOf(intArrayOf(android.R.attr.state_enabled), intArrayOf()).map { t.getColorForState(it, 0) } }
            assertTrue(fills[0] != fills[1] && fills.all { Lib.contrast(button.currentTextColor, it) >= 4.5 })
            // Its close is not the round grey placeholder other icons are.
            assertNotEquals(look(channel.getDrawable(R.drawable.ic_tab_placeholder)!!), look(channel.findViewById<ImageView>(R.id.imgClose).drawable))
        }
        channel.click(R.id.btnNext)
        val otp = next()
        if (otp is ForgotPasswordOTPActivity) {
            // A wrong code first: each field's digits turn red, and read on what fills the field (its tint fills its shape).
            enter(otp, "000000")
            otp.click(R.id.btnNext)
            val fields = (1..6).map { otp.findViewById<EditText>(otp.resources.getIdentifier("edtOTP$it", "id", otp.packageName)) }
            val fill = { f: EditText -> ViewCompat.getBackgroundTintList(f)?.defaultColor ?: (f.background as? GradientDrawable)?.color?.defaultColor ?: Color.WHITE }
            assertTrue(fields.all { it.currentTextColor == otp.getColor(R.color.red) && Lib.contrast(it.currentTextColor, fill(it)) >= 4.5 })
        }
        "123456".forEachIndexed { i, c -> otp.type(forgot.resources.getIdentifier("edtOTP${i + 1}", "id", forgot.packageName), "$c") }
        otp.click(R.id.btnNext)
        val reset = next()
        reset.type(R.id.edtNewPassword, password)
        reset.type(R.id.edtConfirmPassword, password)
        reset.click(R.id.btnResetPassword)
        Screens.idle(500)
    }

    private fun look(d: Drawable): Any = (d as? GradientDrawable)?.let { it.shape to it.color } ?: d.javaClass

    /** Confirm's words on its fill, as the identification screens leave it. */
    private fun confirm(a: Activity) = a.findViewById<TextView>(R.id.tvConfirmBtn).let { Lib.contrast(it.currentTextColor, (it.background as GradientDrawable).color!!.defaultColor) }

    /** Forgot password from its screen on, up to the one-time code: the account, then the channel. */
    private fun otpScreen(forgot: Activity, account: String): Activity {
        forgot.type(R.id.edtEmail, account)
        forgot.click(R.id.btnNext)
        next().click(R.id.btnNext)
        return next()
    }

    private fun enter(otp: Activity, code: String) =
        code.forEachIndexed { i, c -> otp.type(otp.resources.getIdentifier("edtOTP${i + 1}", "id", otp.packageName), "$c") }

    // ---------------------------------------------------------------- jobs

    @Test
    fun theLoginScreenOffersWhatTheConfigTurnsOn() {
        val login = launch() as NewLoginActivity
        assertEquals(listOf("Forgot password?", "Scan QR code", "Log in with SSO", "Register"),
            listOf(R.id.tvForgotPassword, R.id.btnLoginQr, R.id.btnLoginSso, R.id.tvRegister)
                .filter { login.findViewById<View>(it).visibility == View.VISIBLE }.map { login.text(it) })
        LoginHandlers.setConfig(server, "login_qr", "false")
        LoginHandlers.setConfig(server, "is_enable_register", "false")
        val again = launch()
        assertEquals(View.GONE, again.findViewById<View>(R.id.btnLoginQr).visibility)
        assertEquals(View.GONE, again.findViewById<View>(R.id.tvRegister).visibility)
    }

    @Test
    fun aScannedQrCodeLogsIn() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CAMERA)
        ShadowCamera.addCameraInfo(0, Camera.CameraInfo().apply { orientation = 90 })
        val login = launch()
        login.click(R.id.btnLoginQr)
        val scanner = next() as QRCodeActivity
        // The shadow camera hands the scanner one preview frame (portrait: turned a quarter) with the code in its frame.
        val view = Screens.waitFor { allViews(scanner.window.decorView).filterIsInstance<ZXingScannerView>().firstOrNull() }!!
        val camera = Camera.open()
        val w = camera.parameters.previewSize.width; val h = camera.parameters.previewSize.height
        val frame = view.getFramingRectInPreview(h, w)
        val side = minOf(frame.width(), frame.height())
        val code = QRCodeWriter().encode("learner-token", BarcodeFormat.QR_CODE, side, side)
        val data = ByteArray(w * h * 3 / 2) { -1 }
        for (y in 0 until side) for (x in 0 until side) if (code[x, y]) data[(h - frame.right + y) * w + frame.top + x] = 0
        view.onPreviewFrame(data, camera)
        Screens.idle(300)
        assertTrue(scanner.isFinishing)
        shadowOf(login).receiveResult(scanner.intent, shadowOf(scanner).resultCode, shadowOf(scanner).resultIntent)
        assertTrue(Screens.waitForNextActivity() is MainActivity)
    }

    @Test
    fun theOtherLayoutLogsInThroughSingleSignOn() {
        LoginHandlers.setConfig(server, "config_login_layout", "0")
        val login = launch() as LoginActivity
        login.click(R.id.btnLoginSso)
        val web = next() as WebviewActivity
        // Its bar has the way back (the sign-on page is given no title).
        assertTrue(web.findViewById<androidx.appcompat.widget.Toolbar>(R.id.toolBar).navigationIcon != null)
        val page = web.findViewById<WebView>(R.id.webView)
        // The server's redirect on the right password, which the web view hands to the app's client before following it.
        val right = signOn(shadowOf(page).lastLoadedUrl, "admin", "admin123")
        shadowOf(page).webViewClient.shouldOverrideUrlLoading(page, right.getHeaderField("Location"))
        assertTrue(web.isFinishing)
        shadowOf(login).receiveResult(web.intent, shadowOf(web).resultCode, shadowOf(web).resultIntent)
        assertTrue(Screens.waitForNextActivity() is MainActivity)
    }

    /**
     * What the web view does with the sign-on page at [url] (Robolectric's web view runs no page): loads it, and
     * posts its form's username and password fields, as typed, to the form's action; the server's answer, unfollowed.
     */
    private fun signOn(url: String, user: String, password: String): HttpURLConnection {
        val form = Regex("<form[^>]*action=\"([^\"]*)\"[\\s\\S]*</form>").find(URL(url).readText())!!
        assertTrue(listOf("username", "password").all { form.value.contains("name=\"$it\"") })
        return (URL(URL(url), form.groupValues[1]).openConnection() as HttpURLConnection).apply {
            instanceFollowRedirects = false; requestMethod = "POST"; doOutput = true
            setRequestProperty("Content-Type", "application/x-www-form-urlencoded")
            outputStream.use { it.write("username=$user&password=$password".toByteArray()) }
        }
    }

    @Test
    fun aLinkWithATokenOpensTheAppLoggedIn() {
        val link = Intent(Intent.ACTION_VIEW, Uri.parse("bki://login?token=learner-token"))
        assertEquals(SplashScreenActivity::class.java.name,
            RuntimeEnvironment.getApplication().packageManager.resolveActivity(link, 0)!!.activityInfo.name)
        Robolectric.buildActivity(SplashScreenActivity::class.java, link).setup()
        assertTrue(Screens.waitForNextActivity() is MainActivity)
    }

    @Test
    fun aLockedAccountAsksForAnUnlock() {
        val lock = logIn(launch(), "locked", "locked123") as AccountLockActivity
        assertEquals("Your account is locked. Enter your e-mail to ask for an unlock.", lock.text(R.id.tvForgotPasswordSuggest))
        // An unknown e-mail is told in red words that read on the screen.
        lock.type(R.id.edtEmail, "nobody@example.com")
        lock.click(R.id.btnNext)
        val status = Screens.waitFor { lock.findViewById<TextView>(R.id.tvStatus).takeIf { it.isShown } }!!
        assertTrue(status.text == "No account has this e-mail or username." && Lib.reads(status))
        lock.type(R.id.edtEmail, "locked@example.com")
        lock.click(R.id.btnNext)
        assertTrue(Screens.waitFor { dialog()?.let { texts(it) } }!!.contains("We sent a link to locked@example.com."))
    }

    @Test
    fun anExpiredPasswordIsResetAndTheNewOneLogsIn() {
        val reset = logIn(launch(), "expired", "expired123")!!
        assertEquals("Reset password", reset.text(R.id.tvResetPasswordTitle))
        // Both eyes show whole, inside the screen's right edge (were flush against it).
        assertTrue(listOf(R.id.imgNewPassword, R.id.imgConfirmPassword).map { reset.findViewById<ImageView>(it) }
            .all { it.isShown && it.drawable != null && IntArray(2).also { xy -> it.getLocationInWindow(xy) }[0] + it.width < it.rootView.width })
        reset.type(R.id.edtNewPassword, "renewed123")
        reset.type(R.id.edtConfirmPassword, "renewed123")
        reset.click(R.id.btnResetPassword)
        assertTrue(Screens.waitFor { dialog()?.let { texts(it) } }!!.contains("Complete changed password"))
        // Its words stand on its own panel, not on the dimmed page.
        assertTrue(listOf(R.id.tvStatus, R.id.tvAlert).all { Lib.onPanel(dialog()!!.findViewById(it)) })
        assertTrue(logIn(launch(), "expired", "renewed123") is MainActivity)
    }

    @Test
    fun forgotPasswordByUsernameSetsANewPassword() {
        val login = launch()
        login.click(R.id.tvForgotPassword)
        val forgot = next() as NewForgotPasswordActivity
        // Top down on the screen: the title, the instructions, the account's label, its field, then Submit.
        val rows = listOf(R.id.tvForgotPasswordTitle, R.id.tvForgotPasswordSuggest, R.id.tilEmail, R.id.edtEmail, R.id.btnNext)
            .map { forgot.findViewById<View>(it) }.filter { it.isShown && it.height > 0 }
            .map { v -> IntArray(2).also { v.getLocationInWindow(it) }[1].let { it..it + v.height } }
        assertTrue("$rows", rows.size == 5 && rows.zipWithNext().all { (a, b) -> a.last <= b.first } && rows.last().last <= forgot.window.decorView.height)
        forgotPassword(forgot, "learner", "forgot1234")
        // The success dialog's "Return login" (tapped before its countdown taps it) opens the login.
        Screens.tap(Screens.waitFor { dialog() }!!.findViewById<View>(R.id.btnReturnToLogin))
        assertTrue(logIn(next(), "learner", "forgot1234") is MainActivity)
        // The countdown ends with that tap: no login screen follows the logged-in user.
        assertNull(Screens.waitForNextActivity(millis = 4000))
    }

    @Test
    fun aWrongForgotPasswordCodeIsToldAndTheRightOneThenOpensTheReset() {
        launch().click(R.id.tvForgotPassword)
        val otp = otpScreen(next(), "learner")
        enter(otp, "000000")
        otp.click(R.id.btnNext)
        assertEquals("Incorrect verification code", Screens.waitFor { otp.text(R.id.tvFillOTP).takeIf { otp.findViewById<View>(R.id.tvFillOTP).isShown } })
        // The spinner is gone again: Verify takes the right code, and none is left over the reset screen.
        enter(otp, "123456")
        otp.click(R.id.btnNext)
        assertTrue(next() is NewResetPasswordActivity)
        assertTrue(ShadowDialog.getShownDialogs().none { it.isShowing })
    }

    @Test
    fun forgotPasswordByEmailOnTheOtherLayoutSetsANewPassword() {
        LoginHandlers.setConfig(server, "config_login_layout", "0")
        val login = launch() as LoginActivity
        login.click(R.id.tvForgotPassword)
        forgotPassword(next() as ForgotPasswordActivity, "admin@example.com", "forgot5678")
        // The success alone shows, not the e-mail step.
        assertEquals(listOf("Complete changed password", "Return login"), Screens.waitFor { dialog()?.let { texts(it) }?.filter { it.isNotBlank() } })
        assertEquals(200, serverLogin("admin", "forgot5678"))
        assertEquals(400, serverLogin("admin", "admin123"))
    }

    @Test
    fun aNewUserRegistersFromTheLoginScreen() {
        register("newbie", "newbie123", "newbie@example.com", "Nina")
        assertTrue(Screens.waitForNextActivity() is MainActivity)
        assertEquals(200, serverLogin("newbie", "newbie123"))
    }

    @Test
    fun declinedTermsCloseTheDialogAndLogOut() {
        val login = launch()
        assertNull(logIn(login, "consent", "consent123"))
        assertTrue(listOf(R.id.dialogTitle, R.id.acceptButton).all { Lib.onPanel(Screens.waitFor { dialog() }!!.findViewById(it)) })
        Screens.tap(Screens.waitFor { dialog() }!!.findViewById<View>(R.id.acceptButton))
        val terms = Screens.waitFor { dialog()?.takeIf { texts(it).contains("Terms condition") } }!!
        Screens.tap(terms.findViewById<View>(R.id.declineButton))
        Screens.idle(500)
        assertNull(dialog())
        assertNull(Screens.waitForNextActivity(millis = 1_000))
    }

    /** The device's cameras, as Robolectric's camera service shadow reports them to CameraX, the camera allowed. */
    private fun cameras() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CAMERA)
        val cameras = RuntimeEnvironment.getApplication().getSystemService(CameraManager::class.java)
        for ((id, facing) in listOf("0" to CameraCharacteristics.LENS_FACING_BACK, "1" to CameraCharacteristics.LENS_FACING_FRONT)) {
            val sizes = StreamConfigurationMapBuilder.newBuilder()
            for (format in listOf(33, 34, 35)) for (size in listOf(Size(1920, 1080), Size(640, 480), Size(320, 240))) sizes.addOutputSize(format, size)
            val traits = ShadowCameraCharacteristics.newCameraCharacteristics()
            shadowOf(traits).set(CameraCharacteristics.LENS_FACING, facing)
            shadowOf(traits).set(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP, sizes.build())
            shadowOf(traits).set(CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL, CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL_LIMITED)
            shadowOf(traits).set(CameraCharacteristics.SENSOR_ORIENTATION, 270)
            shadowOf(cameras).addCamera(id, traits)
        }
    }

    @Test
    fun identificationOnForTheAccountOpensThePhotoStepsWithTheFrontCamera() {
        cameras()
        assertTrue(logIn(launch(), "identify", "identify123") is MainActivity)
        val intro = next() as IdentificationPhotoActivity
        Screens.closeBanner()
        intro.click(R.id.btnConfirmProgress)
        val camera = next() as IdentificationPhotoCameraActivity
        assertEquals("Login step", camera.text(R.id.tvTitle))
        val front = ProcessCameraProvider.getInstance(camera).get().availableCameraInfos.single { it.lensFacing == CameraSelector.LENS_FACING_FRONT }
        assertNotNull(Screens.waitFor { front.cameraState.value?.takeIf { it.type == CameraState.Type.OPEN } })
    }

    @Test
    @Config(instrumentedPackages = ["androidx.camera.core"], shadows = [CameraShutter::class])
    // Robolectric's native graphics, as the start (scripts/run-app.sh) runs the app: the photo is decoded from its file.
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun theIdentificationSelfieIsTakenOnTheCameraScreenAndSentToTheServer() {
        cameras()
        // A phone as tests have it: animations off (Robolectric would otherwise run its clock through a whole animation
        // at once, and with the confirm buttons' countdown bars the screens' five-minute limits), and up for a while (the
        // buttons drop a tap within 0.6 s of the clock's start, which a device's clock is long past).
        ValueAnimator::class.java.getMethod("setDurationScale", Float::class.javaPrimitiveType).invoke(null, 0f)
        ShadowSystemClock.advanceBy(Duration.ofMinutes(1))
        assertTrue(logIn(launch(), "identify", "identify123") is MainActivity)
        // Home's news banner comes up on the main screen, under the identification screens a device puts over it.
        Screens.closeBanner(10_000)
        val intro = next() as IdentificationPhotoActivity
        // Confirm counts down once the intro has its text from the server.
        Screens.waitFor { intro.text(R.id.tvConfirmBtn).ifEmpty { null } }!!
        assertTrue(confirm(intro) >= 4.5)
        intro.click(R.id.btnConfirmProgress)
        val camera = next() as IdentificationPhotoCameraActivity
        // Confirm reads before the photo (off) and after it; close is unlike the screen's other icons.
        assertTrue(confirm(camera) >= 4.5)
        val close = camera.findViewById<ImageView>(R.id.ivClose)
        assertTrue(allViews(camera.window.decorView).none { it is ImageView && it !== close && it.drawable != null && look(it.drawable) == look(close.drawable) })
        // The selfie step, as the server's progress asks for it: the blink hint over the preview, a capture button to
        // tap, and the screen stays.
        Screens.waitFor { camera.findViewById<View>(R.id.llStepIndicator).takeIf { it.isShown } }!!
        assertEquals("Blink your eyes 2 times", camera.text(R.id.tvBlinkCount))
        assertNotNull(camera.findViewById<ImageView>(R.id.btnCaptureImage).drawable)
        assertFalse(camera.isFinishing)
        // The tap takes a photo once the camera's preview shows (CameraX bound: seconds on a busy machine).
        Screens.waitFor(60_000) { camera.findViewById<android.view.ViewGroup>(R.id.previewView).takeIf { it.childCount > 0 } }!!
        camera.click(R.id.btnCaptureImage)
        // The photo taken into the app's media folder shows (the shutter's 64x48 frame); Confirm, uncovered, sends it.
        val photo = Screens.waitFor { camera.findViewById<ImageView>(R.id.ivFaceFinal).takeIf { it.isShown && it.width > 0 && it.drawable != null } }!!
        assertEquals(64 to 48, (photo.drawable as BitmapDrawable).bitmap.let { it.width to it.height })
        assertTrue(camera.externalMediaDirs[0].list()!!.single().startsWith("JPEG_"))
        assertTrue(confirm(camera) >= 4.5)
        camera.click(R.id.btnConfirmProgress)
        assertEquals("Saved", Screens.waitFor { camera.findViewById<TextView>(R.id.tvSuccessMessage).takeIf { it.isShown }?.text?.toString()?.ifEmpty { null } })
        val progress = Lib.api("identify", "identify123", "GET", "api/identification-login-management-progress").second!!.asJsonObject
        assertEquals(30, progress["status"].asInt)
        assertTrue(progress["selfie"].asString.isNotEmpty())
    }

    // ---------------------------------------------------------------- rules and error paths

    @Test
    fun anUnknownAccountIsToldSoOnForgotPasswordAndTheLockScreen() {
        val login = launch()
        login.click(R.id.tvForgotPassword)
        val forgot = next()
        forgot.type(R.id.edtEmail, "nobody")
        forgot.click(R.id.btnNext)
        assertEquals(notFound, Screens.waitFor { forgot.text(R.id.tvError).ifEmpty { null } })
        val lock = logIn(launch(), "locked", "locked123")!!
        lock.type(R.id.edtEmail, "nobody@example.com")
        lock.click(R.id.btnNext)
        assertEquals(notFound, Screens.waitFor { lock.text(R.id.tvStatus).ifEmpty { null } })
        assertNull(dialog())
    }

    @Test
    fun aPasswordBreakingTheRulesOrUnconfirmedIsRefusedOnBothResetScreens() {
        val reset = logIn(launch(), "expired", "expired123")!!
        reset.type(R.id.edtNewPassword, "short")
        reset.type(R.id.edtConfirmPassword, "short")
        reset.click(R.id.btnResetPassword)
        assertEquals("Your password must have", Screens.waitFor { reset.text(R.id.tvError).ifEmpty { null } })
        // A confirmation that differs: the server's reason, on this screen and on the other layout's.
        refusedUnconfirmed(reset)
        LoginHandlers.setConfig(server, "config_login_layout", "0")
        val old = logIn(launch() as LoginActivity, "expired", "expired123")!!
        // Its eye reads otherwise once tapped, the password shown (it only grew darker).
        val eye = old.findViewById<ImageView>(R.id.ivNewPasswordToggle)
        assertNotEquals(Lib.art(eye.drawable).also { Screens.tap(eye) }, Lib.art(eye.drawable))
        refusedUnconfirmed(old)
        assertEquals(423, serverLogin("expired", "expired123"))
    }

    @Test
    fun theOtherLayoutsResetSendsTheConfirmationMendedAfterAMismatch() {
        LoginHandlers.setConfig(server, "config_login_layout", "0")
        (launch() as LoginActivity).click(R.id.tvForgotPassword)
        val otp = otpScreen(next(), "admin@example.com")
        enter(otp, "123456")
        otp.click(R.id.btnNext)
        val reset = next()
        refusedUnconfirmed(reset)
        // The spinner is gone again: Reset takes the mended confirmation, and the new password logs in.
        reset.type(R.id.edtConfirmPassword, "renewed123")
        reset.click(R.id.btnResetPassword)
        assertEquals(200, Screens.waitFor { serverLogin("admin", "renewed123").takeIf { it == 200 } })
    }

    private fun refusedUnconfirmed(reset: Activity) {
        reset.type(R.id.edtNewPassword, "renewed123")
        reset.type(R.id.edtConfirmPassword, "renewed124")
        reset.click(R.id.btnResetPassword)
        assertEquals("Password not match", Screens.waitFor { reset.text(R.id.tvError).takeIf { it == "Password not match" } } ?: reset.text(R.id.tvError))
        assertTrue(reset.findViewById<View>(R.id.tvError).isShown)
    }

    @Test
    fun anEmptyRequiredFieldKeepsTheRegisterFormOpen() {
        val register = register("nopass")
        Screens.idle(500)
        assertEquals(View.VISIBLE, row(register, 1).findViewById<View>(R.id.tvError).visibility)
        assertNull(Screens.waitForNextActivity(millis = 1_000))
        // The password's eye shows before a tap, and looks otherwise once tapped.
        val eye = row(register, 1).findViewById<ImageView>(R.id.imgPasswordEye)
        val hidden = eye.drawable!!.let { assertTrue(eye.isShown); Lib.art(it) }
        Screens.tap(eye)
        assertNotEquals(hidden, Lib.art(eye.drawable))
    }

    @Test
    fun aTakenUsernameIsToldAndTheSpinnerGoes() {
        val register = register("learner", "newbie123", "newbie@example.com", "Nina")
        assertEquals("This username is taken", Screens.waitFor { row(register, 0).findViewById<TextView>(R.id.tvError).takeIf { it.isShown }?.text?.toString() })
        // The progress dialog shown at the tap is down again: the form can be mended.
        assertNull(dialog())
        assertNull(Screens.waitForNextActivity(millis = 1_000))
    }

    /** The register form from the login screen: [answers] typed into its first fields, both consents accepted, then Register. */
    private fun register(vararg answers: String): RegisterActivity {
        launch().click(R.id.tvRegister)
        val register = next() as RegisterActivity
        Screens.waitFor { register.findViewById<RecyclerView>(R.id.rv_register).takeIf { it.adapter?.itemCount == 4 } }
        answers.forEachIndexed { i, answer -> row(register, i).findViewById<EditText>(R.id.edtTextField).let { Screens.tap(it); it.setText(answer) } }
        for (consent in listOf(R.id.tv_privacy, R.id.tv_term)) {
            register.click(consent)
            Screens.tap(Screens.waitFor { dialog() }!!.findViewById<View>(R.id.acceptButton))
        }
        // Both accepted, Register's words read light on its blue.
        assertTrue(Lib.contrast(register.findViewById<TextView>(R.id.btnRegister)) >= 4.5)
        register.click(R.id.btnRegister)
        return register
    }

    private fun row(register: Activity, i: Int) = register.findViewById<RecyclerView>(R.id.rv_register).findViewHolderForAdapterPosition(i)!!.itemView

    private fun allViews(v: View): List<View> =
        listOf(v) + if (v is ViewGroup) (0 until v.childCount).flatMap { allViews(v.getChildAt(it)) } else emptyList()
}
