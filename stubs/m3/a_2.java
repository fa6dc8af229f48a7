// Stand-in for an obfuscated library name: androidx.viewbinding.ViewBinding.
package m3;

public interface a_2 extends androidx.viewbinding.ViewBinding {
}
