package usecase

import app.errors.RequestExecutor
import com.talsazo.hrd.data.model.response.success.identification.IdentificationManagementProgress
import identification.repository.IdentificationRepository
import vk.e_2

/**
 * Loads the learner's identification progress.
 */
class IdentificationPhotoMainDetailUseCase(private val repository: IdentificationRepository) :
    RequestExecutor<Unit, IdentificationManagementProgress>() {

    override fun createObservable(request: Unit): e_2<IdentificationManagementProgress> {
        return repository.getProgress()
    }
}
