/*
 * Fetches filter options from the remote data source as an Observable; the Unit request passes
 * nothing to the call.
 */
package app.usecase

import app.datasource.RemoteDataSource
import app.errors.RequestExecutor
import com.talsazo.hrd.data.model.response.success.filter.Filter
import io.reactivex.Observable

class FilterOptionUseCase(private val dataSource: RemoteDataSource) :
  RequestExecutor<Unit, ArrayList<Filter.Option>>() {


  override fun createObservable(request: Unit): Observable<ArrayList<Filter.Option>> {
    return dataSource.getFilterOptions()
  }
}
