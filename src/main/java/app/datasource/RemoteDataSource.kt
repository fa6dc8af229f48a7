/*
 * Declares four remote calls, each returning an RxJava Observable: a paged keyword search by type
 * with extra parameters, two option lists, and an upload.
 */
package app.datasource

import app.upload2.ObsaRenResponse
import app.upload2.UploadObsaRenResponse
import com.talsazo.hrd.data.model.response.base.BaseContentType
import com.talsazo.hrd.data.model.response.success.filter.Filter
import io.reactivex.Observable

/**
 * E-certificate requests the use cases make; ECertificateDataSource answers them.
 */
interface RemoteDataSource {

    fun requestObsaRenInternal(type: String, keyword: String, page: Int, params: HashMap<String, Any>): Observable<ObsaRenResponse>

    fun getContentTypes(): Observable<ArrayList<BaseContentType>>

    fun getFilterOptions(): Observable<ArrayList<Filter.Option>>

    /**
     * The upload carries the content as the encoded string, with externalUploadType passed as an
     * Int code.
     */
    fun uploadObsaRen(name: String, contentName: String, desc: String, externalUploadType: Int, encoded: String): Observable<UploadObsaRenResponse>
}
