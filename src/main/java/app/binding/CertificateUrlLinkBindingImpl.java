/*
 * Binds an UrlLinkCertificatePresenter to a URL-link certificate form. Construction maps the view
 * tree into eighteen slots, passes most views to the superclass, keeps four views here, clears
 * binding tags and queues a first pass. setPresenter registers the presenter as observable slot 0.
 * Both setPresenter and a presenter notification with field id 0 set bit 0 of mDirtyFlags.
 * executeBindings then reads eleven strings from the presenter and writes them to view texts and
 * hints.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.talsazo.bki.R;
import com.talsazo.hrd.custom.view.ButtonCustom;
import com.talsazo.hrd.custom.view.EditTextCustom;
import com.talsazo.hrd.custom.view.TextViewCustom;
import com.talsazo.hrd.ui.main.menu.mylibrary.electronic.certificate.addecertificate.urllink.presenter.UrlLinkCertificatePresenter;

public class CertificateUrlLinkBindingImpl extends UrlLinkBinding   {

    /**
     * With sIncludes null, mapBindings resolves no included layouts through a table. The toolbar
     * include is instead located by id and bound in the constructor.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes;

    private static final SparseIntArray sViewsWithIds;


    // views

    private final ConstraintLayout rootLayout;

    private final TextViewCustom urlTextView;

    private final TextViewCustom linkTextView;

    private final TextViewCustom hintTextView;

    /**
     * Bit 0 means the presenter was set or notified, and bit 1 means invalidateAll. Starting at -1
     * sets every bit, so a new binding reports pending work.
     */
    private long mDirtyFlags = -1L;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();

        // Slots 16 and 17 are found by view id rather than by binding tag, so the constructor
        // clears no tag on them.
        sViewsWithIds.put(R.id.toolbarLayout, 16);

        sViewsWithIds.put(R.id.cancelButton, 17);

    }


    public CertificateUrlLinkBindingImpl(DataBindingComponent bindable, View root) {

        // Eighteen slots cover indexes 0 to 17; the highest slot is the cancel button at 17.
        this(bindable, root, ViewDataBinding.mapBindings(bindable, root, 18, sIncludes,

                sViewsWithIds));

    }

    private boolean onPresenterChange(UrlLinkCertificatePresenter presenter, int fieldId) {

        // Only field id 0 marks the binding dirty and returns true. Any other property id from the
        // presenter is ignored and causes no rebind.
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

    public void setPresenter(UrlLinkCertificatePresenter presenter) {

        // Moves the slot 0 listener onto the new presenter, so notifications from a replaced
        // presenter no longer reach onFieldChange.
        updateRegistration(0, presenter);


        this.mPresenter = presenter;

        synchronized (this) {

            mDirtyFlags |= 0b1L;

        }

        notifyPropertyChanged(15);



        // requestRebind queues executeBindings instead of running it now, so several changes
        // before the next frame share one pass.
        super.requestRebind();

    }

    @Override

    protected void executeBindings() {

        long dirtyFlags = 0;

        // Copies and resets the flags under the same lock the setters use. Bits set while views
        // are being written are kept for the next pass.
        synchronized (this) {

            dirtyFlags = mDirtyFlags;

            mDirtyFlags = 0;

        }



        UrlLinkCertificatePresenter presenter = this.mPresenter;



        String presenterGetLinkText = null;

        String presenterGetFileNameText = null;

        String presenterGetSubmitText = null;

        String presenterGetDescText = null;

        String presenterGetTitleText = null;

        String presenterGetIsUrlInputHint = null;

        String presenterGetIsRemarkInputHint = null;

        String presenterGetUrl = null;

        String presenterGetIsUrlInputHintFull = null;

        String presenterGetSize = null;

        String presenterGetLink = null;

        // Either bit passes the 0b11 mask, so setPresenter (0b1) and invalidateAll (0b10) both
        // cause all eleven getters to be read. With a null presenter every local stays null, and
        // each view gets a null text or hint.
        if ((dirtyFlags & 0b11L) != 0) {


            if (presenter != null) {

                // read presenter.getLinkText()

                presenterGetLinkText = presenter.getRemarkHint();

                // read presenter.getFileNameText()

                presenterGetFileNameText = presenter.getNameHint();

                // read presenter.getSubmitText()

                presenterGetSubmitText = presenter.getSaveText();

                // read presenter.getDescText()

                presenterGetDescText = presenter.getCharacterLimit();

                // read presenter.getTitleText()

                presenterGetTitleText = presenter.getUrlLabel();

                // read presenter.getUrlInputHint()

                presenterGetIsUrlInputHint = presenter.getLinkHint();

                // read presenter.getRemarkInputHint()

                presenterGetIsRemarkInputHint = presenter.getContentHint();

                // read presenter.getUrl()

                presenterGetUrl = presenter.getUrlCount();

                // read presenter.getUrlInputHintFull()

                presenterGetIsUrlInputHintFull = presenter.getNameCount();

                // read presenter.getSize()

                presenterGetSize = presenter.getNameLabel();

                // read presenter.getLink()

                presenterGetLink = presenter.getRemarkCount();

            }

        }

        // batch finished

        if ((dirtyFlags & 0b11L) != 0) {


            // Some values go to more than one view. getCharacterLimit goes to descText, dateText
            // and noteText; getNameHint becomes nameInput's hint and fileNameText's text;
            // getRemarkHint becomes linkText's text and remarkInput's hint.
            // TextViewBindingAdapter.setText skips a view whose text already matches, while
            // setHint always writes.
            this.urlInput.setHint(presenterGetIsUrlInputHint);

            TextViewBindingAdapter.setText(this.titleText, presenterGetTitleText);

            TextViewBindingAdapter.setText(this.descText, presenterGetDescText);

            TextViewBindingAdapter.setText(this.linkText, presenterGetLinkText);

            TextViewBindingAdapter.setText(this.urlTextView, presenterGetUrl);

            TextViewBindingAdapter.setText(this.linkTextView, presenterGetLink);

            TextViewBindingAdapter.setText(this.hintTextView, presenterGetIsUrlInputHintFull);

            this.nameInput.setHint(presenterGetFileNameText);

            TextViewBindingAdapter.setText(this.fileNameText, presenterGetFileNameText);

            TextViewBindingAdapter.setText(this.sizeText, presenterGetSize);

            TextViewBindingAdapter.setText(this.dateText, presenterGetDescText);

            TextViewBindingAdapter.setText(this.submitButton, presenterGetSubmitText);

            this.remarkInput.setHint(presenterGetLinkText);

            TextViewBindingAdapter.setText(this.hintText, presenterGetIsRemarkInputHint);

            TextViewBindingAdapter.setText(this.noteText, presenterGetDescText);

        }

    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Returns false for every id, so a generic setVariable call never sets the presenter;
        // callers use setPresenter instead.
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

            // Assigns bit 1 and drops any pending bit 0. Nothing is lost, because bit 1 alone
            // passes the 0b11 mask and all views are rewritten.
            mDirtyFlags = 0b10L;

        }

        requestRebind();

    }

    @Override

    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {

        // Local field 0 is the presenter registered in setPresenter. With localFieldCount 1 there
        // is no other slot.
        switch (localFieldId) {

            case 0 :

                return onPresenterChange((UrlLinkCertificatePresenter) object, fieldId);

        }

        return false;

    }

    private CertificateUrlLinkBindingImpl(DataBindingComponent bindable, View root, Object[] bindings) {

        // localFieldCount 1 matches the single slot used by updateRegistration. Slot 16 holds the
        // included toolbar's root view; if that view is absent, null is passed instead of a
        // toolbar binding.
        super(bindable, root, 1

                , (ButtonCustom) bindings[17]

                , (EditTextCustom) bindings[12]

                , (TextViewCustom) bindings[11]

                , (TextViewCustom) bindings[14]

                , (TextViewCustom) bindings[3]

                , (EditTextCustom) bindings[7]

                , (TextViewCustom) bindings[8]

                , (TextViewCustom) bindings[6]

                , (TextViewCustom) bindings[10]

                , (ButtonCustom) bindings[15]

                , bindings[16] != null ? AppBarToolbarBinding.bind((View) bindings[16]) : null

                , (EditTextCustom) bindings[2]

                , (TextViewCustom) bindings[1]

                , (TextViewCustom) bindings[5]

        );

        // Clears the binding tags from the layout out of the views' own tags. The binding itself
        // is attached to the root by setRootTag.
        this.urlInput.setTag(null);

        this.titleText.setTag(null);

        this.descText.setTag(null);

        this.linkText.setTag(null);

        // The root and these three text views are held by this class rather than passed to the
        // superclass.
        this.rootLayout = (ConstraintLayout) bindings[0];

        this.rootLayout.setTag(null);

        this.urlTextView = (TextViewCustom) bindings[13];

        this.urlTextView.setTag(null);

        this.linkTextView = (TextViewCustom) bindings[4];

        this.linkTextView.setTag(null);

        this.hintTextView = (TextViewCustom) bindings[9];

        this.hintTextView.setTag(null);

        this.nameInput.setTag(null);

        this.fileNameText.setTag(null);

        this.sizeText.setTag(null);

        this.dateText.setTag(null);

        this.submitButton.setTag(null);

        this.remarkInput.setTag(null);

        this.hintText.setTag(null);

        this.noteText.setTag(null);

        setRootTag(root);

        // Queues the first pass so every view is written, even before a presenter is set.
        invalidateAll();

    }

}
