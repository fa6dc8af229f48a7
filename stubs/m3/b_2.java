// Stand-in for an obfuscated library name: androidx.viewbinding.ViewBindings (a = findChildViewById).
package m3;

import android.view.View;
import androidx.viewbinding.ViewBindings;

public final class b_2 {
    private b_2() {
    }

    public static <T extends View> T a(View rootView, int id) {
        return ViewBindings.findChildViewById(rootView, id);
    }
}
