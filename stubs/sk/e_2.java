// Stand-in for an obfuscated library name: dagger.android.support.DaggerFragment_MembersInjector
// (a = injectAndroidInjector) for sk.d_2.
package sk;

import dagger.android.DispatchingAndroidInjector;

public final class e_2 {
    private e_2() {
    }

    public static void a(d_2 instance, DispatchingAndroidInjector<Object> androidInjector) {
        instance.androidInjector = androidInjector;
    }
}
