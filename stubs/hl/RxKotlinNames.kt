// Stand-in for obfuscated library names: RxKotlin's extension functions imported as `hl.a` (addTo) and
// `hl.e` (subscribeBy).
package hl

import io.reactivex.Observable
import io.reactivex.disposables.Disposable

fun Disposable.a(compositeDisposable: yk.a_2): yk.b_2 = a_2.a(this, compositeDisposable)

fun <T : Any> Observable<T>.e(
    onError: ((Throwable) -> Unit)? = null,
    onComplete: (() -> Unit)? = null,
    onNext: ((T) -> Unit)? = null
): yk.b_2 = b_2.e(this, onError, onComplete, onNext, 0, null)
