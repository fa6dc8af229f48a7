/*
 * Provider methods that return their argument as the interface type it is consumed as, except
 * provideFilterState, which obtains ObsaRenFilterState from a ViewModelProvider on the fragment.
 * The static factory classes in this package call these methods and null-check what they return.
 */
package obsaren

import androidx.lifecycle.ViewModelProvider
import app.errors.RequestExecutor
import app.upload2.ObsaRenResponse
import app.usecase.ObsaRenUseCase
import com.talsazo.hrd.ui.main.menu.mylibrary.electronic.certificate.presenter.CertificateFragment
import com.talsazo.hrd.ui.main.menu.mylibrary.electronic.certificate.presenter.CertificatePresenter
import com.talsazo.hrd.ui.main.menu.mylibrary.electronic.certificate.presenter.CertificateView
import com.talsazo.hrd.ui.main.menu.mylibrary.electronic.certificate.presenter.ObsaRenFilterState
import com.talsazo.hrd.ui.main.menu.mylibrary.electronic.certificate.presenter.ObsaRenPresenter

/**
 * Binds the certificate tab's concrete classes to the types they are consumed as.
 */
class ObsaRenModule {
    /**
     * Repeated calls for the same fragment return the one stored instance while the fragment's
     * view model store lives.
     */
    fun provideFilterState(fragment: CertificateFragment): ObsaRenFilterState {
        // Scoped to the fragment, like the other certificate view models.
        return ViewModelProvider(fragment)[ObsaRenFilterState::class.java]
    }

    fun provideUseCase(
        useCase: ObsaRenUseCase
    ): RequestExecutor<ObsaRenUseCase.ObsaRenRequest, ObsaRenResponse> = useCase

    fun providePresenter(presenter: ObsaRenPresenter): CertificatePresenter = presenter

    fun provideView(fragment: CertificateFragment): CertificateView = fragment
}
