/*
 * Concrete binding for the playlist-sharing layout. It maps the layout into a 16-slot view array,
 * binds the included add-to-playlist layout, and shows the view model's title in titleView.
 * setViewModel registers the model in observable slot 0 and sets bit 0x1. invalidateAll sets bit
 * 0x2. Each bit requests a rebind, and executeBindings takes and clears the mask under the lock
 * before writing the title.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.talsazo.bki.R;
import com.talsazo.hrd.custom.view.EditTextCustom;
import com.talsazo.hrd.custom.view.TextViewCustom;
import com.talsazo.hrd.ui.main.content.minor.playlist.share.PlaylistShareViewModel;
import com.santalu.emptyview.EmptyView;

import adapter.TextBindingAdapters;

public class LearningPlaylistShareBindingImpl extends LearningPlaylistShareBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts includes;
    @Nullable
    private static final SparseIntArray viewIdMap;

    static {
        includes = null;
        // These ids fill slots 3 to 15 of the 16-slot array; slots 0, 1 and 2 hold the root, the
        // title view and the included layout, and they are filled without an id mapping.
        viewIdMap = new SparseIntArray();
        viewIdMap.put(R.id.appbarLayout, 3);
        viewIdMap.put(R.id.toolBarShareToCollab, 4);
        viewIdMap.put(R.id.tvTitle, 5);
        viewIdMap.put(R.id.selectPositionLayout, 6);
        viewIdMap.put(R.id.accountRecyclerView, 7);
        viewIdMap.put(R.id.edtSearchSuggestionAccount, 8);
        viewIdMap.put(R.id.view2, 9);
        viewIdMap.put(R.id.tvWaring, 10);
        viewIdMap.put(R.id.emptyViewAccountSuggestion, 11);
        viewIdMap.put(R.id.rvAccountSuggestionList, 12);
        viewIdMap.put(R.id.addPositionButton, 13);
        viewIdMap.put(R.id.viewTop, 14);
        viewIdMap.put(R.id.collaborateRecyclerView, 15);
    }

    /**
     * Starts with all bits set; the constructor's invalidateAll narrows it to 0x2.
     */
    private long dirtyFlags = -1L;

    public LearningPlaylistShareBindingImpl(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 16, includes, viewIdMap));
    }

    private LearningPlaylistShareBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The local field count of 1 reserves slot 0 for the observed view model.
        super(bindingComponent, root, 1, // localFieldCount
                (RecyclerView) bindings[7] // R.id.accountRecyclerView
                , (TextViewCustom) bindings[13] // R.id.addPositionButton
                , (LinearLayout) bindings[3] // R.id.appbarLayout
                , (RecyclerView) bindings[15] // R.id.collaborateRecyclerView
                , (EditTextCustom) bindings[8] // R.id.edtSearchSuggestionAccount
                , (EmptyView) bindings[11] // R.id.emptyViewAccountSuggestion
                , (TextViewCustom) bindings[1]
                , (ConstraintLayout) bindings[0]
                , (RecyclerView) bindings[12] // R.id.rvAccountSuggestionList
                , (ConstraintLayout) bindings[6] // R.id.selectPositionLayout
                , (Toolbar) bindings[4] // R.id.toolBarShareToCollab
                , (TextViewCustom) bindings[5] // R.id.tvTitle
                , (TextViewCustom) bindings[10] // R.id.tvWaring
                , (View) bindings[9] // R.id.view2
                , (View) bindings[14] // R.id.viewTop
        );
        // the included layout is bound but its binding is not kept
        if (bindings[2] != null) {
            // Slot 2 may be empty, so the include is bound only when a view is present.
            AddToPlaylistBinding.bind((View) bindings[2]);
        }

        // Tags used for mapping are cleared on the two views that have no id mapping.
        this.titleView.setTag(null);
        this.rootView.setTag(null);
        // bind root tag
        setRootTag(root);
        // invalidates binding data
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 0x2 marks a full rebind; together with the model bit 0x1 it forms the 0x3 mask
            // in executeBindings.
            dirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // This binding accepts no variable id through the generic setter.
        return false;
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return dirtyFlags != 0;
        }
    }

    /**
     * Decides whether a change of the observed view model needs a rebind.
     *
     * @param localFieldId the index of the observed local field
     * @param object       the observed object
     * @param fieldId      the id of the changed bindable property
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only slot 0, the view model registered in setViewModel, is observed.
        switch (localFieldId) {
            case 0:
                return onChangeViewModel((PlaylistShareViewModel) object, fieldId);
        }
        return false;
    }

    private boolean onChangeViewModel(PlaylistShareViewModel viewModel, int fieldId) {
        switch (fieldId) {
            // Property id 0 sets the model bit so the title is read again; any other id returns
            // false.
            case 0: {
                synchronized (this) {
                    dirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    public void setViewModel(@Nullable PlaylistShareViewModel viewModel) {
        // Registering in slot 0 replaces any earlier observed model, so later change notices reach
        // onFieldChange with localFieldId 0.
        updateRegistration(0, viewModel);
        this.viewModel = viewModel;
        synchronized (this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(15);
        super.requestRebind();
    }

    /**
     * Execute data bindings
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags;
        // viewModel
        PlaylistShareViewModel viewModel = null;
        // viewModel.title
        String ViewModelTitle = null;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        viewModel = this.viewModel;
        // Example: after invalidateAll the mask is 0x2, and 0x2 & 0x3 = 2 is nonzero, so the title
        // is read; with a null model, titleView is set with null.
        if ((dirtyFlags & 0x3L) != 0) {

            // viewModel.title
            if (viewModel != null) {
                ViewModelTitle = viewModel.getTitle();
            }
        }
        if ((dirtyFlags & 0x3L) != 0) {
            TextBindingAdapters.setText(this.titleView, ViewModelTitle);
        }
    }
}
