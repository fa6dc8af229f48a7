// Stand-in for an obfuscated library name: Dagger dagger.internal.DoubleCheck (a = provider).
package tk;

import dagger.internal.DoubleCheck;
import javax.inject.Provider;

public final class b_2 {
    private b_2() {
    }

    public static <T> bm.a_2<T> a(Provider<T> delegate) {
        Provider<T> provider = DoubleCheck.provider(delegate);
        return provider::get;
    }
}
