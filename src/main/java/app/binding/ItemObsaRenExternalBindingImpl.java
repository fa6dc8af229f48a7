/*
 * Implements the external certificate row: the constructor maps five slots, clears the tags of the
 * tag-found views and requests a full bind. setItem sets dirty bit 0x1 and invalidateAll sets 0x2;
 * executeBindings takes and clears the flags under the lock, and when either is set it reads three
 * strings from the item and writes them to the row's text views.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBindingComponent;

import app.upload2.CertificateItem;

import com.talsazo.bki.R;
import com.talsazo.hrd.custom.view.TextViewCustom;

import adapter.TextBindingAdapters;

public class ItemObsaRenExternalBindingImpl extends ItemObsaRenExternalBinding
{
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static
    {
        // obsaRenSeeDetail fills slot 4 and becomes iconImage. It is found by id only, so its
        // tag is not reset.
        sViewsWithIds.put(R.id.obsaRenSeeDetail, 4);
    }

    private long mDirtyFlags = -1L;

    public ItemObsaRenExternalBindingImpl(DataBindingComponent bindingComponent, View root)
    {
        // Five slots: 0 root, 1 subtitle, 2 value, 3 title, 4 the id-found icon.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }

    private ItemObsaRenExternalBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings)
    {
        // Arguments follow the base constructor's order, so title comes from slot 3 and subtitle
        // from slot 1.
        super(bindingComponent, root, 0, (TextViewCustom) bindings[3], (TextViewCustom) bindings[2],
                (AppCompatImageView) bindings[4], (TextViewCustom) bindings[1], (ConstraintLayout) bindings[0]);
        this.titleText.setTag(null);
        this.valueText.setTag(null);
        this.subtitleText.setTag(null);
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void setItem(@Nullable CertificateItem Item)
    {
        // Null is accepted; the next pass then writes null to all three text views.
        this.mItem = Item;
        synchronized (this)
        {
            this.mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(1);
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
            // Assigns 0x2 and drops any pending 0x1; nothing is lost, because the pass reads mItem
            // directly.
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
        java.lang.String issuerCodeText = null;
        java.lang.String issuerNameText = null;
        java.lang.String certificateNoText = null;
        synchronized (this)
        {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        // One read of mItem, so all three texts in a pass come from the same item.
        CertificateItem item = this.mItem;

        if ((dirtyFlags & 0x3L) != 0) {

            if (item != null) {
                issuerCodeText = item.getIssuerCodeText();
                issuerNameText = item.getIssuerNameText();
                certificateNoText = item.getCertificateNoText();
            }
        }
        // Issuer code goes to titleText, certificate number to valueText, issuer name to
        // subtitleText. Example: after setItem the flags are 0x1, 0x1 & 0x3 = 0x1, so all three
        // views are rewritten.
        if ((dirtyFlags & 0x3L) != 0) {
            TextBindingAdapters.setText(this.titleText, issuerCodeText);
            TextBindingAdapters.setText(this.valueText, certificateNoText);
            TextBindingAdapters.setText(this.subtitleText, issuerNameText);
        }
    }

}
