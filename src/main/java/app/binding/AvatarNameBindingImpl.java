/*
 * Binds the avatar row: it maps three slots by tag, then on each bind pass loads the avatar image
 * and copies mText into the name view. invalidateAll sets bit 0x4 and requests a rebind;
 * executeBindings takes and clears the flags under the lock before writing to the views.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBindingComponent;

import com.talsazo.hrd.custom.view.TextViewCustom;

import de.hdodenhof.circleimageview.CircleImageView;

import extensions.ImageLoader;

import adapter.TextBindingAdapters;

public class AvatarNameBindingImpl extends AvatarNameBinding
{
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    @Nullable
    private static final SparseIntArray sViewsWithIds = null;

    @NonNull
    private final ConstraintLayout rootLayout;
    private long mDirtyFlags = -1L;

    public AvatarNameBindingImpl(DataBindingComponent bindingComponent, View root)
    {
        // Three slots, none found by id: 0 is the root layout, 1 the avatar, 2 the name.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    private AvatarNameBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings)
    {
        // Zero local fields: nothing observable is watched, so onFieldChange has no case to
        // handle.
        super(bindingComponent, root, 0, (CircleImageView) bindings[1], (TextViewCustom) bindings[2]);
        this.avatarImage.setTag(null);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.nameText.setTag(null);
        setRootTag(root);
        invalidateAll();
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
            this.mDirtyFlags = 0x4L;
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

        // The image call runs only when bit 0x4 is set, that is, on a full redraw.
        if ((dirtyFlags & 0x4L) != 0) {
            ImageLoader.loadImage(this.avatarImage, null, null, null, true, false);
        }
        // Mask 0x6 covers bits 0x2 and 0x4; after invalidateAll the flags are 0x4, 0x4 & 0x6 =
        // 0x4, so the text is set.
        if ((dirtyFlags & 0x6L) != 0) {
            TextBindingAdapters.setText(this.nameText, text);
        }
    }

}
