// Stand-in for the data-binding library's text adapter under the name the binding classes use;
// hands on to androidx.databinding.adapters.TextViewBindingAdapter.
package adapter;

import android.widget.TextView;
import androidx.databinding.adapters.TextViewBindingAdapter;

public final class TextBindingAdapters {
    public static void setText(TextView view, CharSequence text) {
        TextViewBindingAdapter.setText(view, text);
    }
}
