package network

import io.reactivex.subjects.PublishSubject

/**
 * Network failures for screens to observe (BaseActivityBinding logs them).
 */
object NetworkErrorSubject {
    private val subject = PublishSubject.create<Exception>()

    fun observe(): vk.e_2<Exception> = vk.e_2.wrap(subject)
}
