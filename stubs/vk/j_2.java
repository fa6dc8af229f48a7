// Stand-in for an obfuscated library name: RxJava 2 io.reactivex.SingleEmitter.
package vk;

public interface j_2<T> extends io.reactivex.SingleEmitter<T> {
}
