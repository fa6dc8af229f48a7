/*
 * Binds a title bar layout that takes no variables: it only maps the back button and the title by
 * id. It still follows the dirty-flag cycle. invalidateAll sets one bit and requests a rebind, and
 * executeBindings just clears that bit, so hasPendingBindings returns false after the first pass.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.talsazo.bki.R;
import com.talsazo.hrd.custom.view.TextViewCustom;

public class TitleBarBinding extends TitleBarBaseBinding  {

    private static final ViewDataBinding.IncludedLayouts includes = null;
    /**
     * There are three slots: the root at 0, the back button at 1 and the title at 2.
     */
    private static final SparseIntArray viewsWithIds = new SparseIntArray();
    static {
        viewsWithIds.put(R.id.backButton, 1);
        viewsWithIds.put(R.id.title, 2);
    }

    // views
    private final ConstraintLayout rootLayout;

    /**
     * Stays -1 until invalidateAll in the constructor sets it to 0x1.
     */
    private long mDirtyFlags = -1;


    public TitleBarBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, includes, viewsWithIds));
    }

    private TitleBarBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (AppCompatImageView) bindings[1]
            , (TextViewCustom) bindings[2]
            );
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    /**
     * No variable id is accepted, so every call returns false.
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

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // There is nothing to write to the views, so clearing the bits is all this pass does.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
}
