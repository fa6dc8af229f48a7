// Stand-in for an obfuscated library name: javax.inject.Provider.
package bm;

public interface a_2<T> extends javax.inject.Provider<T> {
}
