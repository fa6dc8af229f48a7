/*
 * Fetches the available content types from the remote data source; the request is Unit, so the
 * call takes no parameters.
 */
package app.usecase

import app.datasource.RemoteDataSource
import app.errors.RequestExecutor
import com.talsazo.hrd.data.model.response.base.BaseContentType
import io.reactivex.Observable

class ContentTypeUseCase(private val dataSource: RemoteDataSource) :
  RequestExecutor<Unit, ArrayList<BaseContentType>>() {

  override fun createObservable(request: Unit): Observable<ArrayList<BaseContentType>> {
    return dataSource.getContentTypes()
  }
}
