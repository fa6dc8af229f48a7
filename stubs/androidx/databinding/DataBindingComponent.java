// Stand-in for androidx.databinding.DataBindingComponent, the interface the Android Gradle plugin
// generates for an app that uses data binding. This app declares no binding adapters that need a
// component, so it is empty.
package androidx.databinding;

public interface DataBindingComponent {
}
