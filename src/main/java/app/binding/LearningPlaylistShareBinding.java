/*
 * Abstract data binding for the playlist-sharing screen. It keeps a subset of the layout's views
 * as public fields and holds the PlaylistShareViewModel in a bindable field, which the
 * implementing class fills through setViewModel. The inflate methods create the layout through
 * ViewDataBinding.inflateInternal, which returns the concrete binding.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.talsazo.bki.R;
import com.talsazo.hrd.custom.view.EditTextCustom;
import com.talsazo.hrd.custom.view.TextViewCustom;
import com.talsazo.hrd.ui.main.content.minor.playlist.share.PlaylistShareViewModel;
import com.santalu.emptyview.EmptyView;

public abstract class LearningPlaylistShareBinding extends ViewDataBinding {
    @NonNull
    public final RecyclerView accountRecyclerView;
    @NonNull
    public final RecyclerView collaborateRecyclerView;
    @NonNull
    public final EmptyView emptyView;
    @NonNull
    public final TextViewCustom titleView;
    @NonNull
    public final ConstraintLayout rootView;
    @NonNull
    public final RecyclerView suggestionRecyclerView;
    @NonNull
    public final View dividerView;
    @NonNull
    public final View topView;
    /**
     * Protected so the implementing class can read it back when it writes the title into
     * titleView.
     */
    @Bindable
    protected PlaylistShareViewModel viewModel;

    /**
     * Of the views passed in, only the two-word recycler views, the empty view, the title view,
     * the root, the divider and the top view are stored; the rest are accepted as parameters only.
     */
    protected LearningPlaylistShareBinding(Object bindingComponent, View root, int localFieldCount, RecyclerView accountRecyclerView, TextViewCustom addPositionButton,
                                           LinearLayout appbarLayout, RecyclerView collaborateRecyclerView, EditTextCustom edtSearchSuggestionAccount,
                                           EmptyView emptyView, TextViewCustom titleView, ConstraintLayout rootView,
                                           RecyclerView suggestionRecyclerView, ConstraintLayout selectPositionLayout,
                                           Toolbar toolBarShareToCollab, TextViewCustom tvTitle, TextViewCustom tvWaring, View dividerView,
                                           View topView) {
        super(bindingComponent, root, localFieldCount);
        this.accountRecyclerView = accountRecyclerView;
        this.collaborateRecyclerView = collaborateRecyclerView;
        this.emptyView = emptyView;
        this.titleView = titleView;
        this.rootView = rootView;
        this.suggestionRecyclerView = suggestionRecyclerView;
        this.dividerView = dividerView;
        this.topView = topView;
    }

    @NonNull
    public static LearningPlaylistShareBinding inflate(@NonNull LayoutInflater inflater) {
        // Uses the default binding component set on DataBindingUtil.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static LearningPlaylistShareBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object bindingComponent) {
        // The layout is inflated with no parent and attachToRoot false, so the caller must add the
        // returned root to a view tree itself.
        return (LearningPlaylistShareBinding) ViewDataBinding.inflateInternal(inflater, R.layout.activity_learning_playlist_share, null, false, bindingComponent);
    }

    /**
     * Implementations store the model, observe it and request a rebind.
     */
    public abstract void setViewModel(@Nullable PlaylistShareViewModel viewModel);
}
