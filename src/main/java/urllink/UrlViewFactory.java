/*
 * Static Dagger provider that gets the UrlView from an AddECertificateUrlModule.
 */
package urllink;

import com.talsazo.hrd.ui.main.menu.mylibrary.electronic.certificate.addecertificate.urllink.presenter.AddObsaRenUrlActivity;
import com.talsazo.hrd.ui.main.menu.mylibrary.electronic.certificate.addecertificate.urllink.presenter.UrlView;
import dagger.internal.Preconditions;

/**
 * Hands out AddECertificateUrlModule.provideView() after a null check.
 */
public final class UrlViewFactory {

    /**
     * The module returns the activity as its view; checkNotNull throws NullPointerException on
     * null.
     */
    public static UrlView provideView(final AddECertificateUrlModule module, final AddObsaRenUrlActivity activity) {
        return Preconditions.checkNotNull(module.provideView(activity));
    }
}
