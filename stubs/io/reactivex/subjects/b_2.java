// Stand-in for an obfuscated library name: RxJava 2 io.reactivex.subjects.Subject (an Observable that is
// also an Observer); here it is a vk.e_2, the code's Observable name.
package io.reactivex.subjects;

import io.reactivex.Observer;

public abstract class b_2<T> extends vk.e_2<T> implements Observer<T> {
}
