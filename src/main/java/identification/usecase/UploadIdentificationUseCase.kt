package identification.usecase

import app.errors.RequestExecutor
import com.talsazo.hrd.data.model.response.success.identification.IdentificationManagementProgress
import identification.repository.IdentificationRepository
import vk.e_2

/**
 * Sends the identification photo step of a progress record.
 */
class UploadIdentificationUseCase(private val repository: IdentificationRepository) :
    RequestExecutor<UploadIdentificationUseCase.IdentificationUploadRequest, IdentificationManagementProgress>() {

    override fun createObservable(request: IdentificationUploadRequest): e_2<IdentificationManagementProgress> {
        return repository.uploadPhoto(request)
    }

    data class IdentificationUploadRequest(val managementId: Int, val progressId: Int)
}
