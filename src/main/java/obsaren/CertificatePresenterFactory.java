/*
 * Static provider: calls providePresenter on the module and returns the result through
 * Preconditions.checkNotNull, which throws NullPointerException if the module returns null.
 */
package obsaren;

import com.talsazo.hrd.ui.main.menu.mylibrary.electronic.certificate.presenter.CertificatePresenter;
import com.talsazo.hrd.ui.main.menu.mylibrary.electronic.certificate.presenter.ObsaRenPresenter;
import dagger.internal.Preconditions;

/**
 * Hands out ObsaRenModule.providePresenter() after a null check.
 */
public final class CertificatePresenterFactory {

    public static CertificatePresenter providePresenter(final ObsaRenModule module, final ObsaRenPresenter presenter) {
        return Preconditions.checkNotNull(module.providePresenter(presenter));
    }
}
