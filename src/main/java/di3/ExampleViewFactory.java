/*
 * provideView lets the module build the ExampleView from the activity; a null result raises a
 * NullPointerException instead of being returned.
 */
package di3;

import com.talsazo.hrd.ui.example.presenter.ExampleActivity;
import com.talsazo.hrd.ui.example.presenter.ExampleView;
import dagger.internal.Preconditions;

/**
 * Hands out ExampleModule.provideView() after a null check.
 */
public final class ExampleViewFactory {

    public static ExampleView provideView(final ExampleModule module, final ExampleActivity activity) {
        return Preconditions.checkNotNull(module.provideView(activity));
    }
}
