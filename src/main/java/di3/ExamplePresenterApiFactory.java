/*
 * provideLoginPresenter passes the given ExamplePresenter to the module and returns its result as
 * an ExamplePresenterApi; a null result raises a NullPointerException instead.
 */
package di3;

import com.talsazo.hrd.ui.example.presenter.ExamplePresenter;
import com.talsazo.hrd.ui.example.presenter.ExamplePresenterApi;
import dagger.internal.Preconditions;

/**
 * Hands out ExampleModule.providePresenter() after a null check.
 */
public final class ExamplePresenterApiFactory {

    public static ExamplePresenterApi provideLoginPresenter(final ExampleModule module, final ExamplePresenter presenter) {
        return Preconditions.checkNotNull(module.providePresenter(presenter));
    }
}
