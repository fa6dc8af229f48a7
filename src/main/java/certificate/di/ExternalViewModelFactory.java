/*
 * Gives the dependency graph the external page's view model, which the module builds from the
 * fragment.
 */
package certificate.di;

import com.talsazo.hrd.ui.main.menu.mylibrary.electronic.certificate.presenter.viewpager.external.presenter.ObsaRenExternalFragment;
import com.talsazo.hrd.ui.main.menu.mylibrary.electronic.certificate.presenter.viewpager.external.presenter.ObsaRenExternalViewModel;
import dagger.internal.Preconditions;

/**
 * Hands out ObsaRenExternalModule.provideViewModel() after a null check.
 */
public final class ExternalViewModelFactory {

    /**
     * A null view model makes checkNotNull throw NullPointerException instead of reaching the
     * fragment.
     */
    public static ObsaRenExternalViewModel provideViewModel(final ObsaRenExternalModule module, final ObsaRenExternalFragment fragment) {
        return Preconditions.checkNotNull(module.provideViewModel(fragment));
    }
}
