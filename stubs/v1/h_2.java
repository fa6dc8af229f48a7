// Stand-in for an obfuscated library name: androidx.core.content.res.ResourcesCompat (e = getDrawable,
// g = getFont).
package v1;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import androidx.core.content.res.ResourcesCompat;

public final class h_2 {
    private h_2() {
    }

    public static Drawable e(Resources res, int id, Resources.Theme theme) {
        return ResourcesCompat.getDrawable(res, id, theme);
    }

    public static Typeface g(Context context, int id) {
        return ResourcesCompat.getFont(context, id);
    }
}
