// Stand-in for an obfuscated library name: RxJava 2 io.reactivex.Single. It wraps a real Single (or any
// SingleSource) and carries the short member names the code chains: k = subscribeOn, g = observeOn,
// e = flatMap, i/h = subscribe, and the factories b = create, f = just, l = zip.
package vk;

import io.reactivex.Scheduler;
import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleObserver;
import io.reactivex.SingleSource;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Cancellable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

public class i_2<T> extends Single<T> {
    private final SingleSource<T> source;

    protected i_2(SingleSource<T> source) {
        this.source = source;
    }

    public static <T> i_2<T> wrap(SingleSource<T> source) {
        if (source instanceof i_2) {
            return (i_2<T>) source;
        }
        return new i_2<>(source);
    }

    @Override
    protected void subscribeActual(SingleObserver<? super T> observer) {
        source.subscribe((SingleObserver<T>) observer);
    }

    /** create */
    public static <T> i_2<T> b(final Consumer<j_2<T>> onSubscribe) {
        return wrap(Single.create(emitter -> onSubscribe.accept(new Emitter<>(emitter))));
    }

    /** just */
    public static <T> i_2<T> f(T item) {
        return wrap(Single.just(item));
    }

    /** zip */
    public static <T1, T2, R> i_2<R> l(SingleSource<? extends T1> first, SingleSource<? extends T2> second,
                                       BiFunction<? super T1, ? super T2, ? extends R> zipper) {
        return wrap(Single.zip(first, second, zipper));
    }

    /** subscribeOn */
    public final i_2<T> k(Scheduler scheduler) {
        return wrap(subscribeOn(scheduler));
    }

    /** observeOn */
    public final i_2<T> g(Scheduler scheduler) {
        return wrap(observeOn(scheduler));
    }

    /** flatMap */
    public final <R> i_2<R> e(Function<? super T, ? extends SingleSource<? extends R>> mapper) {
        return wrap(flatMap(mapper));
    }

    /** subscribe(onSuccess) */
    public final Disposable h(Consumer<? super T> onSuccess) {
        return subscribe(onSuccess);
    }

    /** subscribe(onSuccess, onError) */
    public final Disposable i(Consumer<? super T> onSuccess, Consumer<? super Throwable> onError) {
        return subscribe(onSuccess, onError);
    }

    private static final class Emitter<T> implements j_2<T> {
        private final SingleEmitter<T> emitter;

        Emitter(SingleEmitter<T> emitter) {
            this.emitter = emitter;
        }

        @Override
        public void onSuccess(T t) {
            emitter.onSuccess(t);
        }

        @Override
        public void onError(Throwable t) {
            emitter.onError(t);
        }

        @Override
        public void setDisposable(Disposable d) {
            emitter.setDisposable(d);
        }

        @Override
        public void setCancellable(Cancellable c) {
            emitter.setCancellable(c);
        }

        @Override
        public boolean isDisposed() {
            return emitter.isDisposed();
        }

        @Override
        public boolean tryOnError(Throwable t) {
            return emitter.tryOnError(t);
        }
    }
}
