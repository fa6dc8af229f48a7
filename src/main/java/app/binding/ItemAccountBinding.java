/*
 * Declares the binding for one account list row: a title text view, an icon image view and the
 * mText string shown in the title. Rows are made through the static inflate methods, which inflate
 * R.layout.item_account_list through the data-binding library and cast the result to this type;
 * the subclass's setText stores the string and schedules a rebind.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.talsazo.bki.R;
import com.talsazo.hrd.custom.view.TextViewCustom;

public abstract class ItemAccountBinding extends ViewDataBinding
{
    @NonNull
    public final TextViewCustom titleText;
    @NonNull
    public final ImageView iconImage;

    /**
     * Written by setText; the title view changes only on the next bind pass.
     */
    protected String mText;

    protected ItemAccountBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                 TextViewCustom titleText, ImageView iconImage)
    {
        super(_bindingComponent, _root, _localFieldCount);
        this.titleText = titleText;
        this.iconImage = iconImage;
    }

    public abstract void setText(@Nullable String Text);

    @NonNull
    public static ItemAccountBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
                                             boolean attachToRoot)
    {
        // Delegates to the four-argument form, with DataBindingUtil.getDefaultComponent() as the component.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ItemAccountBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
                                             boolean attachToRoot, @Nullable Object component)
    {
        // The cast holds only if the library returns a subclass of this type for
        // item_account_list; otherwise it throws ClassCastException.
        return (ItemAccountBinding) ViewDataBinding.inflateInternal(inflater, R.layout.item_account_list, root, attachToRoot,
                component);
    }
}
