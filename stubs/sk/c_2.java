// Stand-in for an obfuscated library name: dagger.android.support.DaggerAppCompatActivity_MembersInjector
// (a = injectAndroidInjector) for sk.b_2.
package sk;

import dagger.android.DispatchingAndroidInjector;

public final class c_2 {
    private c_2() {
    }

    public static void a(b_2 instance, DispatchingAndroidInjector<Object> androidInjector) {
        instance.androidInjector = androidInjector;
    }
}
