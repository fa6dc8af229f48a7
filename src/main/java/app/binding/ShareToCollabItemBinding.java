/*
 * Abstract data binding for one row of the collaborator list. It exposes the avatar, name, role
 * and remove views, and keeps the image URL, name and role as bindable strings. The implementing
 * class writes those strings through its abstract setters and shows them in the row.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.talsazo.bki.R;
import com.talsazo.hrd.custom.view.TextViewCustom;

import de.hdodenhof.circleimageview.CircleImageView;

public abstract class ShareToCollabItemBinding extends ViewDataBinding {
    @NonNull
    public final CircleImageView avatar;
    @NonNull
    public final TextViewCustom nameView;
    @NonNull
    public final TextViewCustom roleView;
    @NonNull
    public final ImageView removeButton;
    /**
     * These three values are written only by the subclass setters, and the implementing class
     * reads them back in executeBindings.
     */
    @Bindable
    protected String imageUrl;
    @Bindable
    protected String name;
    @Bindable
    protected String role;

    /**
     * The two LinearLayout parameters are accepted but not stored.
     */
    protected ShareToCollabItemBinding(Object bindingComponent, View root, int localFieldCount, CircleImageView avatar,
                                       LinearLayout layoutRole, LinearLayout layoutUser, TextViewCustom nameView,
                                       TextViewCustom roleView, ImageView removeButton) {
        super(bindingComponent, root, localFieldCount);
        this.avatar = avatar;
        this.nameView = nameView;
        this.roleView = roleView;
        this.removeButton = removeButton;
    }

    @NonNull
    public static ShareToCollabItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Delegates using the default binding component from DataBindingUtil.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ShareToCollabItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        // Unlike the no-parent variant used by other bindings here, this passes root and
        // attachToRoot through, so the row can be inflated straight into a parent such as a list
        // container.
        return (ShareToCollabItemBinding) ViewDataBinding.inflateInternal(inflater, R.layout.item_share_to_collab_list, root, attachToRoot, bindingComponent);
    }

    public abstract void setImageUrl(@Nullable String imageUrl);

    public abstract void setRole(@Nullable String role);

    public abstract void setName(@Nullable String name);
}
