// Stand-in for an obfuscated library name: AndroidX androidx.lifecycle.MutableLiveData (m = postValue).
package androidx.lifecycle;

public class a0_2<T> extends MutableLiveData<T> {
    public void m(T value) {
        postValue(value);
    }
}
