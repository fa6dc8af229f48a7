// Stand-in for an obfuscated library name: Glide com.bumptech.glide.request.transition.Transition.
package v4;

import com.bumptech.glide.request.transition.Transition;

public interface d_2<R> extends Transition<R> {
}
