/*
 * Static bridge from CertificateDetailModule to the fragment's view model; the fragment is handed
 * on to the module untouched.
 */
package app.certificate;

import com.talsazo.hrd.ui.main.menu.mylibrary.electronic.certificate.detail.presenter.CertificateDetailFragment;
import com.talsazo.hrd.ui.main.menu.mylibrary.electronic.certificate.detail.presenter.CertificateDetailViewModel;
import dagger.internal.Preconditions;

/**
 * Hands out CertificateDetailModule.provideViewModel() after a null check.
 */
public final class CertificateDetailViewModelFactory {

    public static CertificateDetailViewModel provideViewModel(final CertificateDetailModule module, final CertificateDetailFragment fragment) {
        // checkNotNull throws a NullPointerException when the module returns null, so callers
        // never receive a null view model.
        return Preconditions.checkNotNull(module.provideViewModel(fragment));
    }
}
