/*
 * Passes an ObsaRenInternalPresenter through the module, which returns it typed as
 * InternalCertificatePresenter.
 */
package app.mylibrary.certificate;

import com.talsazo.hrd.ui.main.menu.mylibrary.ecer.certificate.presenter.viewpager.internal.presenter.InternalCertificatePresenter;
import com.talsazo.hrd.ui.main.menu.mylibrary.ecer.certificate.presenter.viewpager.internal.presenter.ObsaRenInternalPresenter;
import dagger.internal.Preconditions;

/**
 * Hands out CertificateModule.providePresenter() after a null check.
 */
public final class InternalPresenterFactory {

    public static InternalCertificatePresenter provideInternalPresenter(final CertificateModule module, final ObsaRenInternalPresenter presenter) {
        // Dagger's checkNotNull throws a NullPointerException if the module returns null, so
        // callers never get a null presenter.
        return Preconditions.checkNotNull(module.providePresenter(presenter));
    }
}
