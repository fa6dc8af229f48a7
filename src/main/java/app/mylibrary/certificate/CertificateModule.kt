/*
 * Tells Dagger how to supply the certificate screen's pieces: the fragment's ViewModel, three
 * request executors, the presenter and the view. Every provider except the ViewModel one returns
 * its argument typed as an interface. Consumers then depend on RequestExecutor,
 * InternalCertificatePresenter or InternalCertificateView rather than the concrete classes. Dagger
 * must be able to build or find each argument.
 */
package app.mylibrary.certificate

import androidx.lifecycle.ViewModelProvider
import app.errors.RequestExecutor
import app.upload2.ObsaRenResponse
import app.usecase.ContentTypeUseCase
import app.usecase.ObsaRenUseCase
import app.usecase.FilterOptionUseCase
import com.talsazo.hrd.data.model.response.base.BaseContentType
import com.talsazo.hrd.data.model.response.success.filter.Filter
import com.talsazo.hrd.ui.main.menu.mylibrary.ecer.certificate.presenter.viewpager.internal.presenter.ObsaRenInternalPresenter
import com.talsazo.hrd.ui.main.menu.mylibrary.ecer.certificate.presenter.viewpager.internal.presenter.EcerCertificateFragment
import com.talsazo.hrd.ui.main.menu.mylibrary.ecer.certificate.presenter.viewpager.internal.presenter.EcerCertificateViewModel
import com.talsazo.hrd.ui.main.menu.mylibrary.ecer.certificate.presenter.viewpager.internal.presenter.InternalCertificateView
import com.talsazo.hrd.ui.main.menu.mylibrary.ecer.certificate.presenter.viewpager.internal.presenter.InternalCertificatePresenter
import dagger.Module
import dagger.Provides

@Module
class CertificateModule {

    /**
     * ViewModelProvider keeps the instance in the fragment's ViewModelStore, so every injection
     * into the same fragment gets one shared ViewModel. The fragment must be attached, or reading
     * its store throws IllegalStateException.
     */
    @Provides
    fun provideCertificateViewModel(fragment: EcerCertificateFragment): EcerCertificateViewModel =
        ViewModelProvider(fragment)[EcerCertificateViewModel::class.java]

    @Provides
    fun provideCertificateUseCase(useCase: ObsaRenUseCase): RequestExecutor<ObsaRenUseCase.ObsaRenRequest, ObsaRenResponse> = useCase

    @Provides
    fun provideContentTypesUseCase(useCase: ContentTypeUseCase): RequestExecutor<Unit, ArrayList<BaseContentType>> =
        useCase

    @Provides
    fun provideFilterOptionsUseCase(useCase: FilterOptionUseCase): RequestExecutor<Unit, ArrayList<Filter.Option>> =
        useCase

    @Provides
    fun providePresenter(presenter: ObsaRenInternalPresenter): InternalCertificatePresenter = presenter

    /**
     * The fragment itself serves as the view, so presenter calls reach the same fragment the graph
     * was built for.
     */
    @Provides
    fun provideView(fragment: EcerCertificateFragment): InternalCertificateView = fragment

}
