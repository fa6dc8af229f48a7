/*
 * Supplies the detail fragment's view model through a ViewModelProvider scoped to that fragment,
 * so repeated calls for the same fragment return the same instance.
 */
package app.certificate

import androidx.lifecycle.ViewModelProvider
import com.talsazo.hrd.ui.main.menu.mylibrary.electronic.certificate.detail.presenter.CertificateDetailFragment
import com.talsazo.hrd.ui.main.menu.mylibrary.electronic.certificate.detail.presenter.CertificateDetailViewModel

class CertificateDetailModule {
    fun provideViewModel(fragment: CertificateDetailFragment): CertificateDetailViewModel {
        val viewModel = ViewModelProvider(fragment).get(CertificateDetailViewModel::class.java)
        return viewModel
    }
}
