package app.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import io.reactivex.disposables.CompositeDisposable;

public final class ServiceFactory implements Factory<CompositeDisposable>
{

    /**
     * Hands out the module's provideHelper() result as a CompositeDisposable, after a null check.
     */
    public static CompositeDisposable provideService(final AppModule appModule)
    {
        return Preconditions.checkNotNull(appModule.provideHelper());
    }
}
