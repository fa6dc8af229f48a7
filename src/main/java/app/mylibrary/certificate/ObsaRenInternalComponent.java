/*
 * Declares an injector for EcerCertificateFragment with a nested factory whose create call takes
 * the fragment.
 */
package app.mylibrary.certificate;

import com.talsazo.hrd.ui.main.menu.mylibrary.ecer.certificate.presenter.viewpager.internal.presenter.EcerCertificateFragment;

import dagger.android.AndroidInjector;

/**
 * Subcomponent that injects one internal e-certificate page; AppComponent implements it.
 */
public interface ObsaRenInternalComponent extends AndroidInjector<EcerCertificateFragment> {

    /**
     * Narrows AndroidInjector.Factory's return type to this component.
     */
    interface Builder extends AndroidInjector.Factory<EcerCertificateFragment> {
        @Override
        ObsaRenInternalComponent create(EcerCertificateFragment instance);
    }
}
