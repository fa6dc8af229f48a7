/*
 * Binds the views of a constraint-based row layout into final fields. bind looks up each required
 * child by id and fails with the missing view's resource name. inflate builds the layout,
 * optionally attaches it to the parent, and then runs bind. The guideline is checked for existence
 * but is not exposed; only the root and seven row views are.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

import res.LayoutIds;
import res.ViewIds;

public final class ConstraintRowBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView actionView;

  @NonNull
  public final TextView dateView;

  @NonNull
  public final TextView detailView;

  @NonNull
  public final ImageView iconView;

  @NonNull
  public final TextView statusView;

  @NonNull
  public final TextView subtitleView;

  @NonNull
  public final TextView titleView;

  /**
   * The guideline argument is not stored; only the root and the seven row views are kept.
   */
  private ConstraintRowBinding(@NonNull ConstraintLayout rootView, @NonNull TextView titleView,
      @NonNull TextView subtitleView, @NonNull Guideline guideline, @NonNull TextView dateView,
      @NonNull TextView statusView, @NonNull TextView detailView, @NonNull ImageView iconView,
      @NonNull TextView actionView) {
    this.rootView = rootView;
    this.actionView = actionView;
    this.dateView = dateView;
    this.detailView = detailView;
    this.iconView = iconView;
    this.statusView = statusView;
    this.subtitleView = subtitleView;
    this.titleView = titleView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ConstraintRowBinding bind(@NonNull View rootView) {
    // Stops at the first required view that is missing and reports its resource name.
    int id;
    // id is assigned before each lookup. When a break leaves this block, id still holds the id of
    // the view that was not found, and the code after the block uses it.
    missingId: {
      id = ViewIds.title_view;
      TextView titleView = rootView.findViewById(id);
      if (titleView == null) {
        break missingId;
      }

      id = ViewIds.subtitle_view;
      TextView subtitleView = rootView.findViewById(id);
      if (subtitleView == null) {
        break missingId;
      }

      // A layout without this guideline fails binding, even though the guideline is dropped
      // afterwards.
      id = ViewIds.guideline;
      Guideline guideline = rootView.findViewById(id);
      if (guideline == null) {
        break missingId;
      }

      id = ViewIds.date_view;
      TextView dateView = rootView.findViewById(id);
      if (dateView == null) {
        break missingId;
      }

      id = ViewIds.status_view;
      TextView statusView = rootView.findViewById(id);
      if (statusView == null) {
        break missingId;
      }

      id = ViewIds.detail_view;
      TextView detailView = rootView.findViewById(id);
      if (detailView == null) {
        break missingId;
      }

      id = ViewIds.icon_view;
      ImageView iconView = rootView.findViewById(id);
      if (iconView == null) {
        break missingId;
      }

      id = ViewIds.action_view;
      TextView actionView = rootView.findViewById(id);
      if (actionView == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a ConstraintLayout.
      return new ConstraintRowBinding((ConstraintLayout) rootView, titleView, subtitleView, guideline,
          dateView, statusView, detailView, iconView, actionView);
    }
    // Reached only via a break. getResourceName turns the numeric id into a readable name for the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static ConstraintRowBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attachToRoot false lets the parent supply layout params. The
    // caller's flag then decides whether to add the row, and binding happens in either case.
    View root = inflater.inflate(LayoutIds.constraint_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
