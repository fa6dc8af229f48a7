// Stand-in for an obfuscated library name: Glide com.bumptech.glide.request.target.CustomTarget
// (i = onResourceReady); a cleared load needs nothing here.
package u4;

import android.graphics.drawable.Drawable;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import v4.d_2;

public abstract class h_2<T> extends CustomTarget<T> {

    public abstract void i(T resource, d_2<? super T> transition);

    @Override
    public void onResourceReady(T resource, Transition<? super T> transition) {
        i(resource, transition == null ? null : transition::transition);
    }

    @Override
    public void onLoadCleared(Drawable placeholder) {
    }
}
