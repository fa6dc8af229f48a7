/*
 * Declares the Dagger Android injector for AddObsaRenUploadFileActivity together with the factory
 * that builds it.
 */
package uploadfile;

import com.talsazo.hrd.ui.main.menu.mylibrary.e.certificate.addecertificate.uploadfile.presenter.AddObsaRenUploadFileActivity;

import dagger.android.AndroidInjector;

/**
 * Subcomponent that injects one upload-file screen; AppComponent implements it.
 */
public interface AddObsaRenUploadFileComponent extends AndroidInjector<AddObsaRenUploadFileActivity> {

    /**
     * create receives the activity instance that the new component will inject.
     */
    interface Builder extends AndroidInjector.Factory<AddObsaRenUploadFileActivity> {
        @Override
        AddObsaRenUploadFileComponent create(AddObsaRenUploadFileActivity instance);
    }
}
