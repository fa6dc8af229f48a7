/*
 * Dagger factory for a CompositeDisposable: each get() calls AppModule.provideHelper through
 * provideService and throws if the result is null. Nothing is cached here, so every call asks the
 * module again.
 */
package app.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import io.reactivex.disposables.CompositeDisposable;

public final class ServiceFactory implements Factory<CompositeDisposable>
{
    private final AppModule module;

    public ServiceFactory(AppModule module)
    {
        this.module = module;
    }

    @Override
    public CompositeDisposable get()
    {
        return provideService(module);
    }

    public static CompositeDisposable provideService(final AppModule appModule)
    {
        return Preconditions.checkNotNull(appModule.provideHelper());
    }
}
