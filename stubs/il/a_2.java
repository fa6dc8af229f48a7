// Stand-in for an obfuscated library name: RxJava 2 io.reactivex.schedulers.Schedulers (b() = io()).
package il;

import io.reactivex.Scheduler;
import io.reactivex.schedulers.Schedulers;

public final class a_2 {
    private a_2() {
    }

    public static Scheduler b() {
        return Schedulers.io();
    }
}
