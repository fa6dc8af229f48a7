/*
 * Static Dagger provider that gets the AddObsaRenUploadFileViewModel from an UploadFileModule.
 */
package uploadfile;

import com.talsazo.hrd.ui.main.menu.mylibrary.e.certificate.addecertificate.uploadfile.presenter.AddObsaRenUploadFileActivity;
import com.talsazo.hrd.ui.main.menu.mylibrary.e.certificate.addecertificate.uploadfile.presenter.AddObsaRenUploadFileViewModel;
import dagger.internal.Preconditions;

/**
 * Hands out UploadFileModule.provideViewModel() after a null check.
 */
public final class UploadFileViewModelFactory {

    /**
     * The module builds the view model from the activity; if it gives null, checkNotNull throws
     * NullPointerException rather than pass null on.
     */
    public static AddObsaRenUploadFileViewModel provideViewModel(final UploadFileModule module, final AddObsaRenUploadFileActivity activity) {
        return Preconditions.checkNotNull(module.provideViewModel(activity));
    }
}
