// Stand-in for an obfuscated library name: Dagger dagger.internal.SingleCheck (a = provider).
package tk;

import dagger.internal.SingleCheck;
import javax.inject.Provider;

public final class f_2 {
    private f_2() {
    }

    public static <T> bm.a_2<T> a(Provider<T> delegate) {
        Provider<T> provider = SingleCheck.provider(delegate);
        return provider::get;
    }
}
