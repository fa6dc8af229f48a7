// Stand-in for an obfuscated library name: AndroidX androidx.appcompat.widget.AppCompatButton.
package androidx.appcompat.widget;

import android.content.Context;
import android.util.AttributeSet;

public class f_2 extends AppCompatButton {
    public f_2(Context context) {
        super(context);
    }

    public f_2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
