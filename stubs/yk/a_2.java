// Stand-in for an obfuscated library name: RxJava 2 io.reactivex.disposables.CompositeDisposable
// (a = add, c = clear, e = dispose, g = isDisposed); it hands on to a real CompositeDisposable.
package yk;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

public class a_2 implements Disposable {
    private final CompositeDisposable disposables = new CompositeDisposable();

    public boolean a(Disposable d) {
        return disposables.add(d);
    }

    public void c() {
        disposables.clear();
    }

    public void e() {
        disposables.dispose();
    }

    public boolean g() {
        return disposables.isDisposed();
    }

    @Override
    public void dispose() {
        disposables.dispose();
    }

    @Override
    public boolean isDisposed() {
        return disposables.isDisposed();
    }
}
