// Stand-in for an obfuscated library name: RxKotlin DisposableKt (a = addTo), adding to the code's
// CompositeDisposable name yk.a_2.
package hl;

import io.reactivex.disposables.Disposable;

public final class a_2 {
    private a_2() {
    }

    public static Disposable a(Disposable disposable, yk.a_2 compositeDisposable) {
        compositeDisposable.a(disposable);
        return disposable;
    }
}
