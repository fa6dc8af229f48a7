package com.talsazo.hrd

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.Rect
import android.net.Uri
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.canhub.cropper.CropImage
import com.canhub.cropper.CropImageActivity
import com.talsazo.bki.R
import com.talsazo.hrd.base.mvp.BaseMvpActivity
import com.talsazo.hrd.ui.main.content.minor.myprofile.MyProfileActivity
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
import org.robolectric.shadows.ShadowDialog
import stubserver.StubServer
import java.io.File

/** The image cropper's screen. */
object Cropper {
    /** Whether the screen, as the system starts it for [intent], shows Crop in its bar (it then goes: its picture can't load here, no EGL). */
    fun offersCrop(intent: Intent): Boolean {
        val crop = Robolectric.buildActivity(CropImageActivity::class.java, intent).setup()
        val shown = Screens.waitFor { Lib.all(crop.get().window.decorView).firstOrNull { it is TextView && it.isShown && it.text.toString() == "Crop" } } != null
        crop.pause().stop().destroy()
        return shown
    }
}

/** My profile's avatar: one of the server's pictures, or a photo from the gallery cropped, becomes the profile's image. */
@RunWith(RobolectricTestRunner::class)
class ProfileAvatarTest {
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
    fun aChosenAvatarOrACroppedPhotoBecomesTheProfilesImage() {
        val (_, more) = MoreTab.open("learner", "learner123")
        Screens.tap(MoreTab.row(more.requireView(), "My profile")!!)
        val profile = Screens.waitForNextActivity() as MyProfileActivity
        val dataManager = (profile as BaseMvpActivity).dataManagerUtils.dataManager

        // Save before any avatar is chosen (this learner has no image) does nothing: the dialog stays.
        val rowsFirst = avatars(profile)
        Screens.tap(avatarDialog()!!.findViewById<View>(R.id.btnSave))
        Screens.idle(300)
        assertNotNull(avatarDialog())

        // The server's second avatar, saved: the profile reloaded from the server has it.
        Screens.tap(rowsFirst.findViewHolderForAdapterPosition(1)!!.itemView)
        save()
        assertNotNull(Screens.waitFor { dataManager.imageProfile.takeIf { it.endsWith("/media/avatar-2.png") } })

        // The upload tile (the last row) opens the gallery; its photo goes to the cropper, whose crop is uploaded.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        avatars(profile).let { Screens.tap(it.findViewHolderForAdapterPosition(it.adapter!!.itemCount - 1)!!.itemView) }
        val photo = png(profile, "photo.png", 64)
        answer(profile, null, Intent().setData(Uri.fromFile(photo)))
        // The cropper's screen offers Crop; its crop is handed back.
        assertTrue(Cropper.offersCrop(shadowOf(profile).peekNextStartedActivityForResult().intent))
        val crop = CropImage.ActivityResult(Uri.fromFile(photo), Uri.fromFile(png(profile, "cropped.png", 48)), null,
            floatArrayOf(8f, 0f, 56f, 0f, 56f, 48f, 8f, 48f), Rect(8, 0, 56, 48), 0, Rect(0, 0, 64, 48), 1)
        answer(profile, CropImageActivity::class.java, Intent().putExtra(CropImage.CROP_IMAGE_EXTRA_RESULT, crop))
        save()
        assertNotNull(Screens.waitFor { dataManager.imageProfile.takeIf { it.contains("/media/upload-") } })

        // The server kept the upload: the list opened again marks it, and no preset avatar, as chosen.
        val rows = avatars(profile)
        assertEquals(listOf(View.GONE, View.GONE, View.VISIBLE), (0..2).map {
            rows.findViewHolderForAdapterPosition(it)!!.itemView.findViewById<View>(R.id.iconCheck).visibility
        })
    }

    /** Taps the profile picture's edit icon and returns the avatar dialog's list, laid out. */
    private fun avatars(profile: Activity): RecyclerView {
        Screens.tap(Screens.waitFor { profile.findViewById<View>(R.id.imgEdit)?.takeIf { it.isShown } }!!)
        return Screens.waitFor {
            avatarDialog()?.findViewById<RecyclerView>(R.id.recyclerView)?.takeIf { it.findViewHolderForAdapterPosition(0) != null }
        }!!
    }

    /** The avatar dialog, while it shows (a loading dialog may show over it). */
    private fun avatarDialog() = ShadowDialog.getShownDialogs().lastOrNull { it.isShowing && it.findViewById<View?>(R.id.btnSave) != null }

    private fun save() {
        val dialog = avatarDialog()!!
        Screens.tap(dialog.findViewById<View>(R.id.btnSave))
        Screens.waitFor { dialog.takeIf { !it.isShowing } }
    }

    /** Answers the screen the profile started last (the gallery chooser, then [type]) with [data]. */
    private fun answer(profile: Activity, type: Class<*>?, data: Intent) {
        val started = shadowOf(profile).nextStartedActivityForResult
        type?.let { assertEquals(it.name, started.intent.component!!.className) }
        shadowOf(profile).receiveResult(started.intent, Activity.RESULT_OK, data)
        Screens.idle(300)
    }

    private fun png(activity: Activity, name: String, width: Int): File = File(activity.cacheDir, name).apply {
        val bitmap = Bitmap.createBitmap(width, 48, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.RED) }
        outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }
}
