package obsaren;

import com.talsazo.hrd.ui.main.menu.mylibrary.electronic.certificate.presenter.CertificateFragment;

import dagger.android.AndroidInjector;

/**
 * Subcomponent that injects one e-certificate tab; AppComponent implements it.
 */
public interface ObsaRenComponent extends AndroidInjector<CertificateFragment> {

    interface Builder extends AndroidInjector.Factory<CertificateFragment> {
        @Override
        ObsaRenComponent create(CertificateFragment instance);
    }
}
