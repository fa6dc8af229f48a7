/*
 * Binds a content-detail layout to a ContentItem and a separate title string. The constructor
 * collects the layout's views into a 52-slot array with mapBindings and passes them to the
 * CertificateDetailBinding constructor. A long bitmask, read and written under synchronized(this),
 * records what has changed. invalidateAll and change notifications from the observed item set bits
 * and request a rebind. executeBindings then takes and clears the mask, reads the item's strings
 * and writes them, along with the title, into the views through TextBindingAdapters.setText.
 */
package app.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.talsazo.bki.R;

import model.ContentItem;
import adapter.TextBindingAdapters;

/**
 * Fields such as titleTextView, emptyView, mTitle and mViewModel are not declared here, so they
 * are inherited; the superclass constructor receives every mapped view.
 */
public class ContentDetailBinding extends CertificateDetailBinding {
    /**
     * No included layouts are passed to mapBindings, so the toolbar include in slot 13 is bound by
     * hand in the constructor.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts includes;
    @Nullable
    private static final android.util.SparseIntArray viewIdMap;

    static {
        includes = null;
        // Each view found by one of these ids is placed at the given slot of the bindings array
        // that the constructor reads back; 51 is the highest slot, which matches the array size of
        // 52.
        viewIdMap = new android.util.SparseIntArray();
        viewIdMap.put(R.id.includeToolBar, 13);
        viewIdMap.put(R.id.frameLayout, 14);
        viewIdMap.put(R.id.layoutImage, 15);
        viewIdMap.put(R.id.thumbImageView, 16);
        viewIdMap.put(R.id.imgUpload, 17);
        viewIdMap.put(R.id.nameTitleTextView, 18);
        viewIdMap.put(R.id.optionalTextView, 19);
        viewIdMap.put(R.id.viewWarning, 20);
        viewIdMap.put(R.id.tvEmojiValidate, 21);
        viewIdMap.put(R.id.contentIdTitleTextView, 22);
        viewIdMap.put(R.id.descTitleTextView, 23);
        viewIdMap.put(R.id.viewWarningEmoji2, 24);
        viewIdMap.put(R.id.tvWarningEmoji, 25);
        viewIdMap.put(R.id.createByTitleTextView, 26);
        viewIdMap.put(R.id.updateDateTitleTextView, 27);
        viewIdMap.put(R.id.estimateTimeTitleTextView, 28);
        viewIdMap.put(R.id.layoutEstimateTime, 29);
        viewIdMap.put(R.id.imgMinusTime, 30);
        viewIdMap.put(R.id.tvEstimateTime, 31);
        viewIdMap.put(R.id.imgPlusTime, 32);
        viewIdMap.put(R.id.minutesTextView, 33);
        viewIdMap.put(R.id.categoryTitleTextView, 34);
        viewIdMap.put(R.id.tagTitleTextView, 35);
        viewIdMap.put(R.id.tvTagRequire, 36);
        viewIdMap.put(R.id.layoutTag, 37);
        viewIdMap.put(R.id.tvTagSelect, 38);
        viewIdMap.put(R.id.layoutFlexboxItemTag, 39);
        viewIdMap.put(R.id.statusTitleTextView, 40);
        viewIdMap.put(R.id.layoutStatus, 41);
        viewIdMap.put(R.id.imgStatus, 42);
        viewIdMap.put(R.id.statusTextView, 43);
        viewIdMap.put(R.id.requestStatusTitleTextView, 44);
        viewIdMap.put(R.id.requestStatusTextView, 45);
        viewIdMap.put(R.id.layoutRequestStatus, 46);
        viewIdMap.put(R.id.tvStatusDesc, 47);
        viewIdMap.put(R.id.view2, 48);
        viewIdMap.put(R.id.bottomLayout, 49);
        viewIdMap.put(R.id.submitButton, 50);
        viewIdMap.put(R.id.goToMaterialButton, 51);
    }

    /**
     * All bits start set, but the constructor's call to invalidateAll replaces this with exactly
     * 0x4 before any binding runs.
     */
    private long mDirtyFlags = -1L;
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;

    public ContentDetailBinding(@NonNull androidx.databinding.DataBindingComponent bindingComponent,
                                @NonNull View root) {
        // mapBindings walks the root and fills an array of 52 views, indices 0 to 51; slots 0 to
        // 12 have no id mapping here and carry the root and the views that text is bound into.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 52,
                includes, viewIdMap));
    }

    private ContentDetailBinding(androidx.databinding.DataBindingComponent bindingComponent,
                                 View root,
                                 Object[] bindings) {
        // A localFieldCount of 1 gives one observable slot, index 0, which onFieldChange routes to
        // onChangeItem; the include is bound only when slot 13 holds a view, otherwise null is
        // passed on.
        super(bindingComponent, root, 1
                , (android.widget.LinearLayout) bindings[49] // R.id.bottomLayout
                , (com.talsazo.hrd.custom.view.TextViewCustom) bindings[11]
                , (com.talsazo.hrd.custom.view.TextViewCustom) bindings[34] // R.id.categoryTitleTextView
                , (com.talsazo.hrd.custom.view.TextViewCustom) bindings[5]
                , (com.talsazo.hrd.custom.view.TextViewCustom) bindings[22] // R.id.contentIdTitleTextView
                , (com.talsazo.hrd.custom.view.TextViewCustom) bindings[8]
                , (com.talsazo.hrd.custom.view.TextViewCustom) bindings[26] // R.id.createByTitleTextView
                , (com.talsazo.hrd.custom.view.EditTextCustom) bindings[6]
                , (com.talsazo.hrd.custom.view.TextViewCustom) bindings[23] // R.id.descTitleTextView
                , (com.talsazo.hrd.custom.view.TextViewCustom) bindings[7]
                , (com.talsazo.hrd.custom.view.TextViewCustom) bindings[28] // R.id.estimateTimeTitleTextView
                , (android.widget.FrameLayout) bindings[14] // R.id.frameLayout
                , (com.talsazo.hrd.custom.view.TextViewCustom) bindings[51] // R.id.goToMaterialButton
                , (android.widget.ImageView) bindings[30] // R.id.imgMinusTime
                , (android.widget.ImageView) bindings[32] // R.id.imgPlusTime
                , (android.widget.ImageView) bindings[42] // R.id.imgStatus
                , (android.widget.ImageView) bindings[17] // R.id.imgUpload
                , bindings[13] != null ? AppBarToolbarBinding.bind((android.view.View) bindings[13]) : null // R.id.includeToolBar
                , (android.widget.LinearLayout) bindings[29] // R.id.layoutEstimateTime
                , (com.google.android.flexbox.FlexboxLayout) bindings[39] // R.id.layoutFlexboxItemTag
                , (androidx.cardview.widget.CardView) bindings[15] // R.id.layoutImage
                , (android.widget.LinearLayout) bindings[46] // R.id.layoutRequestStatus
                , (android.widget.LinearLayout) bindings[41] // R.id.layoutStatus
                , (android.widget.LinearLayout) bindings[37] // R.id.layoutTag
                , (com.santalu.emptyview.EmptyView) bindings[1]
                , (com.talsazo.hrd.custom.view.TextViewCustom) bindings[33] // R.id.minutesTextView
                , (com.talsazo.hrd.custom.view.TextViewCustom) bindings[3]
                , (com.talsazo.hrd.custom.view.EditTextCustom) bindings[2]
                , (com.talsazo.hrd.custom.view.TextViewCustom) bindings[18] // R.id.nameTitleTextView
                , (com.talsazo.hrd.custom.view.TextViewCustom) bindings[19] // R.id.optionalTextView
                , (com.talsazo.hrd.custom.view.TextViewCustom) bindings[45] // R.id.requestStatusTextView
                , (com.talsazo.hrd.custom.view.TextViewCustom) bindings[44] // R.id.requestStatusTitleTextView
                , (com.talsazo.hrd.custom.view.TextViewCustom) bindings[12]
                , (com.talsazo.hrd.custom.view.TextViewCustom) bindings[4]
                , (com.talsazo.hrd.custom.view.TextViewCustom) bindings[43] // R.id.statusTextView
                , (com.talsazo.hrd.custom.view.TextViewCustom) bindings[40] // R.id.statusTitleTextView
                , (com.talsazo.hrd.custom.view.TextViewCustom) bindings[50] // R.id.submitButton
                , (com.talsazo.hrd.custom.view.TextViewCustom) bindings[35] // R.id.tagTitleTextView
                , (android.widget.ImageView) bindings[16] // R.id.thumbImageView
                , (com.talsazo.hrd.custom.view.TextViewCustom) bindings[21] // R.id.tvEmojiValidate
                , (com.talsazo.hrd.custom.view.TextViewCustom) bindings[31] // R.id.tvEstimateTime
                , (com.talsazo.hrd.custom.view.TextViewCustom) bindings[47] // R.id.tvStatusDesc
                , (com.talsazo.hrd.custom.view.TextViewCustom) bindings[36] // R.id.tvTagRequire
                , (com.talsazo.hrd.custom.view.TextViewCustom) bindings[38] // R.id.tvTagSelect
                , (com.talsazo.hrd.custom.view.TextViewCustom) bindings[25] // R.id.tvWarningEmoji
                , (com.talsazo.hrd.custom.view.TextViewCustom) bindings[10]
                , (com.talsazo.hrd.custom.view.TextViewCustom) bindings[9]
                , (com.talsazo.hrd.custom.view.TextViewCustom) bindings[27] // R.id.updateDateTitleTextView
                , (android.view.View) bindings[48] // R.id.view2
                , (androidx.constraintlayout.widget.ConstraintLayout) bindings[20] // R.id.viewWarning
                , (androidx.constraintlayout.widget.ConstraintLayout) bindings[24] // R.id.viewWarningEmoji2
        );


        // The tags that let mapBindings locate these views are cleared once the views sit in the
        // array, which leaves the views' tags unset.
        this.titleTextView.setTag(null);
        this.scoreTextView.setTag(null);
        this.sectionTextView.setTag(null);
        this.inputEditText.setTag(null);
        this.statusTextView.setTag(null);
        this.emptyView.setTag(null);
        // Slot 0 of the mapped array is the layout's root ConstraintLayout.
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.dateTextView.setTag(null);
        this.noteEditText.setTag(null);
        this.countTextView.setTag(null);
        this.amountTextView.setTag(null);
        this.labelTextView.setTag(null);
        this.valueTextView.setTag(null);
        // bind root tag
        setRootTag(root);
        // invalidates binding data
        invalidateAll();
    }

    /**
     * Sets the mask to exactly 0x4, discarding other bits; 0x4 matches both masks in
     * executeBindings (0x4 & 5 = 4, 0x4 & 6 = 4), so the next pass refreshes every bound view.
     */
    @Override
    public void invalidateAll() {
        // The mask is guarded by this object's lock because change callbacks and executeBindings
        // can touch it from different calls.
        synchronized (this) {
            mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    /**
     * No variable id is accepted here, so the generic setVariable path always reports false.
     */
    @Override
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }

    /**
     * Whether any bound value still needs to be applied.
     */
    @Override
    public boolean hasPendingBindings() {
        // A nonzero mask means at least one change has not yet reached the views.
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    /**
     * Decides whether a change of an observed object needs a rebind.
     *
     * @param localFieldId the index of the observed local field
     * @param object       the observed object
     * @param fieldId      the id of the changed bindable property
     * @return true if the change marks this binding dirty
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object,
                                    int fieldId) {
        // Only local field 0, the observed item, can mark this binding dirty; any other index
        // returns false.
        switch (localFieldId) {
            case 0:
                return onChangeItem(((ContentItem) object), fieldId);
        }
        return false;
    }

    /**
     * Example: after invalidateAll the mask is 0x4, so both blocks run; after only an item change
     * it is 0x1, so 0x1 & 5 = 1 updates the item views while 0x1 & 6 = 0 leaves noteEditText
     * alone.
     */
    @Override
    protected void executeBindings() {
        // bindings data
        long dirtyFlags;
        // titleTextView's text value
        String contentTitle = null;
        // ContentItem's item field value
        ContentItem contentItem = null;
        // scoreTextView's text value
        String scoreTextViewText = null;
        // inputEditText's text value
        String inputEditTextText = null;
        // sectionTextView's text value
        String sectionTextViewText = null;
        // text of statusTextView, dateTextView, countTextView and amountTextView
        String statusTextViewText = null;
        // noteEditText's text value
        String noteEditTextText = null;
        // text of labelTextView and valueTextView
        String valueTextViewText = null;
        // The mask is copied and zeroed under the lock, so a change that arrives while views are
        // being written sets fresh bits for a later pass instead of being swallowed by this one.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // noteEditText's text value (from the title variable)
        noteEditTextText = mTitle;
        // ContentItem (from the item variable)
        contentItem = mViewModel;
        // Mask 5 covers bit 0x1 (item changed) and bit 0x4 (full rebind); when the item is null
        // every string stays null and the views are set with null.
        if ((dirtyFlags & 5L) != 0) {

            if (contentItem != null) {
                // read contentItem.getStatus()
                statusTextViewText = contentItem.getStatus();
                // read contentItem.getTitle()
                contentTitle = contentItem.getTitle();
                // read contentItem.getSection()
                sectionTextViewText = contentItem.getSection();
                // read contentItem.getInput()
                inputEditTextText = contentItem.getInput();
                // read contentItem.getScore()
                scoreTextViewText = contentItem.getScore();
                // read contentItem.getValue()
                valueTextViewText = contentItem.getValue();
            }
        }
        if ((dirtyFlags & 5L) != 0) {

            TextBindingAdapters.setText(this.titleTextView, contentTitle);
            TextBindingAdapters.setText(this.scoreTextView, scoreTextViewText);
            TextBindingAdapters.setText(this.sectionTextView, sectionTextViewText);
            TextBindingAdapters.setText(this.inputEditText, inputEditTextText);
            TextBindingAdapters.setText(this.statusTextView, statusTextViewText);
            // The same status string is written into statusTextView, dateTextView, countTextView
            // and amountTextView, and the value string into both labelTextView and valueTextView.
            TextBindingAdapters.setText(this.dateTextView, statusTextViewText);
            TextBindingAdapters.setText(this.countTextView, statusTextViewText);
            TextBindingAdapters.setText(this.amountTextView, statusTextViewText);
            TextBindingAdapters.setText(this.labelTextView, valueTextViewText);
            TextBindingAdapters.setText(this.valueTextView, valueTextViewText);
        }
        // Mask 6 covers bit 0x2 and the full-rebind bit 0x4, so the title is written on a full
        // rebind and never by an item change alone.
        if ((dirtyFlags & 6L) != 0) {

            TextBindingAdapters.setText(this.noteEditText, noteEditTextText);
        }
    }


    /**
     * Marks the binding dirty when the observed item reports a change of all its properties.
     *
     * @param changedProperty the observed item
     * @param fieldId         the id of the changed bindable property
     * @return true if the change marks this binding dirty, else false
     */
    private boolean onChangeItem(ContentItem changedProperty, int fieldId) {
        // Only property id 0 sets bit 0x1 and returns true; notices for any other property id
        // return false and cause no rebind.
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }
}
