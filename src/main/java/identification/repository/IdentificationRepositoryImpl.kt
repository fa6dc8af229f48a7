/*
 * Implements IdentificationRepository by forwarding each call to IdentificationService with the
 * literal "json" as its last argument. It returns the service's Observable unchanged, so
 * subscription and threading are left to the caller.
 */
package identification.repository

import com.talsazo.hrd.data.model.request.UploadPhotoIdentificationRequest
import com.talsazo.hrd.data.model.response.success.identification.IdentificationManagement
import com.talsazo.hrd.data.model.response.success.identification.IdentificationManagementProgress
import com.talsazo.hrd.ui.main.content.minor.identification.identificationphoto.mvvm.service.IdentificationService
import identification.usecase.UploadIdentificationUseCase.IdentificationUploadRequest
import io.reactivex.Observable

class IdentificationRepositoryImpl(servicesApi: IdentificationService) : IdentificationRepository {

    private val identificationService: IdentificationService = servicesApi

    override fun getManagement(): Observable<IdentificationManagement> {
        return identificationService.callIdentificationLoginManagement("json")
    }

    override fun getProgress(): Observable<IdentificationManagementProgress> {
        return identificationService.callIdentificationLoginManagementProgress("json")
    }

    override fun uploadPhoto(request: IdentificationUploadRequest): Observable<IdentificationManagementProgress> {
        // Only request.progressId is read; the body sent is a newly built
        // UploadPhotoIdentificationRequest, not taken from the request.
        return identificationService.callPatchIdentificationLoginManagementProgress(request.progressId,
            UploadPhotoIdentificationRequest(), "json")
    }
}
