// Stand-in for an obfuscated library name: Timber (timber.log.Timber, not served here). `a` is the logging
// front (a = debug, b = error) and the static b is error; both hand on to android.util.Log.
package so;

import android.util.Log;

public final class a_2 {
    private static final String TAG = "App";

    public static final Forest a = new Forest();

    private a_2() {
    }

    public static void b(String message) {
        a.b(message);
    }

    public static final class Forest {
        private Forest() {
        }

        public void a(String message) {
            Log.d(TAG, String.valueOf(message));
        }

        public void b(String message) {
            Log.e(TAG, String.valueOf(message));
        }
    }
}
