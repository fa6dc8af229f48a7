// Stand-in for an obfuscated library name: RxJava 2 io.reactivex.disposables.CompositeDisposable (a type
// alias, so the real class is what is made and passed on; its members are called by their real names).
package yk

typealias a_2 = io.reactivex.disposables.CompositeDisposable
