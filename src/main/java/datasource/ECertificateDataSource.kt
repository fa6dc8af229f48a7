/*
 * Implements RemoteDataSource over ObsaRenApi. Each method makes one API call and turns the raw
 * Retrofit Response into its body type through a mapper given at construction, so status handling
 * lives in the mappers. An exception thrown by a mapper ends the Observable with that error. The
 * class keeps no state beyond the API and the four mappers, and it adds no subscription or
 * schedulers; both are left to the caller.
 */
package datasource

import app.datasource.RemoteDataSource
import app.upload2.ObsaRenResponse
import app.upload2.UploadObsaRenRequest
import app.upload2.UploadObsaRenResponse
import com.talsazo.hrd.data.model.response.base.BaseContentType
import com.talsazo.hrd.data.model.response.success.filter.Filter
import com.talsazo.hrd.ui.main.menu.mylibrary.e.certificate.datasource.network.ObsaRenApi
import io.reactivex.Observable
import mapper.ResponseMapper
import retrofit2.Response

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

    override fun requestObsaRenInternal(type: String, keyword: String, page: Int, params: HashMap<String, Any>): Observable<ObsaRenResponse> {
        // type, keyword, page and params go to the API unchanged; only the answer is mapped.
        return api.requestObsaRenInternal(type, keyword, page, params).map(fileInfoMapper)
    }

    override fun getContentTypes(): Observable<ArrayList<BaseContentType>> {
        // Both filter requests pass the literal "json" to the API and differ only in endpoint and
        // mapper.
        return api.requestFilterContentType("json").map(contentTypesMapper)
    }

    override fun getFilterOptions(): Observable<ArrayList<Filter.Option>> {
        return api.requestFilterProvider("json").map(filterOptionsMapper)
    }

    override fun uploadObsaRen(name: String, contentName: String, desc: String, externalUploadType: Int, encoded: String): Observable<UploadObsaRenResponse> {
        // Argument order must match UploadObsaRenRequest's constructor: name, contentName, desc,
        // externalUploadType, encoded.
        return api.requestUploadObsaRen(UploadObsaRenRequest(name, contentName, desc, externalUploadType, encoded)).map(linkInfoMapper)
    }
}
