package datasource

import app.datasource.RemoteDataSource
import app.upload2.ObsaRenResponse
import app.upload2.UploadObsaRenRequest
import app.upload2.UploadObsaRenResponse
import com.talsazo.hrd.data.model.response.base.BaseContentType
import com.talsazo.hrd.data.model.response.success.filter.Filter
import com.talsazo.hrd.ui.main.menu.mylibrary.e.certificate.datasource.network.ObsaRenApi
import mapper.ResponseMapper
import retrofit2.Response
import vk.e_2

/**
 * E-certificate calls of ObsaRenApi, each answer passed through its mapper.
 */
class ECertificateDataSource(
    private val api: ObsaRenApi,
    private val fileInfoMapper: ResponseMapper<Response<ObsaRenResponse>, ObsaRenResponse>,
    private val filterOptionsMapper: ResponseMapper<Response<ArrayList<Filter.Option>>, ArrayList<Filter.Option>>,
    private val contentTypesMapper: ResponseMapper<Response<ArrayList<BaseContentType>>, ArrayList<BaseContentType>>,
    private val linkInfoMapper: ResponseMapper<Response<UploadObsaRenResponse>, UploadObsaRenResponse>
) : RemoteDataSource {

    override fun requestObsaRenInternal(type: String, keyword: String, page: Int, params: HashMap<String, Any>): e_2<ObsaRenResponse> {
        return api.requestObsaRenInternal(type, keyword, page, params).s(fileInfoMapper)
    }

    override fun getContentTypes(): e_2<ArrayList<BaseContentType>> {
        return api.requestFilterContentType("json").s(contentTypesMapper)
    }

    override fun getFilterOptions(): e_2<ArrayList<Filter.Option>> {
        return api.requestFilterProvider("json").s(filterOptionsMapper)
    }

    override fun uploadObsaRen(name: String, contentName: String, desc: String, externalUploadType: Int, encoded: String): e_2<UploadObsaRenResponse> {
        return api.requestUploadObsaRen(UploadObsaRenRequest(name, contentName, desc, externalUploadType, encoded)).s(linkInfoMapper)
    }
}
