/*
 * Supplies the upload-file screen's dependencies. The view model comes from a ViewModelProvider
 * scoped to the activity. The concrete presenter, use case and activity are returned typed as the
 * interfaces the screen depends on.
 */
package uploadfile

import androidx.lifecycle.ViewModelProvider
import app.errors.RequestExecutor
import app.usecase.UploadUseCase
import app.upload2.UploadObsaRenResponse
import com.talsazo.hrd.ui.main.menu.mylibrary.e.certificate.addecertificate.uploadfile.presenter.AddObsaRenUploadFileActivity
import com.talsazo.hrd.ui.main.menu.mylibrary.e.certificate.addecertificate.uploadfile.presenter.AddObsaRenUploadFilePresenter
import com.talsazo.hrd.ui.main.menu.mylibrary.e.certificate.addecertificate.uploadfile.presenter.AddObsaRenUploadFileViewModel
import com.talsazo.hrd.ui.main.menu.mylibrary.e.certificate.addecertificate.uploadfile.presenter.UploadFilePresenter
import com.talsazo.hrd.ui.main.menu.mylibrary.e.certificate.addecertificate.uploadfile.presenter.UploadFileView

class UploadFileModule {
    /**
     * ViewModelProvider holds the view model per activity, so calls for the same activity, also
     * across configuration changes, return the same instance.
     */
    fun provideViewModel(activity: AddObsaRenUploadFileActivity): AddObsaRenUploadFileViewModel = ViewModelProvider(activity).get(AddObsaRenUploadFileViewModel::class.java)

    fun providePresenter(presenter: AddObsaRenUploadFilePresenter): UploadFilePresenter = presenter

    /**
     * Exposes the use case only as an executor from UploadRequest to UploadObsaRenResponse.
     */
    fun provideUseCase(useCase: UploadUseCase): RequestExecutor<UploadUseCase.UploadRequest, UploadObsaRenResponse> = useCase

    /**
     * The activity itself implements UploadFileView, so it is returned as is and no wrapper is
     * created.
     */
    fun provideView(activity: AddObsaRenUploadFileActivity): UploadFileView = activity
}
