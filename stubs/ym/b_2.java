// Stand-in for an unserved library's obfuscated name: KeyboardVisibilityEvent (c = setEventListener). It
// watches the activity's content view and reports to the listener when the soft keyboard opens or closes,
// taking the keyboard as open when the visible part of the window is less than 85% of the root's height.
package ym;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

public final class b_2 {
    private static final float VISIBLE_RATIO = 0.85f;

    private b_2() {
    }

    public static void c(Activity activity, final c_2 listener) {
        final View root = activity.findViewById(android.R.id.content);
        root.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            private final Rect visible = new Rect();
            private boolean open;

            @Override
            public void onGlobalLayout() {
                root.getWindowVisibleDisplayFrame(visible);
                int height = root.getRootView().getHeight();
                boolean isOpen = height > 0 && visible.height() < height * VISIBLE_RATIO;
                if (isOpen != open) {
                    open = isOpen;
                    listener.a(isOpen);
                }
            }
        });
    }
}
