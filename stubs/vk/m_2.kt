// Stand-in for an obfuscated library name: RxJava 2 io.reactivex.SingleSource (a type alias, so every real
// Single, and vk.i_2, is one).
package vk

typealias m_2<T> = io.reactivex.SingleSource<T>
