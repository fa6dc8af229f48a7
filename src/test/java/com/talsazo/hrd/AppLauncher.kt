package com.talsazo.hrd

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.internal.TextListener
import org.junit.runner.JUnitCore
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import stubserver.StubServer
import kotlin.system.exitProcess

/**
 * The start: `java --add-opens java.base/java.io=ALL-UNNAMED -cp <test class path> com.talsazo.hrd.AppLauncher [ACTIVITY]`
 * (scripts/run-app.sh; Robolectric's native graphics need java.io open): the app's launcher, then the launcher entry whose
 * class name ends with ACTIVITY, if named (`ExampleActivity`). Robolectric runs only inside its JUnit runner, so main()
 * drives JUnitCore on [LaunchApp], or on [LaunchAppWithScreenshot] where Robolectric's native runtime exists for this machine.
 */
object AppLauncher {
    @JvmStatic
    fun main(args: Array<String>) {
        System.setProperty("robolectric.usePreinstrumentedJars", "false")
        args.firstOrNull()?.let { System.setProperty("app.start", it) }
        // Robolectric's native graphics: its runtime library for this system and processor (in android-all from SDK 35 on).
        val os = System.getProperty("os.name").lowercase().let { if ("mac" in it) "mac" else if ("windows" in it) "windows" else "linux" }
        val arch = System.getProperty("os.arch").let { if (it == "amd64") "x86_64" else if (it == "arm64") "aarch64" else it }
        val native = listOf("android_runtime", "libandroid_runtime", "robolectric-nativeruntime")
            .any { AppLauncher::class.java.classLoader.getResource("native/$os/$arch/${System.mapLibraryName(it)}") != null }
        val core = JUnitCore()
        core.addListener(TextListener(System.out))
        val result = core.run(if (native) LaunchAppWithScreenshot::class.java else LaunchApp::class.java)
        exitProcess(if (result.wasSuccessful()) 0 else 1)
    }
}

/** Not matched by surefire's default includes. Starts the stand-in server, then the LAUNCHER activity (and the entry named). */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
open class LaunchApp {
    private lateinit var server: StubServer
    @Before fun server() { FakeAndroidKeyStore.install(); server = StubServer.start(Screens.PORT) }
    @After fun stop() { server.stop(); stopKoin() }

    @Test
    fun launch() {
        val app = RuntimeEnvironment.getApplication()
        val intent = app.packageManager.getLaunchIntentForPackage(app.packageName)
            ?: error("no launcher activity for ${app.packageName}")
        @Suppress("UNCHECKED_CAST")
        val cls = Class.forName(intent.component!!.className) as Class<out Activity>
        Robolectric.buildActivity(cls, intent).setup()
        var shown = Screens.waitForNextActivity(cls) ?: error("nothing started after ${cls.name}")
        val named = System.getProperty("app.start").orEmpty()
        if (named.isNotEmpty()) {
            // Another launcher entry (the example module), as a user opens it once the app's start stored the dictionary.
            val entry = app.packageManager.queryIntentActivities(Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.packageName), 0)
                .firstOrNull { it.activityInfo.name.endsWith(named) } ?: error("no launcher entry $named")
            @Suppress("UNCHECKED_CAST")
            val entryClass = Class.forName(entry.activityInfo.name) as Class<out Activity>
            shown = Robolectric.buildActivity(entryClass, Intent(Intent.ACTION_MAIN).setClassName(app.packageName, entry.activityInfo.name)).setup().get()
        }
        Screens.idle(1500)
        println("LAUNCHED ${app.javaClass.name} -> ${cls.name} -> ${shown.javaClass.name}")
        dump(shown.window.decorView, 0)
        capture(shown)
    }

    open fun capture(activity: Activity) {}

    private fun dump(v: View, depth: Int) {
        if (v.visibility != View.VISIBLE) return
        val text = (v as? TextView)?.let { " \"${it.text}\"${if (it.hint != null) " hint=\"${it.hint}\"" else ""}" } ?: ""
        val id = if (v.id != View.NO_ID) runCatching { " #" + v.resources.getResourceEntryName(v.id) }.getOrDefault("") else ""
        println("  ".repeat(depth) + v.javaClass.simpleName + id + text)
        if (v is ViewGroup) for (i in 0 until v.childCount) dump(v.getChildAt(i), depth + 1)
    }
}

@GraphicsMode(GraphicsMode.Mode.NATIVE)
class LaunchAppWithScreenshot : LaunchApp() {
    override fun capture(activity: Activity) { Screens.capture(activity, "launch") }
}
