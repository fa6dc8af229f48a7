/*
 * Static provider: calls provideFilterState on the module for the given fragment and returns the
 * result through Preconditions.checkNotNull, which throws NullPointerException on null.
 */
package obsaren;

import com.talsazo.hrd.ui.main.menu.mylibrary.electronic.certificate.presenter.CertificateFragment;
import com.talsazo.hrd.ui.main.menu.mylibrary.electronic.certificate.presenter.ObsaRenFilterState;
import dagger.internal.Preconditions;

/**
 * Hands out ObsaRenModule.provideFilterState() after a null check.
 */
public final class ObsaRenFilterStateFactory {

    public static ObsaRenFilterState provideFilterState(final ObsaRenModule module, final CertificateFragment fragment) {
        return Preconditions.checkNotNull(module.provideFilterState(fragment));
    }
}
