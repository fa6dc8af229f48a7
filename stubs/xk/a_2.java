// Stand-in for an obfuscated library name: RxAndroid io.reactivex.android.schedulers.AndroidSchedulers
// (a() = mainThread()).
package xk;

import io.reactivex.Scheduler;
import io.reactivex.android.schedulers.AndroidSchedulers;

public final class a_2 {
    private a_2() {
    }

    public static Scheduler a() {
        return AndroidSchedulers.mainThread();
    }
}
