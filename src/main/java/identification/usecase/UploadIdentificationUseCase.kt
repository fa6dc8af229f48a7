/*
 * Adapts the repository's photo upload to the RequestExecutor base: the base is handed a request
 * object, and createObservable turns it into the repository call.
 */
package identification.usecase

import app.errors.RequestExecutor
import com.talsazo.hrd.data.model.response.success.identification.IdentificationManagementProgress
import identification.repository.IdentificationRepository
import io.reactivex.Observable

/**
 * Sends the identification photo step of a progress record.
 */
class UploadIdentificationUseCase(private val repository: IdentificationRepository) :
    RequestExecutor<UploadIdentificationUseCase.IdentificationUploadRequest, IdentificationManagementProgress>() {

    /**
     * Adds no scheduling or mapping of its own, so whatever the repository's Observable emits or
     * fails with passes through unchanged.
     */
    override fun createObservable(request: IdentificationUploadRequest): Observable<IdentificationManagementProgress> {
        return repository.uploadPhoto(request)
    }

    /**
     * Being a data class, two requests with the same pair of ids are equal.
     */
    data class IdentificationUploadRequest(val managementId: Int, val progressId: Int)
}
