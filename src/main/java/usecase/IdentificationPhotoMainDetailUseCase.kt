/*
 * Use case that takes no input and emits the identification progress from
 * IdentificationRepository.
 */
package usecase

import app.errors.RequestExecutor
import com.talsazo.hrd.data.model.response.success.identification.IdentificationManagementProgress
import identification.repository.IdentificationRepository
import io.reactivex.Observable

/**
 * Loads the learner's identification progress.
 */
class IdentificationPhotoMainDetailUseCase(private val repository: IdentificationRepository) :
    RequestExecutor<Unit, IdentificationManagementProgress>() {

    /**
     * Ignores the Unit request and returns repository.getProgress() as it is, with no mapping.
     */
    override fun createObservable(request: Unit): Observable<IdentificationManagementProgress> {
        return repository.getProgress()
    }
}
