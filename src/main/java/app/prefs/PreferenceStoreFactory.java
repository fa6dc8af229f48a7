/*
 * Lets the dependency graph get the PreferenceStore: each get() takes a SharedPrefsUtility from
 * the provider and hands it to SharedPrefsModule.providePreferenceStore.
 */
package app.prefs;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Supplies the PreferenceStore from SharedPrefsModule, asking the utility provider on every get().
 */
public final class PreferenceStoreFactory implements Factory<PreferenceStore> {
    private final SharedPrefsModule module;
    private final Provider<SharedPrefsUtility> utilityProvider;

    public PreferenceStoreFactory(final SharedPrefsModule module,
            final Provider<SharedPrefsUtility> utilityProvider) {
        this.module = module;
        this.utilityProvider = utilityProvider;
    }

    /**
     * Despite its name, this only builds a factory around the module and the provider; it makes no
     * store.
     */
    public static PreferenceStoreFactory providePreferenceStore(final SharedPrefsModule module,
            final Provider<SharedPrefsUtility> utilityProvider) {
        return new PreferenceStoreFactory(module, utilityProvider);
    }

    @Override
    public PreferenceStore get() {
        // A null from the module makes checkNotNull throw NullPointerException rather than pass
        // null on.
        return Preconditions.checkNotNull(module.providePreferenceStore(utilityProvider.get()));
    }
}
