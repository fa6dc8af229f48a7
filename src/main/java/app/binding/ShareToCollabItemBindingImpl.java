/*
 * Concrete binding for a collaborator row. Each setter stores its string, sets its own dirty bit
 * (imageUrl 0x1, name 0x2, role 0x4) and requests a rebind; invalidateAll sets 0x8.
 * executeBindings takes and clears the mask under the lock and then updates only the views whose
 * bit, or the full-rebind bit, is set. The avatar is loaded through ImageLoader and the two texts
 * go through TextBindingAdapters.setText.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.talsazo.bki.R;
import com.talsazo.hrd.custom.view.TextViewCustom;

import de.hdodenhof.circleimageview.CircleImageView;

import adapter.TextBindingAdapters;
import extensions.ImageLoader;

/**
 * Binding implementation for item_share_to_collab_list.xml
 */
public class ShareToCollabItemBindingImpl extends ShareToCollabItemBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts includes;
    @Nullable
    private static final SparseIntArray viewIdMap;

    static {
        includes = null;
        // The ids fill slots 4 to 6 of the 7-slot array; slots 0 to 3 hold the root, avatar, role
        // view and name view, and they are filled without an id mapping.
        viewIdMap = new SparseIntArray();
        viewIdMap.put(R.id.layoutUser, 4);
        viewIdMap.put(R.id.layoutRole, 5);
        viewIdMap.put(R.id.removePositionButton, 6);
    }



    /**
     * Starts with all bits set; the constructor's invalidateAll narrows it to 0x8.
     */
    private long dirtyFlags = -1L;
    @NonNull
    private final LinearLayout rootLayout;

    public ShareToCollabItemBindingImpl(@NonNull DataBindingComponent bindingComponent,
                                        @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 7,
                includes, viewIdMap));
    }

    private ShareToCollabItemBindingImpl(DataBindingComponent bindingComponent,
                                         View root,
                                         Object[] bindings) {
        // A local field count of 0 means no object is observed, which is why onFieldChange always
        // returns false.
        super(bindingComponent, root, 0
                , (CircleImageView) bindings[1]
                , (LinearLayout) bindings[5] // R.id.layoutRole
                , (LinearLayout) bindings[4] // R.id.layoutUser
                , (TextViewCustom) bindings[3]
                , (TextViewCustom) bindings[2]
                , (ImageView) bindings[6] // R.id.removePositionButton
        );

        // Tags used to locate the unmapped views are cleared after mapping.
        this.avatar.setTag(null);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.nameView.setTag(null);
        this.roleView.setTag(null);
        // bind root tag
        setRootTag(root);
        // invalidates binding data
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x8 is the full-rebind bit and is included in every mask in executeBindings, so all
            // three views refresh.
            dirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // No variable id is accepted through the generic setter; callers use the typed setters.
        return false;
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return dirtyFlags != 0;
        }
    }

    /**
     * This binding observes no objects, so no change needs a rebind.
     *
     * @param localFieldId the index of the observed local field
     * @param object       the observed object
     * @param fieldId      the id of the changed bindable property
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }


    /**
     * Execute data bindings
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags;
        // ShareToCollabItemBinding's imageUrl value
        String imageUrl = null;
        // ShareToCollabItemBinding's name value
        String name = null;
        // ShareToCollabItemBinding's role value
        String role = null;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        imageUrl = this.imageUrl;
        name = this.name;
        role = this.role;
        // Example: after only setName the mask is 0x2, so m1 = 0x2 & 0x9 = 0, m2 = 0x2 & 0xa = 2
        // and m3 = 0x2 & 0xc = 0, and only nameView is rewritten.
        long m1 = (dirtyFlags & 0x9L); // imageUrl changed or full rebind
        long m2 = (dirtyFlags & 0xaL); // name changed or full rebind
        long m3 = (dirtyFlags & 0xcL); // role changed or full rebind
        if (m1 != 0) {
            // The thumb_user drawable resource is passed to ImageLoader along with the URL, which
            // may be null.
            ImageLoader.load(avatar, imageUrl, null, R.drawable.thumb_user,
                    true, false);
        }
        if (m2 != 0) {
            TextBindingAdapters.setText(this.nameView, name);
        }
        if (m3 != 0) {
            TextBindingAdapters.setText(this.roleView, role);
        }
    }

    /**
     * Sets the image URL shown in the avatar.
     *
     * @param imageUrl The image URL to bind.
     */
    @Override
    public void setImageUrl(@Nullable String imageUrl) {
        // The field is written before the bit is set, so a rebind triggered by the bit reads the
        // new value.
        this.imageUrl = imageUrl;
        synchronized (this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }

    @Override
    public void setName(@Nullable String name) {
        this.name = name;
        synchronized (this) {
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(13);
        super.requestRebind();
    }

    @Override
    public void setRole(@Nullable String role) {
        this.role = role;
        synchronized (this) {
            dirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(12);
        super.requestRebind();
    }
}
