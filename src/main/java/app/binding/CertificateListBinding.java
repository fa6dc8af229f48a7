/*
 * Shows the title, the add-certificate label, the search hint and the count text supplied by the
 * presenter. The presenter is registered as observed object 0. A new presenter, or a whole-object
 * change reported by it, sets bit 0x1. A full refresh sets 0x2, and executeBindings rewrites all
 * four values when either bit is set. If the layout has an empty-state block, it is wrapped in an
 * EmptySearchBinding during construction.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.talsazo.bki.R;
import com.talsazo.hrd.custom.view.EditTextCustom;
import com.talsazo.hrd.custom.view.TextViewCustom;
import com.talsazo.hrd.ui.main.menu.mylibrary.electronic.certificate.presenter.viewpager.external.presenter.ObsaRenExternalViewModel;

/**
 * Binds the external certificate list screen to an ObsaRenExternalViewModel.
 */
public class CertificateListBinding extends CertificateListBaseBinding  {

    private static final ViewDataBinding.IncludedLayouts includes = null;
    /**
     * Views found by id take slots 5 to 10; slots 1 to 4 hold the search box, title, count text
     * and add-certificate text.
     */
    private static final SparseIntArray viewsWithIds = new SparseIntArray();
    static {
        viewsWithIds.put(R.id.emptyView, 5);
        viewsWithIds.put(R.id.headerViewLayout, 6);
        viewsWithIds.put(R.id.addObsaRenLayout, 7);
        viewsWithIds.put(R.id.clearEditText, 8);
        viewsWithIds.put(R.id.swipeRefreshLayout, 9);
        viewsWithIds.put(R.id.recyclerView, 10);
    }

    // views
    private final ConstraintLayout rootLayout;
    /**
     * Label inside the add-certificate row, kept here because the base class has no field for it.
     */
    private final TextViewCustom addObsaRenText;

    private long mDirtyFlags = -1;


    public CertificateListBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, includes, viewsWithIds));
    }

    private CertificateListBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Declares one observed object, the presenter. The ImageView slot is filled from the view
        // with id clearEditText. Slot 5 is wrapped only when present, so emptyStateBinding can be
        // null, and EmptySearchBinding.bind throws if that block lacks any of its three children.
        super(bindingComponent, root, 1
            , (LinearLayoutCompat) bindings[7]
            , (TextViewCustom) bindings[2]
            , (ImageView) bindings[8]
            , (bindings[5] != null) ? EmptySearchBinding.bind((View) bindings[5]) : null
            , (ConstraintLayout) bindings[6]
            , (RecyclerView) bindings[10]
            , (EditTextCustom) bindings[1]
            , (SwipeRefreshLayout) bindings[9]
            , (TextViewCustom) bindings[3]
            );
        this.titleView.setTag(null);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.addObsaRenText = (TextViewCustom) bindings[4];
        this.addObsaRenText.setTag(null);
        // Tags are cleared once mapBindings has placed each view in the array.
        this.searchEdit.setTag(null);
        this.countText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces any pending bits with the full-refresh bit.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // The presenter arrives only through setPresenter; no variable id is accepted here.
        return false;
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangePresenter((ObsaRenExternalViewModel) object, fieldId);
        }
        return false;
    }
    /**
     * Only fieldId 0 sets the presenter bit and returns true.
     */
    private boolean onChangePresenter(ObsaRenExternalViewModel Presenter, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void setPresenter(ObsaRenExternalViewModel Presenter) {
        // Uses slot 0, matching the switch in onFieldChange, so later callbacks from this
        // presenter arrive as localFieldId 0.
        updateRegistration(0, Presenter);
        this.mPresenter = Presenter;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(15);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        ObsaRenExternalViewModel presenter = mPresenter;
        // Starts as null so the else branch does not need to assign it.
        java.lang.String presenterTitle = null;
        java.lang.String presenterAddCertificateText;
        java.lang.String presenterSearchHint;
        java.lang.String presenterCountText;

        // Example: setPresenter(null) sets 0x1. The mask test passes but the presenter is null, so
        // the else branch runs and the writes below clear the title, label and count and remove
        // the search hint.
        if ((dirtyFlags & 0x3L) != 0 && presenter != null) {
            // The count view shows the presenter's subtitle.
            presenterCountText = presenter.getSubtitle();
            presenterAddCertificateText = presenter.getAddCertificateText();
            presenterSearchHint = presenter.getSearchHint();
            presenterTitle = presenter.getTitle();
        }
        else {
            presenterAddCertificateText = null;
            presenterSearchHint = null;
            presenterCountText = null;
        }
        if ((dirtyFlags & 0x3L) != 0) {
            TextViewBindingAdapter.setText(this.titleView, presenterTitle);
            TextViewBindingAdapter.setText(this.addObsaRenText, presenterAddCertificateText);
            this.searchEdit.setHint(presenterSearchHint);
            TextViewBindingAdapter.setText(this.countText, presenterCountText);
        }
    }
}
