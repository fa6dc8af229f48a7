/*
 * Declares the binding for one external certificate list row: three text views, an icon image, the
 * root constraint layout and the CertificateItem they show. Callers inflate a row through the
 * static inflate methods, which build R.layout.item_e_certificate_external via the data-binding
 * library, then give the row its item through setItem; the subclass reads the item's texts in its
 * bind pass.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import app.upload2.CertificateItem;

import com.talsazo.bki.R;
import com.talsazo.hrd.custom.view.TextViewCustom;

public abstract class ItemObsaRenExternalBinding extends ViewDataBinding
{
    @NonNull
    public final TextViewCustom titleText;
    @NonNull
    public final TextViewCustom valueText;
    @NonNull
    public final AppCompatImageView iconImage;
    @NonNull
    public final TextViewCustom subtitleText;
    @NonNull
    public final ConstraintLayout rootLayout;

    /**
     * Read by the subclass's bind pass; a null item leaves all three texts null.
     */
    protected CertificateItem mItem;

    protected ItemObsaRenExternalBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                              TextViewCustom titleText, TextViewCustom valueText,
                                              AppCompatImageView iconImage, TextViewCustom subtitleText,
                                              ConstraintLayout rootLayout)
    {
        super(_bindingComponent, _root, _localFieldCount);
        this.titleText = titleText;
        this.valueText = valueText;
        this.iconImage = iconImage;
        this.subtitleText = subtitleText;
        this.rootLayout = rootLayout;
    }

    /**
     * Implementations store the item and schedule a rebind; the views change only when that pass
     * runs.
     */
    public abstract void setItem(@Nullable CertificateItem Item);

    @NonNull
    public static ItemObsaRenExternalBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
                                                          boolean attachToRoot)
    {
        // Delegates to the four-argument form, with DataBindingUtil.getDefaultComponent() as the component.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ItemObsaRenExternalBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
                                                          boolean attachToRoot, @Nullable Object component)
    {
        // The cast relies on the library returning this type for item_e_certificate_external; any
        // other result throws ClassCastException.
        return (ItemObsaRenExternalBinding) ViewDataBinding.inflateInternal(inflater, R.layout.item_e_certificate_external,
                root, attachToRoot, component);
    }
}
