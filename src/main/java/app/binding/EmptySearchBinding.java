/*
 * Wraps the empty-search layout by finding its icon and two text views by id. If any of them is
 * absent it fails, giving the missing view's resource name. The lookups run in order inside a
 * labeled block, so the first miss decides the message.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talsazo.bki.R;
import com.talsazo.hrd.custom.view.TextViewCustom;

public final class EmptySearchBinding implements ViewBinding {
  private final LinearLayout rootView;

  public final ImageView searchIcon;

  public final TextViewCustom noContentText;

  private EmptySearchBinding(LinearLayout rootView, ImageView searchIcon,
      TextViewCustom noContentText, TextViewCustom noResultsText) {
    this.rootView = rootView;
    this.searchIcon = searchIcon;
    this.noContentText = noContentText;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * The root is cast to LinearLayout only after all three views are found; a root of another type
   * throws ClassCastException at that point.
   */
  public static EmptySearchBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.imgSearch;
      ImageView searchIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (searchIcon == null) {
        break missingId;
      }

      id = R.id.tvNoContent;
      TextViewCustom noContentText = (TextViewCustom) ViewBindings.findChildViewById(rootView, id);
      if (noContentText == null) {
        break missingId;
      }

      // The no-results view must also be present for bind to succeed.
      id = R.id.tvNoResults;
      TextViewCustom noResultsText = (TextViewCustom) ViewBindings.findChildViewById(rootView, id);
      if (noResultsText == null) {
        break missingId;
      }

      return new EmptySearchBinding((LinearLayout) rootView, searchIcon, noContentText,
          noResultsText);
    }
    // Reached only through a break. For example, a missing tvNoContent leaves id at
    // R.id.tvNoContent, and the message ends with that resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
