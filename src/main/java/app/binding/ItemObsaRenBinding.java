/*
 * Abstract binding for a certificate list row. It exposes nine views as public fields and holds
 * one CertificateItem for the subclass to display. Rows are created through the pair of inflate
 * methods: the short form supplies the default binding component and delegates to the longer form.
 * The longer form inflates the row layout through inflateInternal and casts the result to this
 * type. setPresenter is abstract, so the concrete binding decides how the item's values reach the
 * views.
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

public abstract class ItemObsaRenBinding extends ViewDataBinding {

    public final AppCompatImageView iconImageView;

    public final TextViewCustom dateTextView;

    public final TextViewCustom subtitleTextView;

    public final TextViewCustom titleTextView;

    public final TextViewCustom statusTextView;

    public final TextViewCustom labelTextView;

    public final TextViewCustom valueTextView;

    public final TextViewCustom detailTextView;

    public final ConstraintLayout rootLayout;

    /**
     * Holds the item last passed to setPresenter and is null until then.
     */
    protected CertificateItem mPresenter;

    /**
     * Parameters are positional and most share the TextViewCustom type.
     * ItemObsaRenBindingImpl must pass them in exactly this order, because a swap still
     * compiles.
     */
    protected ItemObsaRenBinding(Object bindingComponent, View root, int localFieldCount

        , TextViewCustom titleTextView

        , TextViewCustom subtitleTextView

        , TextViewCustom valueTextView

        , TextViewCustom labelTextView

        , TextViewCustom detailTextView

        , AppCompatImageView iconImageView

        , TextViewCustom dateTextView

        , TextViewCustom statusTextView

        , ConstraintLayout rootLayout

    ) {

        super(bindingComponent, root, localFieldCount);

        this.titleTextView = titleTextView;

        this.subtitleTextView = subtitleTextView;

        this.valueTextView = valueTextView;

        this.labelTextView = labelTextView;

        this.detailTextView = detailTextView;

        this.iconImageView = iconImageView;

        this.dateTextView = dateTextView;

        this.statusTextView = statusTextView;

        this.rootLayout = rootLayout;

    }



    public abstract void setPresenter(CertificateItem presenter);



    /**
     * attachToRoot follows LayoutInflater rules: when it is true and root is non-null, the row is
     * added to root. The default component is null unless one was set through DataBindingUtil.
     */
    public static ItemObsaRenBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {

        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());

    }



    @Deprecated

    public static ItemObsaRenBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {

        // The cast holds only if this layout's binding is an ItemObsaRenBinding.
        return (ItemObsaRenBinding) inflateInternal(inflater, R.layout.item_e_certificate_internal, root, attachToRoot, component);

    }

}
