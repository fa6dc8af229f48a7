/*
 * Concrete binding for the score section. It maps the root and four text views and clears the
 * root's binding tag. Its binding passes only reset the dirty flags, since the layout has no
 * variables to copy into views.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.talsazo.bki.R;
import com.talsazo.hrd.custom.view.TextViewCustom;

public class SectionScoreBindingImpl extends SectionScoreBinding   {

    private static final ViewDataBinding.IncludedLayouts sIncludes;

    private static final SparseIntArray sViewsWithIds;


    private long mDirtyFlags = -1L;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();

        // Slots 1 to 4 are located by view id, and only slot 0 comes from a binding tag. That is
        // why the constructor clears only the root's tag.
        sViewsWithIds.put(R.id.sectionTextView, 1);

        sViewsWithIds.put(R.id.scoreTextView, 2);

        sViewsWithIds.put(R.id.regradeTextView, 3);

        sViewsWithIds.put(R.id.statusTextView, 4);

    }


    public SectionScoreBindingImpl(DataBindingComponent bindable, View root) {

        // Five slots cover the root at 0 and the four text views at 1 to 4.
        this(bindable, root, ViewDataBinding.mapBindings(bindable, root, 5, sIncludes,

                sViewsWithIds));

    }




    @Override

    protected void executeBindings() {

        // No views are written here. The pass only clears mDirtyFlags, so hasPendingBindings turns
        // false afterwards.
        synchronized (this) {

            mDirtyFlags = 0;

        }

    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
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

            // A single bit is enough because no variable has its own flag.
            mDirtyFlags = 0b1L;

        }

        requestRebind();

    }

    @Override

    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {

        // With an empty switch and localFieldCount 0, every call returns false.
        switch (localFieldId) {

        }

        return false;

    }

    private SectionScoreBindingImpl(DataBindingComponent bindable, View root, Object[] bindings) {

        super(bindable, root, 0

                , (LinearLayout) bindings[0]

                , (TextViewCustom) bindings[3]

                , (TextViewCustom) bindings[2]

                , (TextViewCustom) bindings[1]

                , (TextViewCustom) bindings[4]

        );

        this.rootLayout.setTag(null);

        setRootTag(root);

        invalidateAll();

    }

}
