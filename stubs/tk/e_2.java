// Stand-in for an obfuscated library name: Dagger dagger.internal.Preconditions (b = checkNotNull).
package tk;

import dagger.internal.Preconditions;

public final class e_2 {
    private e_2() {
    }

    public static <T> T b(T reference) {
        return Preconditions.checkNotNull(reference);
    }
}
