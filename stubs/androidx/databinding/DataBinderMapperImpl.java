// Stand-in for androidx.databinding.DataBinderMapperImpl, the mapper the Android Gradle plugin
// generates and DataBindingUtil loads: it merges the app's own mapper, com.talsazo.hrd.DataBinderMapperImpl.
// The app's mapper is named by package (MergedDataBinderMapper loads "<package>.DataBinderMapperImpl"
// on first use), so this file compiles even in a build that leaves the bindings out.
package androidx.databinding;

public class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
        addMapper("com.talsazo.hrd");
    }
}
