/*
 * Declares the three identification calls the use cases depend on, each returning an RxJava
 * Observable; a use case such as UploadIdentificationUseCase forwards its request straight to one
 * of them.
 */
package identification.repository

import com.talsazo.hrd.data.model.response.success.identification.IdentificationManagement
import com.talsazo.hrd.data.model.response.success.identification.IdentificationManagementProgress
import identification.usecase.UploadIdentificationUseCase.IdentificationUploadRequest
import io.reactivex.Observable

/**
 * Identification photo requests of the use cases; IdentificationRepositoryImpl answers them.
 */
interface IdentificationRepository {

    fun getManagement(): Observable<IdentificationManagement>

    fun getProgress(): Observable<IdentificationManagementProgress>

    /**
     * Takes the management and progress ids carried by the upload request.
     */
    fun uploadPhoto(request: IdentificationUploadRequest): Observable<IdentificationManagementProgress>
}
