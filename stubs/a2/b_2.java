// Stand-in for an obfuscated library name: androidx.core.net.UriKt (a = toFile).
package a2;

import android.net.Uri;
import androidx.core.net.UriKt;
import java.io.File;

public final class b_2 {
    private b_2() {
    }

    public static File a(Uri uri) {
        return UriKt.toFile(uri);
    }
}
