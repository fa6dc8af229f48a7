/*
 * Static Dagger provider that gets the UploadFileView from an UploadFileModule.
 */
package uploadfile;

import com.talsazo.hrd.ui.main.menu.mylibrary.e.certificate.addecertificate.uploadfile.presenter.AddObsaRenUploadFileActivity;
import com.talsazo.hrd.ui.main.menu.mylibrary.e.certificate.addecertificate.uploadfile.presenter.UploadFileView;
import dagger.internal.Preconditions;

/**
 * Hands out UploadFileModule.provideView() after a null check.
 */
public final class UploadFileViewFactory {

    /**
     * The module maps the activity to its view type; a null result makes checkNotNull throw
     * NullPointerException.
     */
    public static UploadFileView provideView(final UploadFileModule module, final AddObsaRenUploadFileActivity activity) {
        return Preconditions.checkNotNull(module.provideView(activity));
    }
}
