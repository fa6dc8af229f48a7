// Stand-in for an obfuscated library name: dagger.android.support.DaggerFragment (dagger-android-support is
// not in pom.xml): an androidx Fragment injected in onAttach by the nearest HasAndroidInjector among its parent
// fragments, its activity and the application.
package sk;

import android.content.Context;
import androidx.fragment.app.Fragment;
import dagger.android.AndroidInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.HasAndroidInjector;
import javax.inject.Inject;

public abstract class d_2 extends Fragment implements HasAndroidInjector {
    @Inject
    DispatchingAndroidInjector<Object> androidInjector;

    @Override
    public void onAttach(Context context) {
        findInjector().androidInjector().inject(this);
        super.onAttach(context);
    }

    private HasAndroidInjector findInjector() {
        for (Fragment parent = getParentFragment(); parent != null; parent = parent.getParentFragment()) {
            if (parent instanceof HasAndroidInjector) {
                return (HasAndroidInjector) parent;
            }
        }
        if (getActivity() instanceof HasAndroidInjector) {
            return (HasAndroidInjector) getActivity();
        }
        if (getActivity() != null && getActivity().getApplication() instanceof HasAndroidInjector) {
            return (HasAndroidInjector) getActivity().getApplication();
        }
        throw new IllegalArgumentException("No injector was found for " + getClass().getCanonicalName());
    }

    @Override
    public AndroidInjector<Object> androidInjector() {
        return androidInjector;
    }
}
