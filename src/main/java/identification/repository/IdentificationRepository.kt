package identification.repository

import com.talsazo.hrd.data.model.response.success.identification.IdentificationManagement
import com.talsazo.hrd.data.model.response.success.identification.IdentificationManagementProgress
import identification.usecase.UploadIdentificationUseCase.IdentificationUploadRequest
import vk.e_2

/**
 * Identification photo requests of the use cases; IdentificationRepositoryImpl answers them.
 */
interface IdentificationRepository {

    fun getManagement(): e_2<IdentificationManagement>

    fun getProgress(): e_2<IdentificationManagementProgress>

    fun uploadPhoto(request: IdentificationUploadRequest): e_2<IdentificationManagementProgress>
}
