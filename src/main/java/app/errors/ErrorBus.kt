/*
 * Holds one app-wide PublishSubject of exceptions, created on first access and handed out typed as
 * an Observable.
 */
package app.errors

import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject
import io.reactivex.subjects.Subject

object ErrorBus {

    private val subject: Lazy<Subject<Exception>> = lazy { PublishSubject.create<Exception>() }

    private val errors: Subject<Exception>
        get() = subject.value

    fun getErrors(): Observable<Exception> = errors
}
