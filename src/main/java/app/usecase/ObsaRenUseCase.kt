/*
 * Turns an ObsaRenRequest into a paged query on the remote data source, passing type, keyword,
 * page number and the extra params map in that order.
 */
package app.usecase

import app.datasource.RemoteDataSource
import app.errors.RequestExecutor
import app.upload2.ObsaRenResponse
import io.reactivex.Observable

class ObsaRenUseCase(private val dataSource: RemoteDataSource) :
  RequestExecutor<ObsaRenUseCase.ObsaRenRequest, ObsaRenResponse>() {

  override fun createObservable(request: ObsaRenRequest): Observable<ObsaRenResponse> {
    return with(request) {
      dataSource.requestObsaRenInternal(type, keyword, page, params)
    }
  }

  data class ObsaRenRequest(
    val type: String,
    val keyword: String,
    val page: Int,
    val params: HashMap<String, Any>
  )
}
