/*
 * Keeps an app bar in step with four values: show-menu, show-back, show-search and title. They
 * come in through typed setters and are stored in fields inherited from ToolbarBinding. Each
 * setter stores its value, sets one bit in mDirtyFlags and asks for a rebind. executeBindings
 * later takes and clears all bits at once and touches only the views whose bits are set.
 * invalidateAll sets a separate bit that every mask in executeBindings includes, so a full pass
 * refreshes every view. Icons switch between VISIBLE and INVISIBLE, so a hidden icon keeps its
 * space in the layout.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.talsazo.bki.R;
import com.google.android.material.appbar.AppBarLayout;

public class AppBarLayoutBinding extends ToolbarBinding  {

    /**
     * No included layouts; the two views found by id go into slots 5 and 6 of the array that
     * mapBindings fills.
     */
    private static final ViewDataBinding.IncludedLayouts includes = null;
    private static final SparseIntArray viewsWithIds = new SparseIntArray();
    static {
        viewsWithIds.put(R.id.appbarLayout, 5);
        viewsWithIds.put(R.id.toolbarView, 6);
    }

    // views
    private final LinearLayout rootLayout;

    /**
     * Bits are 0x1 showMenu, 0x2 showBack, 0x4 showSearch, 0x8 title and 0x10 full refresh. The
     * value -1 sets every bit until the constructor's invalidateAll narrows it to 0x10.
     */
    private long mDirtyFlags = -1;


    public AppBarLayoutBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, includes, viewsWithIds));
    }

    /**
     * Slot 0 is the root LinearLayout, slots 1 to 4 are the menu, search and back icons and the
     * title, and slots 5 and 6 are the app bar and Toolbar; the order passed here must match the
     * superclass constructor's parameters.
     */
    private AppBarLayoutBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (AppBarLayout) bindings[5]
            , (AppCompatImageView) bindings[1]
            , (AppCompatImageView) bindings[4]
            , (AppCompatImageView) bindings[3]
            , (AppCompatTextView) bindings[2]
            , (Toolbar) bindings[6]
            );
        this.rootLayout = (LinearLayout) bindings[0];
        // Tags are cleared once mapBindings has placed each view in the array.
        this.rootLayout.setTag(null);
        this.menuImageView.setTag(null);
        this.searchImageView.setTag(null);
        this.backImageView.setTag(null);
        this.titleTextView.setTag(null);
        setRootTag(root);
        // Marks everything dirty so the first pass applies all four values.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // Assigning instead of OR-ing replaces any pending bits with the single full-refresh bit,
        // which all four masks in executeBindings contain.
        synchronized(this) {
                mDirtyFlags = 0x10L;
        }
        requestRebind();
    }

    @Override
    public void setShowMenu(boolean showMenu) {
        this.showMenu = showMenu;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        requestRebind();
    }

    /**
     * Example: setShowBack(false) leaves 0x2. In executeBindings, 0x2 & 0x12 is non-zero so the
     * back icon becomes INVISIBLE, while 0x2 & 0x11 is zero so the menu icon is not touched.
     */
    @Override
    public void setShowBack(boolean showBack) {
        this.showBack = showBack;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        requestRebind();
    }

    @Override
    public void setShowSearch(boolean showSearch) {
        this.showSearch = showSearch;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        requestRebind();
    }

    @Override
    public void setTitle(String title) {
        this.title = title;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        requestRebind();
    }

    /**
     * Values arrive only through the typed setters; no variable id is accepted here.
     */
    @Override
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * With a local field count of 0 there are no observed objects, so no change callback needs
     * handling.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // Copying and clearing under the lock means a setter called during this pass sets a fresh
        // bit and schedules another pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // The fields are read once, so every view in this pass uses the same snapshot.
        boolean isLogoVisible = this.showMenu;
        boolean isBackVisible = this.showBack;
        boolean isSearchVisible = this.showSearch;
        java.lang.String title = this.title;
        int logoVisibility = 0;
        int backVisibility = 0;
        int searchVisibility = 0;

        // Mask 0x11 means showMenu changed or a full refresh is pending; 0x12 and 0x14 follow the
        // same pattern for back and search.
        if ((dirtyFlags & 0x11L) != 0) {
                if (isLogoVisible) {
                        dirtyFlags |= 0x400L;
                }
                else {
                        dirtyFlags |= 0x200L;
                }
                        // read isLogoVisible ? View.VISIBLE : View.INVISIBLE
                        logoVisibility = isLogoVisible ? View.VISIBLE : View.INVISIBLE;
        }
        if ((dirtyFlags & 0x12L) != 0) {
                if (isBackVisible) {
                        dirtyFlags |= 0x100L;
                }
                else {
                        dirtyFlags |= 0x80L;
                }
                        // read isBackVisible ? View.VISIBLE : View.INVISIBLE
                        backVisibility = isBackVisible ? View.VISIBLE : View.INVISIBLE;
        }
        if ((dirtyFlags & 0x14L) != 0) {
                if (isSearchVisible) {
                        dirtyFlags |= 0x40L;
                }
                else {
                        dirtyFlags |= 0x20L;
                }
                        // read isSearchVisible ? View.VISIBLE : View.INVISIBLE
                        searchVisibility = isSearchVisible ? View.VISIBLE : View.INVISIBLE;
        }
        // showMenu drives menuImageView, while back and search drive the icons of the same name.
        if ((dirtyFlags & 0x11L) != 0) {
            this.menuImageView.setVisibility(logoVisibility);
        }
        if ((dirtyFlags & 0x14L) != 0) {
            this.searchImageView.setVisibility(searchVisibility);
        }
        if ((dirtyFlags & 0x12L) != 0) {
            this.backImageView.setVisibility(backVisibility);
        }
        // Runs when the title changed (0x8) or a full refresh is pending (0x10); a null title is
        // passed on as is.
        if ((dirtyFlags & 0x18L) != 0) {
            TextViewBindingAdapter.setText(this.titleTextView, title);
        }
    }
}
