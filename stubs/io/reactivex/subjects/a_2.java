// Stand-in for an obfuscated library name: RxJava 2 io.reactivex.subjects.PublishSubject (J() = create());
// it hands on to a real PublishSubject.
package io.reactivex.subjects;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public final class a_2<T> extends b_2<T> {
    private final PublishSubject<T> subject = PublishSubject.create();

    private a_2() {
    }

    public static <T> a_2<T> J() {
        return new a_2<>();
    }

    @Override
    protected void subscribeActual(Observer<? super T> observer) {
        subject.subscribe(observer);
    }

    @Override
    public void onSubscribe(Disposable d) {
        subject.onSubscribe(d);
    }

    @Override
    public void onNext(T t) {
        subject.onNext(t);
    }

    @Override
    public void onError(Throwable e) {
        subject.onError(e);
    }

    @Override
    public void onComplete() {
        subject.onComplete();
    }
}
