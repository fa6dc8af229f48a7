package app.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talsazo.bki.R;
import com.talsazo.hrd.custom.view.TextViewCustom;

/**
 * Only the root is kept, and bind mainly checks that the five child views exist.
 * LearningPlaylistShareBindingImpl binds its include at slot 2 with this class.
 */
public final class AddToPlaylistBinding implements ViewBinding {
    /**
     * Root view of this layout.
     */
    @NonNull
    private final RelativeLayout rootView;

    /**
     * View binding constructor; only the root view is kept.
     *
     * @param rootView              Root view of this layout
     * @param addToPlaylistButton   View id btnAddToPlaylist
     * @param bottomButton          View id btnBottom
     * @param bottomCancelButton    View id btnBottom_cancel
     * @param layoutBottom          View id layoutBottom
     * @param scheduleTextView      View id tvSchedule
     */
    private AddToPlaylistBinding(@NonNull final RelativeLayout rootView,
                              @NonNull final TextViewCustom addToPlaylistButton,
                              @NonNull final TextViewCustom bottomButton,
                              @NonNull final TextViewCustom bottomCancelButton,
                              @NonNull final LinearLayout layoutBottom,
                              @NonNull final TextViewCustom scheduleTextView) {
        // The five child views are taken only so bind can require them. None is stored, so later
        // code must look them up again.
        this.rootView = rootView;
    }

    /**
     * Binds the given View to a new instance of AddToPlaylistBinding.
     *
     * @param rootView Root view to bind
     * @return A new instance of AddToPlaylistBinding
     */
    @NonNull
    public static AddToPlaylistBinding bind(@NonNull final View rootView) {
        // id follows the lookup chain, so the exception names the first absent view. Example: a
        // missing btnBottom stops the chain before btnBottom_cancel is looked up.
        int id;
        id = R.id.btnAddToPlaylist;
        final TextViewCustom addToPlaylistButton =
                (TextViewCustom) ViewBindings.findChildViewById(rootView, id);
        if (addToPlaylistButton != null) {
            id = R.id.btnBottom;
            final TextViewCustom bottomButton =
                    (TextViewCustom) ViewBindings.findChildViewById(rootView, id);
            if (bottomButton != null) {
                id = R.id.btnBottom_cancel;
                final TextViewCustom bottomCancelButton =
                        (TextViewCustom) ViewBindings.findChildViewById(rootView, id);
                if (bottomCancelButton != null) {
                    id = R.id.layoutBottom;
                    final LinearLayout layoutBottom =
                            (LinearLayout) ViewBindings.findChildViewById(rootView, id);
                    if (layoutBottom != null) {
                        id = R.id.tvSchedule;
                        final TextViewCustom schedule =
                                (TextViewCustom) ViewBindings.findChildViewById(rootView, id);
                        if (schedule != null) {
                            // The root must be a RelativeLayout, or the cast throws.
                            return new AddToPlaylistBinding((RelativeLayout) rootView,
                                    addToPlaylistButton,
                                    bottomButton,
                                    bottomCancelButton,
                                    layoutBottom,
                                    schedule);
                        }
                    }
                }
            }
        }
        // Reached only when one of the five lookups returned null.
        final String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    /**
     * Returns the root view of the layout.
     *
     * @return Root view of the layout
     */
    @NonNull
    @Override
    public RelativeLayout getRoot() {
        return rootView;
    }
}
