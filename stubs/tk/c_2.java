// Stand-in for an obfuscated library name: Dagger dagger.internal.Factory (also a bm.a_2, the code's
// Provider name).
package tk;

public interface c_2<T> extends dagger.internal.Factory<T>, bm.a_2<T> {
}
