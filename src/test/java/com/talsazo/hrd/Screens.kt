package com.talsazo.hrd

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.io.FileOutputStream

/** Drives the app under Robolectric: the main looper, started activities, screen capture. */
object Screens {
    /** The port of R.string.api_url. */
    const val PORT = 18765

    /** Runs the main looper while background calls (the stand-in server on its own threads) come back. */
    fun <T> waitFor(millis: Long = 10_000, what: () -> T?): T? {
        val end = System.currentTimeMillis() + millis
        while (true) {
            shadowOf(Looper.getMainLooper()).idle()
            what()?.let { return it }
            if (System.currentTimeMillis() > end) return null
            Thread.sleep(20)
        }
    }

    fun idle(millis: Long) { waitFor(millis) { null } }

    /** Waits for the next startActivity and builds that activity, as the system would. */
    fun waitForNextActivity(from: Class<*>? = null, millis: Long = 10_000): Activity? {
        val intent: Intent = waitFor(millis) { shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity } ?: return null
        @Suppress("UNCHECKED_CAST")
        val cls = Class.forName(intent.component!!.className) as Class<out Activity>
        return Robolectric.buildActivity(cls, intent).setup().get()
    }

    /** Draws the window into a PNG; needs @GraphicsMode(NATIVE), i.e. Robolectric's native runtime. */
    fun capture(activity: Activity, name: String): File {
        idle(200)
        val root = activity.window.decorView
        val bmp = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bmp))
        val dir = File(System.getProperty("screens.dir", "target/screens")).apply { mkdirs() }
        val out = File(dir, "$name.png")
        FileOutputStream(out).use { bmp.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("SCREEN ${out.absolutePath} ${bmp.width}x${bmp.height}")
        return out
    }
}
