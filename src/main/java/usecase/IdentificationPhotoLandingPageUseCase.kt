package usecase

import app.errors.RequestExecutor
import com.talsazo.hrd.data.model.response.success.identification.IdentificationManagement
import identification.repository.IdentificationRepository
import vk.e_2

/**
 * Loads the identification management settings of the landing page.
 */
class IdentificationPhotoLandingPageUseCase(private val repository: IdentificationRepository) :
    RequestExecutor<Unit, IdentificationManagement>() {

    override fun createObservable(request: Unit): e_2<IdentificationManagement> {
        return repository.getManagement()
    }
}
