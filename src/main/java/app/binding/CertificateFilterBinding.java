/*
 * Binds a certificate search screen to an EcerCertificateViewModel. The constructor finds the
 * views, setPresenter registers the presenter and marks it dirty, and executeBindings later copies
 * its subtitle, sort order and category into two text views and the search field's hint. A single
 * long of dirty bits links these steps. Bit 0x1 is set when the presenter is replaced or reports a
 * whole-object change, and bit 0x2 is set by invalidateAll. Every read and write of the bits is
 * synchronized on this binding.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.talsazo.bki.R;
import com.talsazo.hrd.custom.view.TextViewCustom;
import com.talsazo.hrd.ui.main.menu.mylibrary.ecer.certificate.presenter.viewpager.internal.presenter.EcerCertificateViewModel;

import adapter.TextBindingAdapters;

public class CertificateFilterBinding extends SearchResultBaseBinding {
	private static final ViewDataBinding.IncludedLayouts sIncludes = null;
	private static final SparseIntArray sViewsWithIds;

	static {
		// Maps layout ids to slots 4 to 9 of the 10-slot bindings array. Slots 0 to 3 (the root,
		// the search field and the two text views) have no id entry here and are filled from the
		// layout's binding tags.
		sViewsWithIds = new SparseIntArray();
		sViewsWithIds.put(R.id.emptyView, 4);
		sViewsWithIds.put(R.id.filterLayout, 5);
		sViewsWithIds.put(R.id.clearEditText, 6);
		sViewsWithIds.put(R.id.btnFilterEcer, 7);
		sViewsWithIds.put(R.id.swipeRefreshLayout, 8);
		sViewsWithIds.put(R.id.recyclerView, 9);
	}

	private final ConstraintLayout rootLayout;
	// views
	private final TextViewCustom titleText;
	private final TextViewCustom subtitleText;
	// dirty flag
	private long mDirtyFlags = -1L;

	public CertificateFilterBinding(DataBindingComponent bindingComponent, View root) {
		this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
	}

	private CertificateFilterBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
		// Slot 4 is an included layout: when present it is wrapped with EmptySearchBinding.bind,
		// otherwise null is passed. The 1 is the number of observable slots this binding tracks,
		// which is only the presenter.
		super(bindingComponent, root, 1, (androidx.appcompat.widget.LinearLayoutCompat) bindings[7],
				(android.widget.ImageView) bindings[6], bindings[4] != null ? app.binding.EmptySearchBinding.bind((android.view.View) bindings[4]) : null,
				(androidx.appcompat.widget.LinearLayoutCompat) bindings[5], (androidx.recyclerview.widget.RecyclerView) bindings[9], (com.talsazo.hrd.custom.view.EditTextCustom) bindings[1],
				(androidx.swiperefreshlayout.widget.SwipeRefreshLayout) bindings[8]
		);
		this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
		// Clears the tags used to locate these views during lookup.
		this.rootLayout.setTag(null);
		this.titleText = (com.talsazo.hrd.custom.view.TextViewCustom) bindings[2];
		this.titleText.setTag(null);
		this.subtitleText = (com.talsazo.hrd.custom.view.TextViewCustom) bindings[3];
		this.subtitleText.setTag(null);
		this.searchEdit.setTag(null);
		setRootTag(root);
		invalidateAll();
	}

	/**
	 * @inheritDoc
	 */
	@Override
	public void setPresenter(EcerCertificateViewModel Presenter) {
		// Registers the presenter in observable slot 0, so its notifications reach onFieldChange
		// with localFieldId 0 and any earlier presenter in that slot is dropped.
		updateRegistration(0, Presenter);
		this.mPresenter = Presenter;
		synchronized (this) {
			mDirtyFlags |= 0x1L;
		}
		notifyPropertyChanged(15);
		// Schedules executeBindings instead of updating the views at once.
		super.requestRebind();
	}

	/**
	 * @inheritDoc
	 */
	@Override
	protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
		// Slot 0, the presenter, is the only slot. Any other id returns false, so no rebind is
		// requested.
		switch (localFieldId) {
			case 0:
				return onPresenterChanged((EcerCertificateViewModel) object, fieldId);
		}
		return false;
	}

	private boolean onPresenterChanged(EcerCertificateViewModel Presenter, int fieldId) {
		switch (fieldId) {
			// Field id 0 means the whole object changed. Notifications for single properties fall
			// through and return false, leaving the views as they are.
			case 0: {
				synchronized (this) {
					mDirtyFlags |= 0x1L;
				}
				return true;
			}
		}
		return false;
	}

	@Override
	protected void executeBindings() {
		long dirtyFlags = 0;
		synchronized (this) {
			// Copies and clears the bits under the lock, so a change that arrives mid-pass sets
			// fresh bits for the next pass instead of being lost.
			dirtyFlags = mDirtyFlags;
			mDirtyFlags = 0;
		}
		java.lang.String presenterGetSortOrder = null;
		java.lang.String presenterGetSubtitle = null;
		com.talsazo.hrd.ui.main.menu.mylibrary.ecer.certificate.presenter.viewpager.internal.presenter.EcerCertificateViewModel presenter = this.mPresenter;
		java.lang.String presenterGetCategory = null;

		// 0x3 covers both the presenter bit and the invalidateAll bit. After invalidateAll the
		// flags are 0x2, and 0x2 & 0x3 is nonzero, so the views refresh.
		if ((dirtyFlags & 0x3L) != 0) {


			// With no presenter all three strings stay null and are still written below, which
			// clears the views.
			if (presenter != null) {
				// read presenter.sortOrder
				presenterGetSortOrder = presenter.getSortOrder();
				// read presenter.subtitle
				presenterGetSubtitle = presenter.getSubtitle();
				// read presenter.category
				presenterGetCategory = presenter.getCategory();
			}
		}
		if ((dirtyFlags & 0x3L) != 0) {

			// The mapping crosses over: subtitle goes to titleText, sort order goes to
			// subtitleText, and category becomes the search hint.
			TextBindingAdapters.setText(this.titleText, presenterGetSubtitle);
			TextBindingAdapters.setText(this.subtitleText, presenterGetSortOrder);
			this.searchEdit.setHint(presenterGetCategory);
		}
	}

	@Override
	public boolean setVariable(int variableId, Object variable) {
		// Rejects every variable id, so the presenter can only be set through setPresenter.
		return false;
	}

	/**
	 * @inheritDoc
	 */
	@Override
	public boolean hasPendingBindings() {
		synchronized (this) {
			// Any bit left after the last executeBindings means the views are stale.
			if (mDirtyFlags != 0) {
				return true;
			}
		}
		return false;
	}

	/**
	 * @inheritDoc
	 */
	@Override
	public void invalidateAll() {
		synchronized (this) {
			// Assigns instead of ORing, which drops a pending presenter bit. Both bits are inside
			// mask 0x3, so the next pass still refreshes everything.
			mDirtyFlags = 0x2L;
		}
		requestRebind();
	}
}
