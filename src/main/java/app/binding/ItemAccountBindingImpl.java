/*
 * Implements the account row binding: it maps three slots, with the remove-account button found by
 * id in slot 2 and exposed as iconImage, and keeps the title in sync with mText. setText sets bit
 * 0x1 and invalidateAll sets bit 0x2; executeBindings takes and clears the flags under the lock
 * and sets the title whenever either bit was set.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBindingComponent;

import com.talsazo.bki.R;
import com.talsazo.hrd.custom.view.TextViewCustom;

import adapter.TextBindingAdapters;

public class ItemAccountBindingImpl extends ItemAccountBinding
{
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static
    {
        sViewsWithIds.put(R.id.removeAccountButton, 2);
    }

    @NonNull
    private final LinearLayout rootLayout;
    private long mDirtyFlags = -1L;

    public ItemAccountBindingImpl(DataBindingComponent bindingComponent, View root)
    {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    private ItemAccountBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings)
    {
        // Slot 1 is the title and slot 2 the id-found button; that view must be an ImageView or
        // the cast throws.
        super(bindingComponent, root, 0, (TextViewCustom) bindings[1], (ImageView) bindings[2]);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        // Only the tag-found views get their tags cleared; the id-found button keeps its own.
        this.titleText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void setText(@Nullable String Text)
    {
        // Null is allowed and is later passed on to TextBindingAdapters.setText as is.
        this.mText = Text;
        synchronized (this)
        {
            this.mDirtyFlags |= 1L;
        }
        notifyPropertyChanged(12);
        super.requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)
    {
        return false;
    }

    @Override
    public boolean hasPendingBindings()
    {
        synchronized (this)
        {
            if (this.mDirtyFlags != 0)
            {
                return true;
            }
            return false;
        }
    }

    @Override
    public void invalidateAll()
    {
        synchronized (this)
        {
            this.mDirtyFlags = 0x2L;
        }
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object variable, int variableId)
    {
        switch (localFieldId)
        {
        }
        return false;
    }

    @Override
    protected void executeBindings()
    {
        long dirtyFlags = 0;
        String text = null;
        synchronized (this)
        {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        text = this.mText;

        // Example: after setText the flags are 0x1, 0x1 & 0x3 is non-zero, so the title is
        // updated; with flags 0 nothing is written.
        if ((dirtyFlags & 0x3L) != 0) {
            TextBindingAdapters.setText(this.titleText, text);
        }
    }

}
