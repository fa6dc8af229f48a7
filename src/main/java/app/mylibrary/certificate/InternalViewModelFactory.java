/*
 * Asks the module for the EcerCertificateViewModel belonging to a given EcerCertificateFragment.
 */
package app.mylibrary.certificate;

import com.talsazo.hrd.ui.main.menu.mylibrary.ecer.certificate.presenter.viewpager.internal.presenter.EcerCertificateFragment;
import com.talsazo.hrd.ui.main.menu.mylibrary.ecer.certificate.presenter.viewpager.internal.presenter.EcerCertificateViewModel;
import dagger.internal.Preconditions;

/**
 * Hands out CertificateModule.provideCertificateViewModel() after a null check.
 */
public final class InternalViewModelFactory {

    public static EcerCertificateViewModel provideViewModel(final CertificateModule module, final EcerCertificateFragment fragment) {
        // Dagger's checkNotNull throws a NullPointerException if the module returns null, so
        // callers never get a null view model.
        return Preconditions.checkNotNull(module.provideCertificateViewModel(fragment));
    }
}
