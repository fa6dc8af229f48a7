package startup

import android.os.Trace

/** Marks the library set-up at application start as one trace section. */
object StartupTrace {
    fun begin() {
        Trace.beginSection("initLibraries")
    }

    fun end() {
        Trace.endSection()
    }
}
