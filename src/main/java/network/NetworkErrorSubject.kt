package network

import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject

/**
 * Network failures for screens to observe (BaseActivityBinding logs them).
 */
object NetworkErrorSubject {
    private val subject = PublishSubject.create<Exception>()

    fun observe(): Observable<Exception> = subject
}
