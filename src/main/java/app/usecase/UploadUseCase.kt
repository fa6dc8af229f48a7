/*
 * Sends an upload through the remote data source, unpacking UploadRequest into its five arguments
 * in declaration order.
 */
package app.usecase

import app.datasource.RemoteDataSource
import app.errors.RequestExecutor
import app.upload2.UploadObsaRenResponse
import io.reactivex.Observable

class UploadUseCase(private val dataSource: RemoteDataSource) :
  RequestExecutor<UploadUseCase.UploadRequest, UploadObsaRenResponse>() {

  override fun createObservable(request: UploadRequest): Observable<UploadObsaRenResponse> {
    return with(request) {
      dataSource.uploadObsaRen(name, contentName, desc, externalUploadType, encoded)
    }
  }

  /**
   * encoded is passed through as a String unchanged; this class does no encoding itself.
   */
  data class UploadRequest(
    val name: String,
    val contentName: String,
    val desc: String,
    val externalUploadType: Int,
    val encoded: String
  )
}
