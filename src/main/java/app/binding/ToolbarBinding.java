/*
 * Abstract data binding for a toolbar layout. It keeps the back, menu and search image views and
 * the title view as public fields. It also holds the flags and title that a subclass's setters
 * write.
 */
package app.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

/**
 * Abstract data binding for a toolbar layout. showBack, showMenu, showSearch and title have
 * abstract setters here.
 */
public abstract class ToolbarBinding extends ViewDataBinding {
    @NonNull
    public final AppCompatImageView backImageView;
    @NonNull
    public final AppCompatImageView menuImageView;
    @NonNull
    public final AppCompatImageView searchImageView;
    @NonNull
    public final AppCompatTextView titleTextView;
    /**
     * The three flags default to false and title to null until a setter writes them; they are
     * protected so the implementing class can read them while binding.
     */
    @Bindable
    protected boolean showMenu;
    @Bindable
    protected boolean showBack;
    @Bindable
    protected boolean showSearch;
    @Bindable
    protected String title;

    /**
     * The appbar and toolbar parameters are accepted but not kept; only the three image views and
     * the title view are stored.
     */
    protected ToolbarBinding(Object bindingComponent, View root, int localFieldCount,
                             com.google.android.material.appbar.AppBarLayout appbar,
                             AppCompatImageView imgBack, AppCompatImageView imgMenu,
                             AppCompatImageView imgSearch, AppCompatTextView titleTextView,
                             Toolbar toolbar) {
        super(bindingComponent, root, localFieldCount);
        this.backImageView = imgBack;
        this.menuImageView = imgMenu;
        this.searchImageView = imgSearch;
        this.titleTextView = titleTextView;
    }

    public abstract void setShowBack(boolean showBack);

    public abstract void setShowMenu(boolean showMenu);

    public abstract void setShowSearch(boolean showSearch);

    public abstract void setTitle(String title);
}
