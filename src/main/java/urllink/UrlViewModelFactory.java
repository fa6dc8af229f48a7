/*
 * Static Dagger provider that gets the activity-scoped UrlLinkCertificatePresenter from an
 * AddECertificateUrlModule.
 */
package urllink;

import com.talsazo.hrd.ui.main.menu.mylibrary.electronic.certificate.addecertificate.urllink.presenter.AddObsaRenUrlActivity;
import com.talsazo.hrd.ui.main.menu.mylibrary.electronic.certificate.addecertificate.urllink.presenter.UrlLinkCertificatePresenter;
import dagger.internal.Preconditions;

/**
 * Hands out AddECertificateUrlModule.provideViewModel() after a null check.
 */
public final class UrlViewModelFactory {

    /**
     * Goes through the module's ViewModelProvider lookup; a null result makes checkNotNull throw
     * NullPointerException.
     */
    public static UrlLinkCertificatePresenter provideViewModel(final AddECertificateUrlModule module, final AddObsaRenUrlActivity activity) {
        return Preconditions.checkNotNull(module.provideViewModel(activity));
    }
}
