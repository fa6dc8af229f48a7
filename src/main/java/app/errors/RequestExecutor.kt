/*
 * Base for Rx request executors: subclasses build the Observable for a request, and execute
 * schedules it.
 */
package app.errors

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

abstract class RequestExecutor<REQUEST, RESPONSE> {

    private val subscription = CompositeDisposable()

    protected abstract fun createObservable(request: REQUEST): Observable<RESPONSE>

    /**
     * subscribeOn acts upstream wherever it sits in the chain, so the work runs on io and results
     * arrive on the main thread.
     */
    open fun execute(request: REQUEST): Observable<RESPONSE> {
        return createObservable(request)
            .observeOn(
                AndroidSchedulers.mainThread()
            )
            .subscribeOn(Schedulers.io())
    }
}
