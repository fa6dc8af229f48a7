// Stand-in for an obfuscated library name: androidx.databinding.DataBindingUtil (d = getDefaultComponent).
package androidx.databinding;

public final class f_2 {
    private f_2() {
    }

    public static DataBindingComponent d() {
        return DataBindingUtil.getDefaultComponent();
    }
}
