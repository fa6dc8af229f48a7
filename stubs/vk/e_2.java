// Stand-in for an obfuscated library name: RxJava 2 io.reactivex.Observable. It wraps a real Observable (or
// any ObservableSource) and carries the short member names the code chains: E = subscribeOn,
// u = observeOn, s = map, h = doOnNext, f = doOnError, j = doFinally, y/z/A = subscribe, and the
// factories F = timer, p = interval, r = just.
package vk;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.Scheduler;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import java.util.concurrent.TimeUnit;

public class e_2<T> extends Observable<T> {
    private final ObservableSource<T> source;

    /** For subclasses that take their own subscribers (subjects). */
    protected e_2() {
        this.source = null;
    }

    protected e_2(ObservableSource<T> source) {
        this.source = source;
    }

    public static <T> e_2<T> wrap(ObservableSource<T> source) {
        if (source instanceof e_2) {
            return (e_2<T>) source;
        }
        return new e_2<>(source);
    }

    @Override
    protected void subscribeActual(Observer<? super T> observer) {
        source.subscribe((Observer<T>) observer);
    }

    /** timer */
    public static e_2<Long> F(long delay, TimeUnit unit) {
        return wrap(Observable.timer(delay, unit));
    }

    /** interval */
    public static e_2<Long> p(long initialDelay, long period, TimeUnit unit) {
        return wrap(Observable.interval(initialDelay, period, unit));
    }

    /** just */
    public static <T> e_2<T> r(T item) {
        return wrap(Observable.just(item));
    }

    /** subscribeOn */
    public final e_2<T> E(Scheduler scheduler) {
        return wrap(subscribeOn(scheduler));
    }

    /** observeOn */
    public final e_2<T> u(Scheduler scheduler) {
        return wrap(observeOn(scheduler));
    }

    /** map */
    public final <R> e_2<R> s(Function<? super T, ? extends R> mapper) {
        return wrap(map(mapper));
    }

    /** doOnNext */
    public final e_2<T> h(Consumer<? super T> onNext) {
        return wrap(doOnNext(onNext));
    }

    /** doOnError */
    public final e_2<T> f(Consumer<? super Throwable> onError) {
        return wrap(doOnError(onError));
    }

    /** doFinally */
    public final e_2<T> j(Action onFinally) {
        return wrap(doFinally(onFinally));
    }

    /** subscribe() */
    public final Disposable y() {
        return subscribe();
    }

    /** subscribe(onNext) */
    public final Disposable z(Consumer<? super T> onNext) {
        return subscribe(onNext);
    }

    /** subscribe(onNext, onError) */
    public final Disposable A(Consumer<? super T> onNext, Consumer<? super Throwable> onError) {
        return subscribe(onNext, onError);
    }
}
