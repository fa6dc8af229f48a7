/*
 * Binds an ExampleViewModel to a five-view form. setPresenter registers the model as observable
 * slot 0, stores it and queues a rebind; a change notification from the model with field id 0 also
 * sets the dirty bit. executeBindings reads three strings from the model and writes each one to
 * one or two views, as text or as hint.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.talsazo.hrd.custom.view.ButtonCustom;
import com.talsazo.hrd.custom.view.EditTextCustom;
import com.talsazo.hrd.custom.view.TextViewCustom;
import com.talsazo.hrd.ui.example.presenter.ExampleViewModel;

public class ExampleBindingImpl extends ExampleBinding   {

    private static final ViewDataBinding.IncludedLayouts sIncludes;

    private static final SparseIntArray sViewsWithIds;


    // views

    private final ConstraintLayout rootLayout;


    /**
     * Bit 0 means the model was set or notified, and bit 1 means invalidateAll. Starting at -1
     * marks a new binding as pending.
     */
    private long mDirtyFlags = -1L;

    static {
        sIncludes = null;
        // With no id table, mapBindings finds all six slots through binding tags, so the
        // constructor clears a tag on every one.
        sViewsWithIds = null;

    }


    public ExampleBindingImpl(DataBindingComponent bindable, View root) {

        this(bindable, root, ViewDataBinding.mapBindings(bindable, root, 6, sIncludes,

                sViewsWithIds));

    }

    private boolean onPresenterChange(ExampleViewModel presenter, int fieldId) {

        // Only field id 0 marks the binding dirty. Any other property id returns false and causes
        // no rebind.
        switch (fieldId){

            case 0: {

                {

                    synchronized (this) {

                        mDirtyFlags |= 0b1L;

                    }

                }

                return true;

            }

        }

        return false;

    }

    @Override

    public void setPresenter(ExampleViewModel presenter) {

        // Moves the slot 0 listener to the new model, so notifications from a replaced model no
        // longer arrive here.
        updateRegistration(0, presenter);


        this.mPresenter = presenter;

        synchronized (this) {

            mDirtyFlags |= 0b1L;

        }

        notifyPropertyChanged(15);



        super.requestRebind();

    }

    @Override

    protected void executeBindings() {

        long dirtyFlags = 0;

        // Snapshots and resets the flags under the lock the setters use, so bits set during the
        // update are kept for the next pass.
        synchronized (this) {

            dirtyFlags = mDirtyFlags;

            mDirtyFlags = 0;

        }



        ExampleViewModel presenter = this.mPresenter;



        String presenterGetHintText = null;

        String presenterGetPasswordHint = null;

        String presenterGetLoginButtonText = null;

        // Both bits pass the 0b11 mask. With a null model all three strings stay null, and every
        // view gets a null text or hint.
        if ((dirtyFlags & 0b11L) != 0) {


            if (presenter != null) {

                // read presenter.getHintText()

                presenterGetHintText = presenter.getHintText();

                // read presenter.getPasswordHint()

                presenterGetPasswordHint = presenter.getPasswordHint();

                // read presenter.getLoginButtonText()

                presenterGetLoginButtonText = presenter.getLoginButtonText();

            }

        }

        // batch finished

        if ((dirtyFlags & 0b11L) != 0) {


            // The password hint string becomes both inputEditText's hint and titleTextView's text.
            // The hint text string becomes both valueEditText's hint and captionTextView's text.
            TextViewBindingAdapter.setText(this.confirmButton, presenterGetLoginButtonText);

            this.inputEditText.setHint(presenterGetPasswordHint);

            TextViewBindingAdapter.setText(this.titleTextView, presenterGetPasswordHint);

            this.valueEditText.setHint(presenterGetHintText);

            TextViewBindingAdapter.setText(this.captionTextView, presenterGetHintText);

        }

    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Returns false for every id, so callers must use setPresenter to set the model.
        return false;
    }

    @Override

    public boolean hasPendingBindings() {

        synchronized (this) {

            if (mDirtyFlags != 0) {

                return true;

            }

        }

        return false;

    }

    @Override

    public void invalidateAll() {

        synchronized (this) {

            // Assigns rather than ORs, but bit 1 alone still passes the 0b11 check, so every view
            // is rewritten.
            mDirtyFlags = 0b10L;

        }

        requestRebind();

    }

    @Override

    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {

        switch (localFieldId) {

            case 0 :

                return onPresenterChange((ExampleViewModel) object, fieldId);

        }

        return false;

    }

    private ExampleBindingImpl(DataBindingComponent bindable, View root, Object[] bindings) {

        // localFieldCount 1 matches slot 0 used by updateRegistration. Slots 5 down to 1 become
        // the button, input, title, value and caption, in that parameter order.
        super(bindable, root, 1

                , (ButtonCustom) bindings[5]

                , (EditTextCustom) bindings[4]

                , (TextViewCustom) bindings[3]

                , (EditTextCustom) bindings[2]

                , (TextViewCustom) bindings[1]

        );

        this.confirmButton.setTag(null);

        this.rootLayout = (ConstraintLayout) bindings[0];

        this.rootLayout.setTag(null);

        this.inputEditText.setTag(null);

        this.titleTextView.setTag(null);

        this.valueEditText.setTag(null);

        this.captionTextView.setTag(null);

        setRootTag(root);

        // Queues the first pass so the views are written even before a model is set.
        invalidateAll();

    }

}
