// Stand-in for an obfuscated library name: RxJava 2 io.reactivex.functions.Function.
package al;

public interface d_2<T, R> extends io.reactivex.functions.Function<T, R> {
}
