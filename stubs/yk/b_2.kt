// Stand-in for an obfuscated library name: RxJava 2 io.reactivex.disposables.Disposable (a type alias, so
// every real Disposable is one).
package yk

typealias b_2 = io.reactivex.disposables.Disposable
