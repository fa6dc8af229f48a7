/*
 * Static Dagger provider that gets the UploadFilePresenter from an UploadFileModule.
 */
package uploadfile;

import com.talsazo.hrd.ui.main.menu.mylibrary.e.certificate.addecertificate.uploadfile.presenter.AddObsaRenUploadFilePresenter;
import com.talsazo.hrd.ui.main.menu.mylibrary.e.certificate.addecertificate.uploadfile.presenter.UploadFilePresenter;
import dagger.internal.Preconditions;

/**
 * Hands out UploadFileModule.providePresenter() after a null check.
 */
public final class UploadFilePresenterFactory {

    /**
     * The module maps the given AddObsaRenUploadFilePresenter; a null result makes checkNotNull
     * throw NullPointerException instead of returning null.
     */
    public static UploadFilePresenter providePresenter(final UploadFileModule module, final AddObsaRenUploadFilePresenter presenter) {
        return Preconditions.checkNotNull(module.providePresenter(presenter));
    }
}
