/*
 * Gives typed access to the views of the activity_example_login layout. inflate or
 * inflateWithParent inflates the layout and hands its root to bind, which looks up each required
 * child by id and passes them all to the private constructor. The instance then holds the root
 * LinearLayout and sixteen child views as final fields, and nothing is looked up again. getRoot()
 * returns that root.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talsazo.bki.R;
import com.talsazo.hrd.custom.view.ButtonCustom;
import com.talsazo.hrd.custom.view.EditTextCustom;
import com.talsazo.hrd.custom.view.TextViewCustom;

/**
 * View binding for activity_example_login.xml (the example module's login screen).
 */
public final class ActivityExampleBinding implements ViewBinding {
    /**
     * Returned by getRoot(). bind casts the given root to LinearLayout, so the layout's top
     * element must be one.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageView ivLogo;

    @NonNull
    public final TextViewCustom tvTitle;

    /**
     * Declared as TextViewCustom; the editable username field is edtUsername.
     */
    @NonNull
    public final TextViewCustom tilUsername;

    /**
     * bind requires this view to be present, even if a screen never touches it.
     */
    @NonNull
    public final FrameLayout frameUser;

    @NonNull
    public final EditTextCustom edtUsername;

    @NonNull
    public final TextViewCustom tvFillUsername;

    @NonNull
    public final TextViewCustom tilPassword;

    @NonNull
    public final FrameLayout framePassword;

    @NonNull
    public final EditTextCustom edtPassword;

    /**
     * An ImageView, not a Button. The binding sets no listeners on this view or on any other.
     */
    @NonNull
    public final ImageView btnShowPassword;

    @NonNull
    public final TextViewCustom tvFillPassword;

    /**
     * A TextViewCustom, not a Button, despite its name.
     */
    @NonNull
    public final TextViewCustom btnForgotPassword;

    @NonNull
    public final ButtonCustom btnLogin;

    @NonNull
    public final TextViewCustom tvVersion;

    @NonNull
    public final TextViewCustom tvCredit;

    @NonNull
    public final ImageView imgCredit;

    /**
     * Private, so instances come only from bind, which has already checked that every argument is
     * non-null.
     */
    private ActivityExampleBinding(@NonNull LinearLayout rootView,
            @NonNull ImageView ivLogo,
            @NonNull TextViewCustom tvTitle,
            @NonNull TextViewCustom tilUsername,
            @NonNull FrameLayout frameUser,
            @NonNull EditTextCustom edtUsername,
            @NonNull TextViewCustom tvFillUsername,
            @NonNull TextViewCustom tilPassword,
            @NonNull FrameLayout framePassword,
            @NonNull EditTextCustom edtPassword,
            @NonNull ImageView btnShowPassword,
            @NonNull TextViewCustom tvFillPassword,
            @NonNull TextViewCustom btnForgotPassword,
            @NonNull ButtonCustom btnLogin,
            @NonNull TextViewCustom tvVersion,
            @NonNull TextViewCustom tvCredit,
            @NonNull ImageView imgCredit) {
        this.rootView = rootView;
        this.ivLogo = ivLogo;
        this.tvTitle = tvTitle;
        this.tilUsername = tilUsername;
        this.frameUser = frameUser;
        this.edtUsername = edtUsername;
        this.tvFillUsername = tvFillUsername;
        this.tilPassword = tilPassword;
        this.framePassword = framePassword;
        this.edtPassword = edtPassword;
        this.btnShowPassword = btnShowPassword;
        this.tvFillPassword = tvFillPassword;
        this.btnForgotPassword = btnForgotPassword;
        this.btnLogin = btnLogin;
        this.tvVersion = tvVersion;
        this.tvCredit = tvCredit;
        this.imgCredit = imgCredit;
    }

    @NonNull
    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityExampleBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates without a parent, so the XML root's layout parameters are not resolved against
        // any parent.
        return inflateWithParent(inflater, null, false);
    }

    @NonNull
    public static ActivityExampleBinding inflateWithParent(@NonNull LayoutInflater inflater,
                                                           @Nullable ViewGroup parent,
                                                           boolean attachToRoot) {
        // The inflater is always called with attachToRoot false and the view is added by hand
        // below, so inflate returns the inflated root rather than the parent.
        View view = inflater.inflate(R.layout.activity_example_login, parent, false);
        if (attachToRoot) {
            // With attachToRoot true, parent must be non-null, or this call throws
            // NullPointerException.
            parent.addView(view);
        }
        // bind runs in both cases, so the result always wraps the inflated view.
        return bind(view);
    }

    /** Binds the views of the layout; a missing one throws, naming the first id not found. */
    @NonNull
    public static ActivityExampleBinding bind(@NonNull View rootView) {
        // id always holds the id being checked, so after a break it names the view that was not
        // found.
        int id;
        // A labelled block: any break skips the return and falls through to the error below. The
        // block ends in a return, so it is never left normally.
        missingId:
        {
            id = R.id.ivLogo;
            // A view of another type at this id fails the cast with ClassCastException instead of
            // reaching the missing-id error.
            ImageView ivLogo = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (ivLogo == null) {
                // The first missing view ends the search and later ids are not checked. For
                // example, if both ivLogo and btnLogin are absent, only ivLogo is reported.
                break missingId;
            }
            id = R.id.tvTitle;
            TextViewCustom tvTitle = (TextViewCustom) ViewBindings.findChildViewById(rootView, id);
            if (tvTitle == null) {
                break missingId;
            }
            id = R.id.tilUsername;
            TextViewCustom tilUsername = (TextViewCustom) ViewBindings.findChildViewById(rootView, id);
            if (tilUsername == null) {
                break missingId;
            }
            id = R.id.frameUser;
            FrameLayout frameUser = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
            if (frameUser == null) {
                break missingId;
            }
            id = R.id.edtUsername;
            EditTextCustom edtUsername = (EditTextCustom) ViewBindings.findChildViewById(rootView, id);
            if (edtUsername == null) {
                break missingId;
            }
            id = R.id.tvFillUsername;
            TextViewCustom tvFillUsername = (TextViewCustom) ViewBindings.findChildViewById(rootView, id);
            if (tvFillUsername == null) {
                break missingId;
            }
            id = R.id.tilPassword;
            TextViewCustom tilPassword = (TextViewCustom) ViewBindings.findChildViewById(rootView, id);
            if (tilPassword == null) {
                break missingId;
            }
            id = R.id.framePassword;
            FrameLayout framePassword = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
            if (framePassword == null) {
                break missingId;
            }
            id = R.id.edtPassword;
            EditTextCustom edtPassword = (EditTextCustom) ViewBindings.findChildViewById(rootView, id);
            if (edtPassword == null) {
                break missingId;
            }
            id = R.id.btnShowPassword;
            ImageView btnShowPassword = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (btnShowPassword == null) {
                break missingId;
            }
            id = R.id.tvFillPassword;
            TextViewCustom tvFillPassword = (TextViewCustom) ViewBindings.findChildViewById(rootView, id);
            if (tvFillPassword == null) {
                break missingId;
            }
            id = R.id.btnForgotPassword;
            TextViewCustom btnForgotPassword = (TextViewCustom) ViewBindings.findChildViewById(rootView, id);
            if (btnForgotPassword == null) {
                break missingId;
            }
            id = R.id.btnLogin;
            ButtonCustom btnLogin = (ButtonCustom) ViewBindings.findChildViewById(rootView, id);
            if (btnLogin == null) {
                break missingId;
            }
            id = R.id.tvVersion;
            TextViewCustom tvVersion = (TextViewCustom) ViewBindings.findChildViewById(rootView, id);
            if (tvVersion == null) {
                break missingId;
            }
            id = R.id.tvCredit;
            TextViewCustom tvCredit = (TextViewCustom) ViewBindings.findChildViewById(rootView, id);
            if (tvCredit == null) {
                break missingId;
            }
            id = R.id.imgCredit;
            ImageView imgCredit = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (imgCredit == null) {
                break missingId;
            }
            // Reached only when all sixteen lookups found a view.
            return new ActivityExampleBinding((LinearLayout) rootView, ivLogo, tvTitle, tilUsername, frameUser, edtUsername, tvFillUsername, tilPassword, framePassword, edtPassword, btnShowPassword, tvFillPassword, btnForgotPassword, btnLogin, tvVersion, tvCredit, imgCredit);
        }
        // getResourceName returns the full name in package:type/entry form, which makes the
        // message point to one exact id.
        String missingId = rootView.getResources().getResourceName(id);
        // Throwing here makes a layout without a required view fail at bind time, not at the first
        // use of the field.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
