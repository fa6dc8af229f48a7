/*
 * Declares the Dagger Android injector for AddObsaRenUrlActivity along with the factory that
 * creates it.
 */
package urllink;

import com.talsazo.hrd.ui.main.menu.mylibrary.electronic.certificate.addecertificate.urllink.presenter.AddObsaRenUrlActivity;

import dagger.android.AndroidInjector;

/**
 * Subcomponent that injects one URL-link screen; AppComponent implements it.
 */
public interface AddECertificateUrlComponent extends AndroidInjector<AddObsaRenUrlActivity> {

    /**
     * create is handed the activity that the new component injects.
     */
    interface Builder extends AndroidInjector.Factory<AddObsaRenUrlActivity> {
        @Override
        AddECertificateUrlComponent create(AddObsaRenUrlActivity instance);
    }
}
