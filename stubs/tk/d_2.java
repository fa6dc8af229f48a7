// Stand-in for an obfuscated library name: Dagger dagger.internal.InstanceFactory (a = create).
package tk;

import dagger.internal.InstanceFactory;

public final class d_2 {
    private d_2() {
    }

    public static <T> c_2<T> a(T instance) {
        dagger.internal.Factory<T> factory = InstanceFactory.create(instance);
        return factory::get;
    }
}
