/*
 * Declares how one ObsaRenExternalFragment gets its dependencies injected.
 */
package certificate.di;

import com.talsazo.hrd.ui.main.menu.mylibrary.electronic.certificate.presenter.viewpager.external.presenter.ObsaRenExternalFragment;

import dagger.android.AndroidInjector;

/**
 * Subcomponent that injects one external e-certificate page; AppComponent implements it.
 */
public interface ObsaRenExternalComponent extends AndroidInjector<ObsaRenExternalFragment> {

    /**
     * The builder is an AndroidInjector.Factory: create takes the fragment instance and returns
     * the component that injects it.
     */
    interface Builder extends AndroidInjector.Factory<ObsaRenExternalFragment> {
        @Override
        ObsaRenExternalComponent create(ObsaRenExternalFragment instance);
    }
}
