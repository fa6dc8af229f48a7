/*
 * Supplies SharedPrefsUtility to the dependency graph from a Context provider.
 */
package app.prefs;

import android.content.Context;

import javax.inject.Provider;

/**
 * Builds a new SharedPrefsUtility from the context provider on every get().
 */
public final class SharedPrefsUtilityFactory implements dagger.internal.Factory<SharedPrefsUtility> {
    private final Provider<Context> contextProvider;

    public SharedPrefsUtilityFactory(final Provider<Context> contextProvider) {
        this.contextProvider = contextProvider;
    }

    /**
     * Builds the factory only; no utility exists until get() is called.
     */
    public static SharedPrefsUtilityFactory provideSharedPrefsUtility(final Provider<Context> contextProvider) {
        return new SharedPrefsUtilityFactory(contextProvider);
    }

    @Override
    public SharedPrefsUtility get() {
        // The context is fetched on each call, and each call constructs a distinct utility.
        return new SharedPrefsUtility(contextProvider.get());
    }
}
