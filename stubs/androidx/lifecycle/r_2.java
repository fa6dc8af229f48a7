// Stand-in for an obfuscated library name: AndroidX androidx.lifecycle.LifecycleObserver.
package androidx.lifecycle;

public interface r_2 extends LifecycleObserver {
}
