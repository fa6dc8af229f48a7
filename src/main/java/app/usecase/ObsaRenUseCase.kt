package app.usecase

import app.datasource.RemoteDataSource
import app.errors.RequestExecutor
import app.upload2.ObsaRenResponse
import vk.e_2

class ObsaRenUseCase(private val dataSource: RemoteDataSource) :
  RequestExecutor<ObsaRenUseCase.Request, ObsaRenResponse>() {

  /**
   * Every request field is forwarded unchanged to the data source; this class adds no paging or
   * filtering itself.
   */
  override fun createObservable2(request: Request): e_2<ObsaRenResponse> {
    return with(request) {
      dataSource.requestObsaRenInternal(obsaRenType, keyword, page, filter)
    }
  }

  data class Request(
    val obsaRenType: String,
    val keyword: String,
    val page: Int,
    val filter: HashMap<String, Any>
  )
}
