// Stand-in for an obfuscated library name: RxKotlin DisposableKt (a = addTo).
package hl;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

public final class a_2 {
    private a_2() {
    }

    public static Disposable a(Disposable disposable, CompositeDisposable compositeDisposable) {
        compositeDisposable.add(disposable);
        return disposable;
    }
}
