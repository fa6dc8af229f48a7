// Stand-in for an obfuscated library name: RxKotlin SubscribersKt, called in its compiled form
// subscribeBy$default(observable, onError, onComplete, onNext, mask, marker); a null handler does nothing
// (errors go to RxJavaPlugins, as in subscribeBy).
package hl;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.internal.functions.Functions;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class b_2 {
    private b_2() {
    }

    public static <T> Disposable e(Observable<T> observable, Function1<? super Throwable, Unit> onError,
                               Function0<Unit> onComplete, Function1<? super T, Unit> onNext, int mask,
                               Object marker) {
        Consumer<T> next = onNext == null ? Functions.emptyConsumer() : onNext::invoke;
        Consumer<Throwable> error = onError == null ? Functions.ON_ERROR_MISSING : onError::invoke;
        Action complete = onComplete == null ? Functions.EMPTY_ACTION : onComplete::invoke;
        return observable.subscribe(next, error, complete);
    }
}
