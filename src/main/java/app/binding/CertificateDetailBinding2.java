/*
 * Fills the certificate detail screen from a CertificateDetailViewModel and the certificate it
 * holds, and drives an included title bar. setPresenter registers the presenter for change
 * callbacks, marks it dirty and requests a rebind. executeBindings then reads the presenter and
 * its certificate once and derives two visibilities. It writes all text, the image and the
 * visibilities, and finally runs the title bar's own pending bindings. Dirty bits are 0x1 for a
 * title bar change, 0x2 for the presenter and 0x4 for a full refresh; only 0x2 and 0x4 redraw this
 * screen's own views.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.talsazo.bki.R;
import com.talsazo.hrd.custom.view.ButtonCustom;
import com.talsazo.hrd.custom.view.TextViewCustom;
import com.talsazo.hrd.ui.main.menu.mylibrary.electronic.certificate.detail.presenter.CertificateDetailViewModel;

import extensions.ImageLoader;
import app.upload2.CertificateItem;

public class CertificateDetailBinding2 extends CertificateDetailBaseBinding  {

    /**
     * There are ten binding slots. The root in slot 0 includes view_toolbar_layout, whose binding
     * lands in slot 8.
     */
    private static final ViewDataBinding.IncludedLayouts includes = new ViewDataBinding.IncludedLayouts(10);
    private static final SparseIntArray viewsWithIds;
    static {
        includes.setIncludes(0
            , new String[] {"view_toolbar_layout"}
            , new int[] {8}
            , new int[] {R.layout.view_toolbar_layout});
        viewsWithIds = new SparseIntArray();
        // The header line is found by id and placed in slot 9.
        viewsWithIds.put(R.id.lineHeader, 9);
    }

    // views
    private final ConstraintLayout rootLayout;

    private long mDirtyFlags = -1;


    public CertificateDetailBinding2(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, includes, viewsWithIds));
    }

    /**
     * The 2 passed up is the number of observed objects: local field 0 is the title bar and 1 is
     * the presenter, matching the switch in onFieldChange.
     */
    private CertificateDetailBinding2(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 2
            , (TextViewCustom) bindings[5]
            , (TextViewCustom) bindings[4]
            , (TextViewCustom) bindings[7]
            , (TextViewCustom) bindings[6]
            , (ButtonCustom) bindings[3]
            , (AppCompatImageView) bindings[2]
            , (TextViewCustom) bindings[1]
            , (View) bindings[9]
            , (TitleBarBaseBinding) bindings[8]
            );
        this.nameView.setTag(null);
        this.subtitleView.setTag(null);
        this.descriptionView.setTag(null);
        this.statusView.setTag(null);
        this.actionButton.setTag(null);
        this.iconView.setTag(null);
        this.dateView.setTag(null);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        // Registers the title bar as a child binding of this one.
        this.setContainedBinding(this.toolbarBinding);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x4L;
        }
        // A full refresh also refreshes the child, and hasPendingBindings below also reports the
        // child's pending work.
        toolbarBinding.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (toolbarBinding.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot given to updateRegistration. In both handlers only fieldId 0
        // sets a dirty bit and returns true; any other field id is ignored.
        switch (localFieldId) {
            case 0 :
                return onChangeIncludedToolbar((TitleBarBaseBinding) object, fieldId);
            case 1 :
                return onChangePresenter((CertificateDetailViewModel) object, fieldId);
        }
        return false;
    }
    /**
     * Sets 0x1, which no mask in executeBindings tests, so this bit alone does not rewrite this
     * screen's views.
     */
    private boolean onChangeIncludedToolbar(TitleBarBaseBinding IncludedToolbar, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangePresenter(CertificateDetailViewModel Presenter, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void setPresenter(CertificateDetailViewModel Presenter) {
        // Uses slot 1, so later change callbacks from this presenter arrive in onFieldChange as
        // localFieldId 1.
        updateRegistration(1, Presenter);
        this.mPresenter = Presenter;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(15);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        // Copying and clearing under the lock means changes arriving during this pass schedule
        // another one.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        CertificateDetailViewModel presenter = mPresenter;
        int subtitleVisibility = 0;
        java.lang.String certificateName = null;
        java.lang.String presenterContent;
        java.lang.String presenterDownloadText;
        java.lang.String certificateDate;
        java.lang.String certificateImage;
        java.lang.String certificateOfficer;
        java.lang.String presenterDescription;
        int statusVisibility;

        // Runs when the presenter changed or a full refresh is pending. With a null presenter, or
        // a presenter without a certificate, every text and image value below becomes null.
        if ((dirtyFlags & 0x6L) != 0) {
                CertificateItem presenterCertificate;
                if (presenter != null) {
                    // read presenter.certificate
                    presenterCertificate = presenter.getCertificate();
                    presenterContent = presenter.getContent();
                    presenterDownloadText = presenter.getDownloadText();
                    presenterDescription = presenter.getDescription();
                }
                else {
                    presenterDescription = null;
                    presenterCertificate = null;
                    presenterContent = null;
                    presenterDownloadText = null;
                }

                if (presenterCertificate != null) {
                    certificateName = presenterCertificate.getName();
                    certificateDate = presenterCertificate.getDate();
                    certificateImage = presenterCertificate.getImageUrl();
                    certificateOfficer = presenterCertificate.getOfficer();
                }
                else {
                    certificateOfficer = null;
                    certificateDate = null;
                    certificateImage = null;
                }

                // a missing name counts as not empty
                boolean nameEmpty;
                if (certificateName != null) {
                    nameEmpty = certificateName.isEmpty();
                }
                else {
                    nameEmpty = false;
                }
            if((dirtyFlags & 0x6L) != 0) {
                dirtyFlags |= nameEmpty ? 0x10L : 0x8L;
            }
                boolean officerEmpty;
                if (certificateOfficer != null) {
                    officerEmpty = certificateOfficer.isEmpty();
                }
                else {
                    officerEmpty = false;
                }
            if((dirtyFlags & 0x6L) != 0) {
                dirtyFlags |= officerEmpty ? 0x40L : 0x20L;
            }
                // Name emptiness sets the subtitle view's visibility, not the name view's. An
                // empty name ("") makes subtitleView GONE; any other value, including null, leaves
                // it VISIBLE.
                int nameVisibility = nameEmpty ? View.GONE : View.VISIBLE;
                // subtitleVisibility starts at 0 (VISIBLE) and holds the officer result until it
                // is moved into statusVisibility. So an empty officer ("") makes statusView GONE,
                // and a null or non-empty officer leaves it VISIBLE.
                if (officerEmpty) {
                    subtitleVisibility = View.GONE;
                }
                statusVisibility = subtitleVisibility;
                subtitleVisibility = nameVisibility;
        }
        else {
            // Reached when only the title bar bit is set. These nulls are never written, because
            // the same mask guards the setters below.
            certificateOfficer = null;
            presenterContent = null;
            presenterDescription = null;
            presenterDownloadText = null;
            certificateDate = null;
            certificateImage = null;
            statusVisibility = 0;
        }
        if ((dirtyFlags & 0x6L) != 0) {
            // descriptionView shows the certificate's officer, while statusView shows the
            // presenter's description.
            TextViewBindingAdapter.setText(this.nameView, certificateName);
            TextViewBindingAdapter.setText(this.subtitleView, presenterContent);
            this.subtitleView.setVisibility(subtitleVisibility);
            TextViewBindingAdapter.setText(this.descriptionView, certificateOfficer);
            TextViewBindingAdapter.setText(this.statusView, presenterDescription);
            this.statusView.setVisibility(statusVisibility);
            TextViewBindingAdapter.setText(this.actionButton, presenterDownloadText);
            // Loads the certificate's image URL into the icon; the URL is null when there is no
            // certificate.
            ImageLoader.loadImage(this.iconView, certificateImage, null, null, false, false);
            TextViewBindingAdapter.setText(this.dateView, certificateDate);
        }
        // Runs on every pass, including one triggered only by the title bar bit.
        executeBindingsOn(toolbarBinding);
    }
}
