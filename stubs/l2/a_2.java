// Stand-in for an obfuscated library name: androidx.databinding.adapters.TextViewBindingAdapter (b = setText).
package l2;

import android.widget.TextView;
import androidx.databinding.adapters.TextViewBindingAdapter;

public final class a_2 {
    private a_2() {
    }

    public static void b(TextView view, CharSequence text) {
        TextViewBindingAdapter.setText(view, text);
    }
}
