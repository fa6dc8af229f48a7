/*
 * Dagger injector for CertificateDetailFragment. Its nested Builder is the factory that makes one
 * of these components from the fragment instance.
 */
package app.certificate;

import com.talsazo.hrd.ui.main.menu.mylibrary.electronic.certificate.detail.presenter.CertificateDetailFragment;

import dagger.android.AndroidInjector;

/**
 * Subcomponent that injects one certificate detail fragment; AppComponent implements it.
 */
public interface CertificateDetailComponent extends AndroidInjector<CertificateDetailFragment> {

    /**
     * Overrides the factory's create only to narrow its return type to this component.
     */
    interface Builder extends AndroidInjector.Factory<CertificateDetailFragment> {
        @Override
        CertificateDetailComponent create(CertificateDetailFragment instance);
    }
}
