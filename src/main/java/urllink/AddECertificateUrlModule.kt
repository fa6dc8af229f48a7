/*
 * Plain provider methods that turn the URL-link screen's activity, presenter and use case into the
 * interface types its factories return.
 */
package urllink

import androidx.lifecycle.ViewModelProvider
import app.errors.RequestExecutor
import app.upload2.UploadObsaRenResponse
import app.usecase.UploadUseCase
import com.talsazo.hrd.ui.main.menu.mylibrary.electronic.certificate.addecertificate.urllink.presenter.AddObsaRenUrlActivity
import com.talsazo.hrd.ui.main.menu.mylibrary.electronic.certificate.addecertificate.urllink.presenter.AddObsaRenUrlPresenter
import com.talsazo.hrd.ui.main.menu.mylibrary.electronic.certificate.addecertificate.urllink.presenter.UrlLinkCertificatePresenter
import com.talsazo.hrd.ui.main.menu.mylibrary.electronic.certificate.addecertificate.urllink.presenter.UrlPresenter
import com.talsazo.hrd.ui.main.menu.mylibrary.electronic.certificate.addecertificate.urllink.presenter.UrlView

/**
 * Binds the URL-link screen's concrete classes to the types they are consumed as.
 */
class AddECertificateUrlModule {
    /**
     * A ViewModelProvider scoped to the activity hands back the activity's existing instance if
     * there is one, so repeat calls get the same object.
     */
    fun provideViewModel(activity: AddObsaRenUrlActivity): UrlLinkCertificatePresenter =
        ViewModelProvider(activity)[UrlLinkCertificatePresenter::class.java]

    /**
     * Returns its argument unchanged, typed only as UrlPresenter.
     */
    fun providePresenter(presenter: AddObsaRenUrlPresenter): UrlPresenter = presenter

    /**
     * The use case itself serves as the executor.
     */
    fun provideUseCase(useCase: UploadUseCase): RequestExecutor<UploadUseCase.UploadRequest, UploadObsaRenResponse> = useCase

    /**
     * The activity is its own UrlView.
     */
    fun provideView(activity: AddObsaRenUrlActivity): UrlView = activity
}
