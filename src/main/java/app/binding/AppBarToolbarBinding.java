/*
 * Finds a toolbar, a logo and two text views inside an AppBarLayout root and wraps them. If any of
 * them is absent it fails at once, naming the first one it could not find. The lookups run in a
 * fixed order inside a labeled block, and any miss breaks out with id still holding that view's
 * id.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talsazo.bki.R;
import com.talsazo.hrd.custom.view.TextViewCustom;
import com.google.android.material.appbar.AppBarLayout;

public final class AppBarToolbarBinding implements ViewBinding {
  /**
   * This is the same object as the app bar, and getRoot returns it.
   */
  private final AppBarLayout rootView;

  public final Toolbar toolBar;

  public final ImageView logoView;

  private AppBarToolbarBinding(AppBarLayout rootView, AppBarLayout appBar,
      Toolbar toolBar, ImageView logoView, TextViewCustom postView,
      TextViewCustom titleView) {
    this.rootView = rootView;
    this.toolBar = toolBar;
    this.logoView = logoView;
  }

  @Override
  public AppBarLayout getRoot() {
    return rootView;
  }

  public static AppBarToolbarBinding bind(View rootView) {
    // Throws ClassCastException before any lookup if the root is not an AppBarLayout.
    AppBarLayout appBar = (AppBarLayout) rootView;
    int id;
    missingId: {
      id = R.id.toolBar;
      Toolbar toolBar = (Toolbar) ViewBindings.findChildViewById(rootView, id);
      if (toolBar == null) {
        break missingId;
      }

      id = R.id.toolBarLogo;
      ImageView logoView = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (logoView == null) {
        break missingId;
      }

      // The post and title views must both be present for bind to succeed.
      id = R.id.tvPost;
      TextViewCustom postView = (TextViewCustom) ViewBindings.findChildViewById(rootView, id);
      if (postView == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextViewCustom titleView = (TextViewCustom) ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      return new AppBarToolbarBinding(appBar, appBar, toolBar, logoView, postView,
          titleView);
    }
    // Reached only through a break. For example, a missing tvPost leaves id at R.id.tvPost, and
    // the message ends with that resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
