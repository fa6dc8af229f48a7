/*
 * Static provider: calls provideView on the module and returns the result through
 * Preconditions.checkNotNull, which throws NullPointerException if it is null.
 */
package obsaren;

import com.talsazo.hrd.ui.main.menu.mylibrary.electronic.certificate.presenter.CertificateFragment;
import com.talsazo.hrd.ui.main.menu.mylibrary.electronic.certificate.presenter.CertificateView;
import dagger.internal.Preconditions;

/**
 * Hands out ObsaRenModule.provideView() after a null check.
 */
public final class CertificateViewFactory {

    public static CertificateView provideView(final ObsaRenModule module, final CertificateFragment fragment) {
        return Preconditions.checkNotNull(module.provideView(fragment));
    }
}
