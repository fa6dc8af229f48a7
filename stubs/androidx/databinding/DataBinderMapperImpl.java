// Stand-in for androidx.databinding.DataBinderMapperImpl, the mapper the Android Gradle plugin
// generates and DataBindingUtil loads: it merges the app's own mapper, com.talsazo.hrd.DataBinderMapperImpl.
package androidx.databinding;

public class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
        addMapper(new com.talsazo.hrd.DataBinderMapperImpl());
    }
}
