/*
 * Binds one CertificateItem to a certificate list row. Seven getters feed seven text views, while
 * the icon and root are only wired up. setPresenter stores the item, sets bit 0 and queues a
 * rebind, and executeBindings later copies the strings across. The item is never registered as an
 * observable, so changes inside it reach the views only through another setPresenter call or
 * invalidateAll.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import app.upload2.CertificateItem;

import com.talsazo.bki.R;
import com.talsazo.hrd.custom.view.TextViewCustom;

public class ItemObsaRenBindingImpl extends ItemObsaRenBinding   {

    private static final ViewDataBinding.IncludedLayouts sIncludes;

    private static final SparseIntArray sViewsWithIds;


    /**
     * Bit 0 means the item was set, and bit 1 means invalidateAll. Starting at -1 sets every bit,
     * so a new binding reports pending work.
     */
    private long mDirtyFlags = -1L;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();

        // Slot 8, the icon, is found by view id rather than by a binding tag. It is the one mapped
        // view whose tag the constructor does not clear.
        sViewsWithIds.put(R.id.obsaRenSeeDetail, 8);

    }


    public ItemObsaRenBindingImpl(DataBindingComponent bindable, View root) {

        // Nine slots, 0 through 8, one for each mapped view.
        this(bindable, root, ViewDataBinding.mapBindings(bindable, root, 9, sIncludes,

                sViewsWithIds));

    }




    @Override

    public void setPresenter(CertificateItem presenter) {

        // There is no updateRegistration call here, so property notifications from the item never
        // reach onFieldChange.
        this.mPresenter = presenter;

        synchronized (this) {

            mDirtyFlags |= 0b1L;

        }

        // Notifies listeners on this binding first; the views themselves change only when the
        // queued executeBindings runs.
        notifyPropertyChanged(1);



        super.requestRebind();

    }

    @Override

    protected void executeBindings() {

        long dirtyFlags = 0;

        // Copies and clears the flags under the lock, so a setPresenter call that arrives during
        // the update sets fresh bits and gets its own pass.
        synchronized (this) {

            dirtyFlags = mDirtyFlags;

            mDirtyFlags = 0;

        }



        CertificateItem presenter = this.mPresenter;



        String presenterGetDate = null;

        String presenterGetTitle = null;

        String presenterGetDetail = null;

        String presenterGetSubtitle = null;

        String presenterGetLabel = null;

        String presenterGetValue = null;

        String presenterGetStatus = null;

        // Either bit passes the 0b11 mask: after invalidateAll (0b10) or setPresenter (0b1), all
        // seven getters are read. With a null item every local stays null, and each text view
        // receives null.
        if ((dirtyFlags & 0b11L) != 0) {


            if (presenter != null) {

                // read presenter.getDate()

                presenterGetDate = presenter.getDate();

                // read presenter.getTitle()

                presenterGetTitle = presenter.getTitle();

                // read presenter.getDetail()

                presenterGetDetail = presenter.getDetail();

                // read presenter.getSubtitle()

                presenterGetSubtitle = presenter.getSubtitle();

                // read presenter.getLabel()

                presenterGetLabel = presenter.getLabel();

                // read presenter.getValue()

                presenterGetValue = presenter.getValue();

                // read presenter.getStatus()

                presenterGetStatus = presenter.getStatus();

            }

        }

        // batch finished

        if ((dirtyFlags & 0b11L) != 0) {


            // Each getter feeds exactly one view. TextViewBindingAdapter.setText leaves a view
            // alone when its current text already matches.
            TextViewBindingAdapter.setText(this.titleTextView, presenterGetTitle);

            TextViewBindingAdapter.setText(this.subtitleTextView, presenterGetSubtitle);

            TextViewBindingAdapter.setText(this.valueTextView, presenterGetValue);

            TextViewBindingAdapter.setText(this.labelTextView, presenterGetLabel);

            TextViewBindingAdapter.setText(this.detailTextView, presenterGetDetail);

            TextViewBindingAdapter.setText(this.dateTextView, presenterGetDate);

            TextViewBindingAdapter.setText(this.statusTextView, presenterGetStatus);

        }

    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Returns false for every id, so the item must be set through setPresenter.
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

            // Assigns rather than ORs, so a pending bit 0 is replaced by bit 1. Both bits pass the
            // 0b11 mask, so no update is lost.
            mDirtyFlags = 0b10L;

        }

        requestRebind();

    }

    @Override

    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {

        // The switch has no cases because no observable slot is registered (localFieldCount is 0),
        // so this always returns false.
        switch (localFieldId) {

        }

        return false;

    }

    private ItemObsaRenBindingImpl(DataBindingComponent bindable, View root, Object[] bindings) {

        // Order must match ItemObsaRenBinding's constructor. Slot 2 is title, 6 subtitle, 4
        // value, 7 label, 3 detail, 8 icon, 5 date, 1 status and 0 root.
        super(bindable, root, 0

                , (TextViewCustom) bindings[2]

                , (TextViewCustom) bindings[6]

                , (TextViewCustom) bindings[4]

                , (TextViewCustom) bindings[7]

                , (TextViewCustom) bindings[3]

                , (AppCompatImageView) bindings[8]

                , (TextViewCustom) bindings[5]

                , (TextViewCustom) bindings[1]

                , (ConstraintLayout) bindings[0]

        );

        // Clears tags on the views that mapBindings found by binding tag. The icon, found by id,
        // is skipped.
        this.titleTextView.setTag(null);

        this.subtitleTextView.setTag(null);

        this.valueTextView.setTag(null);

        this.labelTextView.setTag(null);

        this.detailTextView.setTag(null);

        this.dateTextView.setTag(null);

        this.statusTextView.setTag(null);

        this.rootLayout.setTag(null);

        setRootTag(root);

        // Queues a first pass so the text views are written, with nulls if no item has been set
        // yet.
        invalidateAll();

    }

}
