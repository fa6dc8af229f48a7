/*
 * Gives the dependency graph the external page's view contract, taken from its fragment.
 */
package certificate.di;

import com.talsazo.hrd.ui.main.menu.mylibrary.electronic.certificate.presenter.viewpager.external.presenter.ExternalCertificateView;
import com.talsazo.hrd.ui.main.menu.mylibrary.electronic.certificate.presenter.viewpager.external.presenter.ObsaRenExternalFragment;
import dagger.internal.Preconditions;

/**
 * Hands out ObsaRenExternalModule.provideView() after a null check.
 */
public final class ExternalViewFactory {

    /**
     * The module maps the fragment to an ExternalCertificateView. A null result makes checkNotNull
     * throw NullPointerException.
     */
    public static ExternalCertificateView provideView(final ObsaRenExternalModule module, final ObsaRenExternalFragment fragment) {
        return Preconditions.checkNotNull(module.provideView(fragment));
    }
}
