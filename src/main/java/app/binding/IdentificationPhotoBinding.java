package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talsazo.bki.R;
import com.talsazo.hrd.custom.view.TextViewCustom;

/**
 * View binding for activity_identification_photo.xml.
 *
 */
public final class IdentificationPhotoBinding implements ViewBinding {
    /**
     * Root view of this layout.
     */
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * View id defined as btnConfirmProgress.
     */
    @NonNull
    public final ConstraintLayout confirmButton;

    /**
     * View id defined as progressBar.
     */
    @NonNull
    public final ProgressBar progressBar;

    /**
     * View id defined as tvConfirmBtn.
     */
    @NonNull
    public final TextViewCustom confirmText;

    /**
     * View id defined as viewline1.
     */
    @NonNull
    public final View dividerView;

    /**
     * View id defined as webview.
     */
    @NonNull
    public final WebView webView;

    /**
     * View binding constructor that initializes all constant views.
     *
     * @param rootView      Root view of this layout
     * @param confirmButton View id btnConfirmProgress
     * @param progressBar   View id progressBar
     * @param confirmText   View id tvConfirmBtn
     * @param dividerView   View id viewline1
     * @param webView       View id webview
     */
    private IdentificationPhotoBinding(@NonNull final ConstraintLayout rootView,
                                       @NonNull final ConstraintLayout confirmButton,
                                       @NonNull final ProgressBar progressBar,
                                       @NonNull final TextViewCustom confirmText,
                                       @NonNull final View dividerView,
                                       @NonNull final WebView webView) {
        // rootView is private and reachable only through b(), while the five child views are
        // public.
        this.rootView = rootView;
        this.confirmButton = confirmButton;
        this.progressBar = progressBar;
        this.confirmText = confirmText;
        this.dividerView = dividerView;
        this.webView = webView;
    }

    /**
     * Binds the given View to a new instance of IdentificationPhotoBinding.
     *
     * @param rootView Root view to bind
     * @return A new instance of IdentificationPhotoBinding
     */
    @NonNull
    public static IdentificationPhotoBinding bind(@NonNull final View rootView) {
        // id always holds the last id looked up, so on failure it names the first view that came
        // back null. Example: if tvConfirmBtn is absent, the error names tvConfirmBtn, and
        // viewline1 and webview are never looked up.
        int id;
        id = R.id.btnConfirmProgress;
        final ConstraintLayout confirmButton =
                (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
        if (confirmButton != null) {
            id = R.id.progressBar;
            final ProgressBar progressBar =
                    (ProgressBar) ViewBindings.findChildViewById(rootView, id);
            if (progressBar != null) {
                id = R.id.tvConfirmBtn;
                final TextViewCustom confirmText =
                        (TextViewCustom) ViewBindings.findChildViewById(rootView, id);
                if (confirmText != null) {
                    id = R.id.viewline1;
                    final View dividerView =
                            ViewBindings.findChildViewById(rootView, id);
                    if (dividerView != null) {
                        id = R.id.webview;
                        final WebView webView =
                                (WebView) ViewBindings.findChildViewById(rootView, id);
                        if (webView != null) {
                            // The root must be a ConstraintLayout. Any other root type fails with
                            // ClassCastException rather than the missing-view error.
                            return new IdentificationPhotoBinding((ConstraintLayout) rootView,
                                    confirmButton,
                                    progressBar,
                                    confirmText,
                                    dividerView,
                                    webView);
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
     * Inflates a new instance of IdentificationPhotoBinding.
     *
     * @param inflater Layout inflater
     * @return A new instance of IdentificationPhotoBinding
     */
    @NonNull
    public static IdentificationPhotoBinding inflate(@NonNull final LayoutInflater inflater) {
        // With no parent, the layout params declared on the root in XML are not applied.
        return inflateWithParent(inflater, null, false);
    }

    /**
     * Inflates a new instance of IdentificationPhotoBinding.
     *
     * @param inflater     Layout inflater
     * @param parent       View instance that may or may not be parent of binding instance
     * @param attachToRoot Whether the content should be attached to the parent
     * @return A new instance of the IdentificationPhotoBinding
     */
    @NonNull
    public static IdentificationPhotoBinding inflateWithParent(@NonNull final LayoutInflater inflater,
                                                                 @Nullable final ViewGroup parent,
                                                                 final boolean attachToRoot) {
        // Inflated with attachToRoot false so the returned view is the layout root itself, not the
        // parent. bind needs that view to search and cast.
        final View view = inflater.inflate(R.layout.activity_identification_photo, parent, false);
        // Passing attachToRoot true requires a non-null parent, since addView is called on it
        // directly.
        if (attachToRoot) {
            parent.addView(view);
        }
        return bind(view);
    }

    /**
     * Returns the root view of the layout.
     *
     * @return Root view of the layout
     */
    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }
}
