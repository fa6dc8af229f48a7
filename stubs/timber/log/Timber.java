// Stand-in for Timber (timber.log.Timber, not served here): d logs at debug level and e at error level,
// both through android.util.Log.
package timber.log;

import android.util.Log;

public final class Timber {
    private static final String TAG = "App";

    private Timber() {
    }

    public static void d(String message) {
        Log.d(TAG, String.valueOf(message));
    }

    public static void e(String message) {
        Log.e(TAG, String.valueOf(message));
    }
}
