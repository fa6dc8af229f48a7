// Stand-in for an obfuscated library name: androidx.databinding.DataBindingComponent, the component type
// the generated *BindingImpl constructors take.
package androidx.databinding;

public interface e_2 extends DataBindingComponent {
}
