/*
 * Binds the e-certificate counts through dirty bits. A change from the view model or the included
 * topic binding sets a bit in mDirtyFlags, and requestRebind schedules a pass. executeBindings
 * then takes and clears the bits under the lock and writes both count texts when a view model
 * change or a full rebind is pending. The topic binding's own pass runs after the parent's texts
 * are written.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.talsazo.bki.R;
import com.talsazo.hrd.ui.main.menu.mylibrary.electronic.certificate.presenter.ObsaRenFilterState;

/**
 * Binds the e-certificate screen to an ObsaRenFilterState: startYear is the internal card's count
 * text and endYear the external card's.
 */
public class FragmentObsaRenBinding extends FragmentCertificateBinding {

    /**
     * Sized to the three binding slots: the root, the topic include and the pager.
     */
    private static final ViewDataBinding.IncludedLayouts includes = new ViewDataBinding.IncludedLayouts(3);
    private static final SparseIntArray viewsWithIds = new SparseIntArray();
    static {
        // The topic include sits under the root (slot 0) and lands in bindings[1].
        includes.setIncludes(0
            , new String[] {"view_fragment_e_certificate_topic"}
            , new int[] {1}
            , new int[] {R.layout.view_fragment_e_certificate_topic});
        // The pager is found by its id and lands in bindings[2], which the constructor casts to
        // ViewPager2.
        viewsWithIds.put(R.id.viewPager, 2);
    }

    private final LinearLayout rootLayout;

    /**
     * Bits: 0x1 topic changed, 0x2 view model changed, 0x4 rebind all.
     */
    private long mDirtyFlags = -1;

    public FragmentObsaRenBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, includes, viewsWithIds));
    }

    private FragmentObsaRenBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Two observed slots: 0 is the included topic, 1 the view model.
        super(bindingComponent, root, 2
            , (ViewFragmentObsaRenTopicBinding) bindings[1]
            , (ViewPager2) bindings[2]
            );
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        // Makes the topic binding report to this binding as its container, so its state is tied to
        // the parent's passes.
        setContainedBinding(this.topicLayout);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // A full invalidation replaces the flags rather than OR-ing into them; 0x4 alone
                // still matches the 0x6 mask in executeBindings, so both counts are rewritten on
                // the next pass.
                mDirtyFlags = 0x4L;
        }
        topicLayout.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // With no bits of its own set, this binding still counts as pending whenever the included
        // topic binding is.
        return topicLayout.hasPendingBindings();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot 0 is the topic binding and slot 1 the view model; a change on any other slot
        // returns false and marks nothing.
        switch (localFieldId) {
            case 0 :
                return onChange(0x1L, fieldId);
            case 1 :
                return onChange(0x2L, fieldId);
        }
        return false;
    }

    private boolean onChange(long flag, int fieldId) {
        // Only field id 0 marks the slot dirty; a change carrying any other field id returns false
        // and schedules no rebind.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= flag;
            }
            return true;
        }
        return false;
    }

    @Override
    public void setViewModel(ObsaRenFilterState ViewModel) {
        // Moves the observation in slot 1 to the new view model, so its later change callbacks
        // arrive as localFieldId 1 and set bit 0x2.
        updateRegistration(1, ViewModel);
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        ObsaRenFilterState viewModel = mViewModel;
        // The 0x6 mask covers a view model change (0x2) and a full rebind (0x4); a topic change
        // alone (0x1) leaves the texts as they are. With a null view model, both count texts are
        // set to null.
        if ((dirtyFlags & 0x6L) != 0) {
            this.topicLayout.internalCountObsaRen.setText(viewModel != null ? viewModel.getStartYear() : null);
            this.topicLayout.externalCountObsaRen.setText(viewModel != null ? viewModel.getEndYear() : null);
        }
        // Runs the topic binding's pending pass after the counts have been written.
        executeBindingsOn(topicLayout);
    }
}
