/*
 * Gets an EcerCertificateFragment from the module as its InternalCertificateView.
 */
package app.mylibrary.certificate;

import com.talsazo.hrd.ui.main.menu.mylibrary.ecer.certificate.presenter.viewpager.internal.presenter.EcerCertificateFragment;
import com.talsazo.hrd.ui.main.menu.mylibrary.ecer.certificate.presenter.viewpager.internal.presenter.InternalCertificateView;
import dagger.internal.Preconditions;

/**
 * Hands out CertificateModule.provideView() after a null check.
 */
public final class InternalViewFactory {

    public static InternalCertificateView provideView(final CertificateModule module, final EcerCertificateFragment fragment) {
        // Dagger's checkNotNull throws a NullPointerException if the module returns null, so
        // callers never get a null view.
        return Preconditions.checkNotNull(module.provideView(fragment));
    }
}
