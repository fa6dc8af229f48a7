/*
 * Binds the flash-card detail layout to a ContentItem model and a title string, and drives an
 * included toolbar binding. The constructor maps 28 view slots and hands them to FlashCardBinding.
 * Change notifications set bits in mDirtyFlags, and executeBindings tests those bits to choose
 * which groups of views to refresh before it runs the toolbar's own pass. Bit 0x1 marks a toolbar
 * change, 0x2 a model change and 0x8 a full invalidation, and the title branch also tests 0x4.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.talsazo.bki.R;
import adapter.TextBindingAdapters;
import model.ContentItem;
import extensions.ImageLoader;

public class FlashCardDetailBinding extends FlashCardBinding  {
	private static final ViewDataBinding.IncludedLayouts sIncludes;
	private static final SparseIntArray sViewsWithIds;
	static {
		// Sets up 28 slots. The root in slot 0 holds one included layout, whose binding is stored
		// in slot 10.
		sIncludes = new ViewDataBinding.IncludedLayouts(28);
		sIncludes.setIncludes(0, new String[] {"view_flash_card_card_toolbar"}, new int[] {10}, new int[] {R.layout.view_flash_card_card_toolbar});
		// Slots 1 to 9 are not listed here and are filled from the layout's binding tags.
		sViewsWithIds = new SparseIntArray();
		sViewsWithIds.put(R.id.imageView4, 11);
		sViewsWithIds.put(R.id.nameTitleTextView, 12);
		sViewsWithIds.put(R.id.optionalTextView, 13);
		sViewsWithIds.put(R.id.contentIdTitleTextView, 14);
		sViewsWithIds.put(R.id.descTitleTextView, 15);
		sViewsWithIds.put(R.id.createByTitleTextView, 16);
		sViewsWithIds.put(R.id.updateDateTitleTextView, 17);
		sViewsWithIds.put(R.id.estimateTimeTitleTextView, 18);
		sViewsWithIds.put(R.id.minutesTextView, 19);
		sViewsWithIds.put(R.id.categoryTitleTextView, 20);
		sViewsWithIds.put(R.id.tagTitleTextView, 21);
		sViewsWithIds.put(R.id.statusTitleTextView, 22);
		sViewsWithIds.put(R.id.statusTextView, 23);
		sViewsWithIds.put(R.id.view2, 24);
		sViewsWithIds.put(R.id.bottomLayout, 25);
		sViewsWithIds.put(R.id.submitButton, 26);
		sViewsWithIds.put(R.id.goToMaterialButton, 27);
	}
	// views
	private final ConstraintLayout rootLayout;
	// dirty flag
	private  long mDirtyFlags = -1L;

	public FlashCardDetailBinding(DataBindingComponent bindingComponent, View root) {
		this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 28, sIncludes, sViewsWithIds));
	}
	private FlashCardDetailBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
		// Two observable slots: 0 for the toolbar binding and 1 for the model, matching the cases
		// in onFieldChange.
		super(bindingComponent, root, 2
				, (android.widget.LinearLayout) bindings[25]
				, (com.talsazo.hrd.custom.view.TextViewCustom) bindings[8]
				, (com.talsazo.hrd.custom.view.TextViewCustom) bindings[20]
				, (com.talsazo.hrd.custom.view.TextViewCustom) bindings[4]
				, (com.talsazo.hrd.custom.view.TextViewCustom) bindings[14]
				, (com.talsazo.hrd.custom.view.TextViewCustom) bindings[6]
				, (com.talsazo.hrd.custom.view.TextViewCustom) bindings[16]
				, (com.talsazo.hrd.custom.view.EditTextCustom) bindings[5]
				, (com.talsazo.hrd.custom.view.TextViewCustom) bindings[15]
				, (com.talsazo.hrd.custom.view.TextViewCustom) bindings[18]
				, (app.binding.ToolbarBinding) bindings[10]
				, (com.talsazo.hrd.custom.view.TextViewCustom) bindings[27]
				, (android.widget.ImageView) bindings[11]
				, (com.talsazo.hrd.custom.view.TextViewCustom) bindings[19]
				, (com.talsazo.hrd.custom.view.TextViewCustom) bindings[3]
				, (com.talsazo.hrd.custom.view.EditTextCustom) bindings[2]
				, (com.talsazo.hrd.custom.view.TextViewCustom) bindings[12]
				, (com.talsazo.hrd.custom.view.TextViewCustom) bindings[13]
				, (com.talsazo.hrd.custom.view.TextViewCustom) bindings[23]
				, (com.talsazo.hrd.custom.view.TextViewCustom) bindings[22]
				, (com.talsazo.hrd.custom.view.TextViewCustom) bindings[26]
				, (com.talsazo.hrd.custom.view.TextViewCustom) bindings[9]
				, (com.talsazo.hrd.custom.view.TextViewCustom) bindings[21]
				, (android.widget.ImageView) bindings[1]
				, (com.talsazo.hrd.custom.view.TextViewCustom) bindings[7]
				, (com.talsazo.hrd.custom.view.TextViewCustom) bindings[17]
				, (android.view.View) bindings[24]
		);
		this.nameText.setTag(null);
		this.contentIdText.setTag(null);
		this.optionalText.setTag(null);
		this.descEditText.setTag(null);
		// Links the included toolbar binding to this binding as its container.
		setContainedBinding(this.toolbarBinding);
		this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
		this.rootLayout.setTag(null);
		this.createByText.setTag(null);
		this.updateDateEditText.setTag(null);
		this.categoryText.setTag(null);
		this.statusImageView.setTag(null);
		this.tagText.setTag(null);
		setRootTag(root);
		invalidateAll();
	}

	/**
	 * @inheritDoc
	 */
	@Override
	protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
		switch (localFieldId) {
			case 0 :
				return onToolbarChanged((app.binding.ToolbarBinding) object, fieldId);
			case 1 :
				return onModelChanged((ContentItem) object, fieldId);
		}
		return false;
	}
	private boolean onToolbarChanged(app.binding.ToolbarBinding Toolbar, int fieldId) {
		switch (fieldId) {
			// Only whole-object notifications (field id 0) set the toolbar bit. Other ids return
			// false.
			case 0: {
				synchronized(this) {
					mDirtyFlags |= 0x1L;
				}
				return true;
			}
		}
		return false;
	}
	private boolean onModelChanged(ContentItem Model, int fieldId) {
		switch (fieldId) {
			case 0: {
				synchronized(this) {
					// Bit 0x2 is inside mask 0xa in executeBindings, so a model change refreshes
					// every model-driven view.
					mDirtyFlags |= 0x2L;
				}
				return true;
			}
		}
		return false;
	}

	@Override
	protected void executeBindings() {
		long dirtyFlags = 0;
		synchronized(this) {
			// Copies and clears the bits under the lock. Bits set by notifications during the pass
			// wait for the next pass.
			dirtyFlags = mDirtyFlags;
			mDirtyFlags = 0;
		}
		java.lang.String title = this.title;
		java.lang.String modelContentId = null;
		java.lang.String modelDescription = null;
		java.lang.String modelCategory = null;
		java.lang.String modelCreatedBy = null;
		java.lang.String modelTag = null;
		ContentItem model = this.model;
		java.lang.String modelOptionalText = null;
		java.lang.String modelName = null;
		java.lang.String modelImageUrl = null;

		// 0xa is 0x2 | 0x8: the model changed or everything was invalidated. Right after
		// invalidateAll the flags are 0x8, and 0x8 & 0xa is nonzero.
		if ((dirtyFlags & 0xaL) != 0) {


			// A null model leaves every string null, and the views below are still written with
			// those nulls.
			if (model != null) {
				// read model.contentId
				modelContentId = model.getContentId();
				// read model.description
				modelDescription = model.getDescription();
				// read model.category
				modelCategory = model.getCategory();
				// read model.createdBy
				modelCreatedBy = model.getCreatedBy();
				// read model.tag
				modelTag = model.getTag();
				// read model.name
				modelName = model.getName();
				// read model.optionalText
				modelOptionalText = model.getOptionalText();
				// read model.imageUrl
				modelImageUrl = model.getImageUrl();
			}
		}
		if ((dirtyFlags & 0xaL) != 0) {

				TextBindingAdapters.setText(this.nameText, modelName);
        TextBindingAdapters.setText(this.contentIdText, modelContentId);
        TextBindingAdapters.setText(this.optionalText, modelOptionalText);
        TextBindingAdapters.setText(this.descEditText, modelDescription);
        TextBindingAdapters.setText(this.createByText, modelCreatedBy);
        TextBindingAdapters.setText(this.categoryText, modelCategory);
        ImageLoader.load(this.statusImageView, modelImageUrl, null, null, false, false);
        TextBindingAdapters.setText(this.tagText, modelTag);
    }
		// The toolbar's show flags are constant, so they are set only on a full invalidation, not
		// on every model change.
		if ((dirtyFlags & 0x8L) != 0) {

				this.toolbarBinding.setShowBack(true);
        this.toolbarBinding.setShowMenu(true);
        this.toolbarBinding.setShowSearch(true);
		}
		// 0xc is 0x4 | 0x8. The title goes into updateDateEditText, which the base class took from
		// its titleEditText argument.
		if ((dirtyFlags & 0xcL) != 0) {

				TextBindingAdapters.setText(this.updateDateEditText, title);
      }
		// Runs after this binding's own updates, so the toolbar flags set above take effect in the
		// same pass.
		executeBindingsOn(toolbarBinding);
	}
	@Override
	public boolean setVariable(int variableId, Object variable) {
		// Returns false for every variable id.
		return false;
	}
	/**
	 * @inheritDoc
	 */
	@Override
	public boolean hasPendingBindings() {
		synchronized(this) {
			if (mDirtyFlags != 0) {
				return true;
			}
		}
		// Pending work in the included toolbar also counts, because executeBindings runs the
		// toolbar's pass.
		if (toolbarBinding.hasPendingBindings()) {
			return true;
		}
		return false;
	}
	/**
	 * @inheritDoc
	 */
	@Override
	public void invalidateAll() {
		synchronized(this) {
			// Assigns 0x8 and drops other pending bits. 0x8 alone matches all three masks (0xa,
			// 0x8 and 0xc), so no branch is skipped.
			mDirtyFlags = 0x8L;
		}
		// Invalidates the toolbar too, so executeBindingsOn fully rebinds it in the next pass.
		toolbarBinding.invalidateAll();
		requestRebind();
	}
}
