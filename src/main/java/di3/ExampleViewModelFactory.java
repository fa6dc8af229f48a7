/*
 * provideViewModel lets the module build the ExampleViewModel from the activity; a null result
 * raises a NullPointerException instead of being returned.
 */
package di3;

import com.talsazo.hrd.ui.example.presenter.ExampleActivity;
import com.talsazo.hrd.ui.example.presenter.ExampleViewModel;
import dagger.internal.Preconditions;

/**
 * Hands out ExampleModule.provideViewModel() after a null check.
 */
public final class ExampleViewModelFactory {

    public static ExampleViewModel provideViewModel(final ExampleModule module, final ExampleActivity activity) {
        return Preconditions.checkNotNull(module.provideViewModel(activity));
    }
}
