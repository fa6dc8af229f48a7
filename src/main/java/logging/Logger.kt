package logging

import android.util.Log

/**
 * The app's log, written through android.util.Log under one tag. log/debug/d go out at debug level,
 * info at info, verbose at verbose, and error/e/logError/report at error level.
 */
object Logger {

    private const val TAG = "Logger"

    fun log(message: String?) {
        Log.d(TAG, message.toString())
    }

    fun debug(message: String?, throwable: Throwable? = null) {
        Log.d(TAG, message.toString(), throwable)
    }

    /** Formats like String.format when arguments are given, e.g. d("id=%d", 3) logs "id=3". */
    fun d(message: String?, vararg args: Any?) {
        Log.d(TAG, if (args.isEmpty()) message.toString() else String.format(message.toString(), *args))
    }

    fun info(message: String?) {
        Log.i(TAG, message.toString())
    }

    fun verbose(message: String?) {
        Log.v(TAG, message.toString())
    }

    fun error(message: String?) {
        Log.e(TAG, message.toString())
    }

    fun e(message: String?) {
        Log.e(TAG, message.toString())
    }

    fun logError(message: String?) {
        Log.e(TAG, message.toString())
    }

    fun report(throwable: Throwable, message: String?) {
        Log.e(TAG, message.toString(), throwable)
    }
}
