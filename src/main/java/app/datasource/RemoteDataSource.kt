package app.datasource

import app.upload2.ObsaRenResponse
import app.upload2.UploadObsaRenResponse
import com.talsazo.hrd.data.model.response.base.BaseContentType
import com.talsazo.hrd.data.model.response.success.filter.Filter
import vk.e_2

/**
 * E-certificate requests the use cases make; ECertificateDataSource answers them.
 */
interface RemoteDataSource {

    fun requestObsaRenInternal(type: String, keyword: String, page: Int, params: HashMap<String, Any>): e_2<ObsaRenResponse>

    fun getContentTypes(): e_2<ArrayList<BaseContentType>>

    fun getFilterOptions(): e_2<ArrayList<Filter.Option>>

    fun uploadObsaRen(name: String, contentName: String, desc: String, externalUploadType: Int, encoded: String): e_2<UploadObsaRenResponse>
}
