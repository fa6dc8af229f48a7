/*
 * Wraps a frame layout holding one image view. bind requires the image child and throws
 * NullPointerException naming its resource when it is absent. inflate creates the layout, attaches
 * it only on request, and binds it.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import res.LayoutIds;
import res.ViewIds;

public final class ImageFrameBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootLayout;

  @NonNull
  public final ImageView imageView;

  private ImageFrameBinding(@NonNull FrameLayout rootLayout, @NonNull ImageView imageView) {
    this.rootLayout = rootLayout;
    this.imageView = imageView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static ImageFrameBinding bind(@NonNull View rootView) {
    // A missing image view is reported by its resource name.
    int id;
    missingId: {
      id = ViewIds.image_view;
      ImageView imageView = rootView.findViewById(id);
      if (imageView == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a FrameLayout.
      return new ImageFrameBinding((FrameLayout) rootView, imageView);
    }
    // Only reached when the lookup failed; id still holds the image view's id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static ImageFrameBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params here; the attachToParent flag decides whether the
    // view is added to it.
    View root = inflater.inflate(LayoutIds.image_frame, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
