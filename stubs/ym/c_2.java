// Stand-in for an unserved library's obfuscated name: KeyboardVisibilityEventListener (a = onVisibilityChanged).
package ym;

public interface c_2 {
    void a(boolean isOpen);
}
