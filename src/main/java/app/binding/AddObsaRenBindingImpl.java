/*
 * Implements the upload-form binding: it finds the form's views in the inflated layout, watches
 * one presenter, and copies the presenter's strings into hints and texts. State lives in
 * mDirtyFlags, where bit 0x1 means the presenter or its data changed and bit 0x2 means a full
 * redraw. setPresenter, onFieldChange and invalidateAll only set bits and ask for a rebind;
 * executeBindings later takes and clears the bits under the lock and, if either bit was set, reads
 * the strings and pushes them to the views.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBindingComponent;

import com.talsazo.hrd.custom.view.ButtonCustom;
import com.talsazo.hrd.custom.view.EditTextCustom;
import com.talsazo.hrd.custom.view.TextViewCustom;
import com.talsazo.hrd.ui.main.menu.mylibrary.e.certificate.addecertificate.uploadfile.presenter.AddObsaRenUploadFileViewModel;

import adapter.TextBindingAdapters;

/**
 * Binds the form to AddObsaRenUploadFileViewModel. The presenter is also observed as field 0,
 * so its change notices trigger redraws too.
 */
public class AddObsaRenBindingImpl extends AddObsaRenBinding
{
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    /**
     * Views found by id rather than by binding tag, with the slot each fills in the bindings
     * array: toolbar 16, image 17, cancel button 18.
     */
    static
    {
        sViewsWithIds.put(com.talsazo.bki.R.id.toolbarLayout, 16);
        sViewsWithIds.put(com.talsazo.bki.R.id.obsaRenImage, 17);
        sViewsWithIds.put(com.talsazo.bki.R.id.cancelButton, 18);
    }

    @NonNull
    private final ConstraintLayout rootLayout;
    @NonNull
    private final TextViewCustom issuerText;
    @NonNull
    private final TextViewCustom expiryText;
    @NonNull
    private final TextViewCustom statusText;
    /**
     * Starts with every bit set; the constructor's invalidateAll then replaces it with 0x2. It is
     * read and written only inside blocks synchronized on this object.
     */
    private long mDirtyFlags = -1L;

    public AddObsaRenBindingImpl(DataBindingComponent bindingComponent, View root)
    {
        // The layout has 19 bound views, so mapBindings fills a 19-slot array, using the id table
        // for slots 16 to 18 and the views' tags for the rest.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 19, sIncludes, sViewsWithIds));
    }

    private AddObsaRenBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings)
    {
        // Slot numbers come from the layout, not from parameter order: nameInput is slot 8 and
        // remarkText slot 1, so a layout change means updating these casts. One local field is
        // declared for the presenter. The toolbar is wrapped in its own binding only when slot 16
        // holds a view; otherwise toolbarLayout is null.
        super(bindingComponent, root, 1, (ButtonCustom) bindings[18], (EditTextCustom) bindings[8],
                (TextViewCustom) bindings[7], (TextViewCustom) bindings[10], (EditTextCustom) bindings[12],
                (TextViewCustom) bindings[11], (TextViewCustom) bindings[14], (AppCompatImageView) bindings[17],
                (EditTextCustom) bindings[3], (TextViewCustom) bindings[4], (TextViewCustom) bindings[2],
                (TextViewCustom) bindings[6], (ButtonCustom) bindings[15],
                bindings[16] != null ? AppBarToolbarBinding.bind((View) bindings[16]) : null,
                (TextViewCustom) bindings[1]);
        // Clears the binding tags mapBindings used to find these views; the id-found cancel
        // button, image and toolbar keep theirs.
        this.nameInput.setTag(null);
        this.typeText.setTag(null);
        this.fileNameText.setTag(null);
        this.dateInput.setTag(null);
        this.idText.setTag(null);
        this.fileSizeText.setTag(null);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.issuerText = (TextViewCustom) bindings[13];
        this.issuerText.setTag(null);
        this.expiryText = (TextViewCustom) bindings[5];
        this.expiryText.setTag(null);
        this.statusText = (TextViewCustom) bindings[9];
        this.statusText.setTag(null);
        this.numberInput.setTag(null);
        this.numberText.setTag(null);
        this.issueDateText.setTag(null);
        this.descriptionText.setTag(null);
        this.submitButton.setTag(null);
        this.remarkText.setTag(null);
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
        // True from any setter or change notice until executeBindings clears the flags.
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
            // Assigns rather than ORs; executeBindings treats 0x1 and 0x2 alike, so the single bit
            // is enough.
            this.mDirtyFlags = 0x2L;
        }
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object variable, int variableId)
    {
        switch (localFieldId)
        {
            case 0:
                // Only local field 0 exists; any other id returns false.
                return onChangePresenter((AddObsaRenUploadFileViewModel) variable, variableId);
        }
        return false;
    }

    private boolean onChangePresenter(AddObsaRenUploadFileViewModel Presenter, int variableId)
    {
        // Only a notice with property id 0 marks the presenter dirty and returns true; a notice
        // for any other id returns false and causes no redraw.
        switch (variableId)
        {
            case 0:
            {
                synchronized (this)
                {
                    this.mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    public void setPresenter(@Nullable AddObsaRenUploadFileViewModel Presenter)
    {
        // Drops the listener on any previous presenter and listens to the new one; passing null
        // just drops it.
        updateRegistration(0, Presenter);
        this.mPresenter = Presenter;
        synchronized (this)
        {
            this.mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(15);
        super.requestRebind();
    }

    @Override
    protected void executeBindings()
    {
        long dirtyFlags = 0;
        java.lang.String dateHint = null;
        java.lang.String nameHint = null;
        java.lang.String descriptionHint = null;
        java.lang.String numberLabel = null;
        java.lang.String certificateNoHint = null;
        java.lang.String dateCounter = null;
        java.lang.String storageQuotaText = null;
        java.lang.String issuerCounter = null;
        java.lang.String submitBtnText = null;
        java.lang.String nameLabel = null;
        java.lang.String expiryLabel = null;
        java.lang.String expiryCounter = null;
        synchronized (this)
        {
            // Snapshot and clear in one locked step; a change that arrives during the pass sets
            // fresh bits and gets its own pass instead of being lost.
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        AddObsaRenUploadFileViewModel presenter = this.mPresenter;

        // With a null presenter the getters are skipped and every string stays null. Example:
        // flags 0x1 & 0x3 = 0x1, non-zero, so a presenter change reloads every string; flags 0
        // skip both blocks.
        if (((dirtyFlags & 0x3L) != 0) && (presenter != null)) {
            dateHint = presenter.getContentHint();
            nameHint = presenter.getNameHint();
            descriptionHint = presenter.getDescriptionHint();
            numberLabel = presenter.getCharacterLimitLabel();
            certificateNoHint = presenter.getDescriptionHint();
            dateCounter = presenter.getDescriptionCounter();
            storageQuotaText = presenter.getUploadFileText();
            issuerCounter = presenter.getNameCounter();
            submitBtnText = presenter.getSaveButtonText();
            nameLabel = presenter.getNameLabel();
            expiryLabel = presenter.getContentLabel();
            expiryCounter = presenter.getContentCounter();
        }
        // Runs whenever a bit is set, even for a null presenter. Some strings feed several views:
        // numberLabel goes to fileNameText, fileSizeText and descriptionText, and
        // certificateNoHint to the numberInput hint and the numberText text.
        if ((dirtyFlags & 0x3L) != 0) {
            this.nameInput.setHint(nameHint);
            TextBindingAdapters.setText(this.typeText, nameLabel);
            TextBindingAdapters.setText(this.fileNameText, numberLabel);
            this.dateInput.setHint(dateHint);
            TextBindingAdapters.setText(this.idText, expiryLabel);
            TextBindingAdapters.setText(this.fileSizeText, numberLabel);
            TextBindingAdapters.setText(this.issuerText, issuerCounter);
            TextBindingAdapters.setText(this.expiryText, expiryCounter);
            TextBindingAdapters.setText(this.statusText, dateCounter);
            this.numberInput.setHint(certificateNoHint);
            TextBindingAdapters.setText(this.numberText, certificateNoHint);
            TextBindingAdapters.setText(this.issueDateText, descriptionHint);
            TextBindingAdapters.setText(this.descriptionText, numberLabel);
            TextBindingAdapters.setText(this.submitButton, submitBtnText);
            TextBindingAdapters.setText(this.remarkText, storageQuotaText);
        }
    }

}
