/*
 * View binding for the search screen. bind looks up thirteen child views by id under a
 * LinearLayout root, casts each to its widget type and passes them to the private constructor,
 * which stores them as public final fields. Both inflate overloads inflate the layout unattached,
 * add it to the parent only when asked, and then go through bind, so every instance is built the
 * same way. getRoot returns the view that was passed to bind.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.talsazo.bki.R;
import com.talsazo.hrd.custom.view.EditTextCustom;
import com.talsazo.hrd.custom.view.TextViewCustom;

/**
 * View binding for activity_search.xml.
 */
public final class SearchActivityBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final Toolbar toolBar;

    @NonNull
    public final EditTextCustom edtSearch;

    @NonNull
    public final ImageView btnClear;

    @NonNull
    public final TextViewCustom tvCancel;

    @NonNull
    public final LinearLayout llBlank;

    @NonNull
    public final TextViewCustom tvTitle;

    @NonNull
    public final TextViewCustom tvKeyword;

    @NonNull
    public final LinearLayout llSearch;

    @NonNull
    public final TextViewCustom tvSuggestions;

    @NonNull
    public final LinearLayout llContainer;

    @NonNull
    public final TextViewCustom tvContentProviders;

    @NonNull
    public final ConstraintLayout llTabs;

    @NonNull
    public final ViewPager viewPager;

    /**
     * Private, so instances come only from bind, which has already checked every view for null and
     * cast it.
     */
    private SearchActivityBinding(@NonNull final LinearLayout rootView, @NonNull final Toolbar toolBar,
                                  @NonNull final EditTextCustom edtSearch, @NonNull final ImageView btnClear,
                                  @NonNull final TextViewCustom tvCancel, @NonNull final LinearLayout llBlank,
                                  @NonNull final TextViewCustom tvTitle, @NonNull final TextViewCustom tvKeyword,
                                  @NonNull final LinearLayout llSearch, @NonNull final TextViewCustom tvSuggestions,
                                  @NonNull final LinearLayout llContainer, @NonNull final TextViewCustom tvContentProviders,
                                  @NonNull final ConstraintLayout llTabs, @NonNull final ViewPager viewPager) {
        this.rootView = rootView;
        this.toolBar = toolBar;
        this.edtSearch = edtSearch;
        this.btnClear = btnClear;
        this.tvCancel = tvCancel;
        this.llBlank = llBlank;
        this.tvTitle = tvTitle;
        this.tvKeyword = tvKeyword;
        this.llSearch = llSearch;
        this.tvSuggestions = tvSuggestions;
        this.llContainer = llContainer;
        this.tvContentProviders = tvContentProviders;
        this.llTabs = llTabs;
        this.viewPager = viewPager;
    }

    /**
     * Binds the given View to a new instance of SearchActivityBinding.
     *
     * @param rootView Root view to bind
     * @return A new instance of SearchActivityBinding
     */
    @NonNull
    public static SearchActivityBinding bind(@NonNull final View rootView) {
        // The order of these ids fixes each view's index in views, and the constructor call below
        // reads the views back by the same indexes. Adding, removing or reordering an id means
        // changing both lists together; for example, viewPager is last here and is read as
        // views[12].
        final int[] ids = {R.id.toolBar, R.id.edtSearch, R.id.btnClear, R.id.tvCancel, R.id.llBlank, R.id.tvTitle,
                R.id.tvKeyword, R.id.llSearch, R.id.tvSuggestions, R.id.llContainer, R.id.tvContentProviders,
                R.id.llTabs, R.id.viewPager};
        final View[] views = new View[ids.length];
        for (int i = 0; i < ids.length; i++) {
            // Searches the root's descendants for the id; a null result means the inflated layout
            // has no view with that id.
            views[i] = ViewBindings.findChildViewById(rootView, ids[i]);
            if (views[i] == null) {
                // getResourceName turns the numeric id into its readable resource name for the
                // message. The first missing view aborts the whole bind, so no instance is ever
                // built with a null field.
                final String missingId = rootView.getResources().getResourceName(ids[i]);
                throw new NullPointerException("Missing required view with ID: ".concat(missingId));
            }
        }
        // The root itself is cast to LinearLayout, so a layout whose root is another type fails
        // here with a ClassCastException.
        return new SearchActivityBinding((LinearLayout) rootView, (Toolbar) views[0], (EditTextCustom) views[1],
                (ImageView) views[2], (TextViewCustom) views[3], (LinearLayout) views[4], (TextViewCustom) views[5],
                (TextViewCustom) views[6], (LinearLayout) views[7], (TextViewCustom) views[8],
                (LinearLayout) views[9], (TextViewCustom) views[10], (ConstraintLayout) views[11],
                (ViewPager) views[12]);
    }

    /**
     * Inflates a new instance of SearchActivityBinding.
     *
     * @param inflater Layout inflater
     * @return A new instance of SearchActivityBinding
     */
    @NonNull
    public static SearchActivityBinding inflate(@NonNull final LayoutInflater inflater) {
        // Passes no parent and no attach request, so the inflated view comes back detached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static SearchActivityBinding inflate(@NonNull final LayoutInflater inflater, @Nullable final ViewGroup parent,
                                                final boolean attachToRoot) {
        // Inflated with attachToRoot false so the call returns the new view itself rather than the
        // parent; when attaching is asked for, it is added to the parent by hand below.
        final View view = inflater.inflate(R.layout.activity_search, parent, false);
        if (attachToRoot) {
            parent.addView(view);
        }
        return bind(view);
    }

    @NonNull
    @Override
    public LinearLayout getRoot() {
        return rootView;
    }
}
