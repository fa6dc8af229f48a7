/*
 * Static Dagger provider that gets the UrlPresenter from an AddECertificateUrlModule.
 */
package urllink;

import com.talsazo.hrd.ui.main.menu.mylibrary.electronic.certificate.addecertificate.urllink.presenter.AddObsaRenUrlPresenter;
import com.talsazo.hrd.ui.main.menu.mylibrary.electronic.certificate.addecertificate.urllink.presenter.UrlPresenter;
import dagger.internal.Preconditions;

/**
 * Hands out AddECertificateUrlModule.providePresenter() after a null check.
 */
public final class UrlPresenterFactory {

    /**
     * The module passes the presenter straight through; a null result makes checkNotNull throw
     * NullPointerException.
     */
    public static UrlPresenter providePresenter(final AddECertificateUrlModule module, final AddObsaRenUrlPresenter presenter) {
        return Preconditions.checkNotNull(module.providePresenter(presenter));
    }
}
