package com.talsazo.hrd

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Rect
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.OverScroller
import android.widget.Scroller
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import org.junit.Assert.assertNotNull
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowEnvironment
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.io.FileOutputStream
import java.time.Duration

/** Drives the app under Robolectric: the main looper, started activities, screen capture. */
object Screens {
    /** The port of R.string.api_url. */
    const val PORT = 18765

    /**
     * Runs the main looper while background calls (the stand-in server on its own threads) come back; its clock
     * moves on with the time waited, as a device's does, so animations, smooth scrolls and delays run out.
     */
    fun <T> waitFor(millis: Long = 10_000, what: () -> T?): T? {
        val end = System.currentTimeMillis() + millis
        var last = System.currentTimeMillis()
        while (true) {
            shadowOf(Looper.getMainLooper()).idle()
            frame()
            what()?.let { return it }
            if (System.currentTimeMillis() > end) return null
            Thread.sleep(20)
            // The clock keeps up with the time the machine took (a busy machine takes longer a step), in steps short beside a message's.
            val now = System.currentTimeMillis()
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis((now - last).coerceIn(20, 200)))
            last = now
        }
    }

    fun idle(millis: Long) { waitFor(millis) { null } }

    /** One external storage, as a device has: the apps' media dirs and the public folders (Downloads) lie inside it. */
    fun storage() {
        val storage = ShadowEnvironment.addExternalDir("storage").toPath()
        ShadowEnvironment.setExternalStorageDirectory(storage)
        ShadowEnvironment.setExternalStoragePublicDirectory(storage)
    }

    private val frames = HashMap<Long, Bitmap>()

    /** Draws every window once at its full size, as the screen's next frame does: a page or list scrolling to a tapped tab moves on. */
    fun frame() {
        roots().forEach {
            if (it.isAttachedToWindow && it.width > 0 && it.height > 0) {
                val bmp = frames.getOrPut(it.width.toLong() shl 32 or it.height.toLong()) { Bitmap.createBitmap(it.width, it.height, Bitmap.Config.ARGB_8888) }
                it.draw(Canvas(bmp))
            }
        }
    }

    /** Every window's root view, newest last (activities, dialogs, popups). */
    fun roots(): List<View> {
        val global = Class.forName("android.view.WindowManagerGlobal")
        val roots = global.getDeclaredField("mRoots").apply { isAccessible = true }.get(global.getMethod("getInstance").invoke(null)) as List<*>
        return roots.mapNotNull { it?.javaClass?.getMethod("getView")?.invoke(it) as? View }
    }

    /**
     * Taps [view] as a finger does: DOWN and UP at the centre of its part on screen, sent to its window's root view;
     * a long press holds the finger down [holdMillis] between them. Fails when a user could not tap it: hidden, of no
     * size, off the screen, or under a newer window (a dialog, a banner, a popup).
     */
    fun tap(view: View, holdMillis: Long = 0) {
        // As a user waits for a moving list or page to stop before tapping in it: a touch on a moving one only stops it.
        fun settle() = check(waitFor(60_000) { true.takeIf { generateSequence(view.parent as? View) { it.parent as? View }.all(::settled) } } != null) {
            "cannot tap ${name(view)}: a list or page that holds it does not stop moving"
        }
        settle()
        check(view.isAttachedToWindow) { "cannot tap ${name(view)}: it is no longer in its window (its list or screen was laid out again)" }
        checkUncovered(view)
        val hidden = generateSequence(view) { it.parent as? View }.any { it.visibility != View.VISIBLE }
        check(!hidden && view.width > 0 && view.height > 0) { "cannot tap ${name(view)}: ${view.width}x${view.height}, shown=${!hidden}" }
        val root = view.rootView
        val at = IntArray(2)
        val seen = Rect()
        // The part of it that shows: a list, a page or the window cuts off what lies outside it.
        fun onScreen(): Boolean {
            view.getLocationInWindow(at)
            seen.set(at[0], at[1], at[0] + view.width, at[1] + view.height)
            for (p in generateSequence(view.parent as? View) { it.parent as? View }) {
                val pa = IntArray(2).also { p.getLocationInWindow(it) }
                if (!seen.intersect(pa[0], pa[1], pa[0] + p.width, pa[1] + p.height)) return false
            }
            return seen.intersect(0, 0, root.width, root.height) && seen.width() > 0 && seen.height() > 0
        }
        // As a user scrolls a list or page to a control below (or beside) it, or cut off at its edge, before tapping it.
        if (!onScreen() || seen.width() < view.width || seen.height() < view.height) {
            view.requestRectangleOnScreen(Rect(0, 0, view.width, view.height), true)
            shadowOf(Looper.getMainLooper()).idle()
            settle()
        }
        check(onScreen()) { "${name(view)} (${view.width}x${view.height}) is off the screen at ${at[0]},${at[1]}" }
        val x = seen.exactCenterX()
        val y = seen.exactCenterY()
        val t = SystemClock.uptimeMillis()
        root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0))
        if (holdMillis > 0) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(holdMillis))
        root.dispatchTouchEvent(MotionEvent.obtain(t, t + 50 + holdMillis, MotionEvent.ACTION_UP, x, y, 0))
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** [v] is not moving: a list or pager is idle, a scrolling view's (NestedScrollView, ScrollView, ViewPager, ...) scroller finished. */
    private fun settled(v: View): Boolean = when (v) {
        is RecyclerView -> v.scrollState == RecyclerView.SCROLL_STATE_IDLE
        is ViewPager2 -> v.scrollState == ViewPager2.SCROLL_STATE_IDLE
        else -> generateSequence<Class<*>>(v.javaClass) { it.superclass }.firstNotNullOfOrNull { c -> c.declaredFields.firstOrNull { it.name == "mScroller" } }
            ?.let { f -> f.isAccessible = true; when (val s = f.get(v)) { is OverScroller -> s.isFinished; is Scroller -> s.isFinished; else -> true } } ?: true
    }

    /** The activities started through [waitForNextActivity]: a finished one's window is gone on a device (Robolectric leaves it up). */
    private val started = mutableListOf<Activity>()

    /** Fails when a newer window that shows covers [view]'s window: a user meets that window first. */
    private fun checkUncovered(view: View) {
        val all = roots()
        val finished = started.filter { it.isFinishing }.map { it.window.decorView }
        val cover = all.drop(all.indexOf(view.rootView) + 1)
            .lastOrNull { it.isAttachedToWindow && it.isShown && it.width > 0 && it.height > 0 && finished.none { f -> f === it } }
        check(cover == null) { "cannot tap ${name(view)}: a newer window covers it (${cover!!.javaClass.simpleName} ${cover.width}x${cover.height}: ${texts(cover).take(5)})" }
    }

    private fun texts(v: View): List<String> = when (v) {
        is android.widget.TextView -> if (v.isShown && v.text.isNotEmpty()) listOf(v.text.toString()) else emptyList()
        is android.view.ViewGroup -> (0 until v.childCount).flatMap { texts(v.getChildAt(it)) }
        else -> emptyList()
    }

    /** Closes Home's news banner with its close button, as a user does, once it shows (it need not). */
    fun closeBanner(millis: Long = 3000) {
        val close = waitFor(millis) { roots().firstNotNullOfOrNull { r -> r.findViewById<View>(R.id.imgCloseBanner)?.takeIf { it.isShown } } } ?: return
        tap(close)
    }

    /**
     * With the server out of reach, [list]'s end asked for says so (a toast); scrolled back and down again, it asks
     * again (another toast).
     */
    fun endAskedAgainOnALaterScroll(list: View) {
        val before = ShadowToast.shownToastCount()
        repeat(4) { swipe(list, list.height / 2) }
        assertNotNull(waitFor { ShadowToast.shownToastCount().takeIf { it > before } })
        idle(1000)
        val failed = ShadowToast.shownToastCount()
        swipe(list, -list.height / 2)
        repeat(2) { swipe(list, list.height / 2) }
        assertNotNull(waitFor { ShadowToast.shownToastCount().takeIf { it > failed } })
    }

    /**
     * A finger's swipe on [view]: DOWN at the centre of its part on screen, moving [dy] px up (a negative [dy] moves
     * down) and [dx] px left in steps, then UP, sent to its window: a list or page scrolls on by about that much.
     */
    fun swipe(view: View, dy: Int, dx: Int = 0) {
        shadowOf(Looper.getMainLooper()).idle()
        checkUncovered(view)
        val at = IntArray(2)
        val seen = Rect()
        // As a user waits for a list or page to show before swiping it (a busy phone lays a new one out later).
        fun onScreen(): Boolean {
            view.getLocationInWindow(at)
            seen.set(at[0], at[1], at[0] + view.width, at[1] + view.height)
            return seen.intersect(0, 0, view.rootView.width, view.rootView.height)
        }
        check(waitFor(60_000) { true.takeIf { onScreen() } } != null) { "${name(view)} is off the screen" }
        val x = seen.exactCenterX()
        val y = seen.exactCenterY()
        val root = view.rootView
        val t = SystemClock.uptimeMillis()
        val steps = 10
        root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0))
        for (i in 1..steps) {
            root.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 30L, MotionEvent.ACTION_MOVE, x - dx * i / steps, y - dy * i / steps, 0))
        }
        root.dispatchTouchEvent(MotionEvent.obtain(t, t + steps * 30L + 30, MotionEvent.ACTION_UP, x - dx, y - dy, 0))
        idle(500)
    }

    private fun name(v: View): String =
        if (v.id == View.NO_ID) v.javaClass.simpleName else runCatching { v.resources.getResourceEntryName(v.id) }.getOrDefault(v.javaClass.simpleName)

    /** Waits for the next startActivity and builds that activity, as the system would. */
    fun waitForNextActivity(from: Class<*>? = null, millis: Long = 10_000): Activity? {
        val intent: Intent = waitFor(millis) { shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity } ?: return null
        @Suppress("UNCHECKED_CAST")
        val cls = Class.forName(intent.component!!.className) as Class<out Activity>
        return Robolectric.buildActivity(cls, intent).setup().get().also { started.add(it) }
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
