/*
 * Use case that takes no input and emits the identification management settings from
 * IdentificationRepository.
 */
package usecase

import app.errors.RequestExecutor
import com.talsazo.hrd.data.model.response.success.identification.IdentificationManagement
import identification.repository.IdentificationRepository
import io.reactivex.Observable

/**
 * Loads the identification management settings of the landing page.
 */
class IdentificationPhotoLandingPageUseCase(private val repository: IdentificationRepository) :
    RequestExecutor<Unit, IdentificationManagement>() {

    /**
     * The Unit request is ignored, and the observable comes straight from
     * repository.getManagement() unchanged.
     */
    override fun createObservable(request: Unit): Observable<IdentificationManagement> {
        return repository.getManagement()
    }
}
