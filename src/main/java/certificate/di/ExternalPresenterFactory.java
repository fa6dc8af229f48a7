/*
 * Exposes the external certificate page's presenter to the dependency graph.
 */
package certificate.di;

import com.talsazo.hrd.ui.main.menu.mylibrary.electronic.certificate.presenter.viewpager.external.presenter.ExternalCertificatePresenter;
import com.talsazo.hrd.ui.main.menu.mylibrary.electronic.certificate.presenter.viewpager.external.presenter.ObsaRenExternalPresenter;
import dagger.internal.Preconditions;

/**
 * Hands out ObsaRenExternalModule.providePresenter() after a null check.
 */
public final class ExternalPresenterFactory {

    /**
     * The module takes the ObsaRenExternalPresenter and returns it as an
     * ExternalCertificatePresenter. A null result makes checkNotNull throw NullPointerException.
     */
    public static ExternalCertificatePresenter provideExternalPresenter(final ObsaRenExternalModule module, final ObsaRenExternalPresenter presenter) {
        return Preconditions.checkNotNull(module.providePresenter(presenter));
    }
}
