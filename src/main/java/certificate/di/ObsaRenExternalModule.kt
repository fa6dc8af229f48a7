/*
 * Supplies the objects for the external certificate screen. The fragment gives its view model
 * through a ViewModelProvider and also acts as the view. The use case and the presenter are
 * returned unchanged, typed as RequestExecutor and ExternalCertificatePresenter, so whoever
 * receives them sees only those interfaces.
 */
package certificate.di

import androidx.lifecycle.ViewModelProvider
import app.errors.RequestExecutor
import app.upload2.ObsaRenResponse
import app.usecase.ObsaRenUseCase
import com.talsazo.hrd.ui.main.menu.mylibrary.electronic.certificate.presenter.viewpager.external.presenter.ObsaRenExternalFragment
import com.talsazo.hrd.ui.main.menu.mylibrary.electronic.certificate.presenter.viewpager.external.presenter.ObsaRenExternalPresenter
import com.talsazo.hrd.ui.main.menu.mylibrary.electronic.certificate.presenter.viewpager.external.presenter.ObsaRenExternalViewModel
import com.talsazo.hrd.ui.main.menu.mylibrary.electronic.certificate.presenter.viewpager.external.presenter.ExternalCertificatePresenter
import com.talsazo.hrd.ui.main.menu.mylibrary.electronic.certificate.presenter.viewpager.external.presenter.ExternalCertificateView

class ObsaRenExternalModule {
    fun provideViewModel(fragment: ObsaRenExternalFragment): ObsaRenExternalViewModel {
        // The provider is scoped to the fragment, so repeated calls for the same fragment return
        // the same view model instance while that fragment lives.
        return ViewModelProvider(fragment)[ObsaRenExternalViewModel::class.java]
    }

    fun provideUseCase(
        useCase: ObsaRenUseCase
    ): RequestExecutor<ObsaRenUseCase.ObsaRenRequest, ObsaRenResponse> {
        return useCase
    }

    fun providePresenter(presenter: ObsaRenExternalPresenter): ExternalCertificatePresenter {
        return presenter
    }


    /**
     * The fragment implements ExternalCertificateView itself, so the view and the view model owner
     * are the same object.
     */
    fun provideView(fragment: ObsaRenExternalFragment): ExternalCertificateView {
        return fragment
    }
}
