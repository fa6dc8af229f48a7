/*
 * Implements ApplicationComponent by hand. The Builder takes one non-null AppDependencies, and
 * build() checks that it was set before passing it to the private constructor, which wires a
 * DataManager provider. context() goes straight to AppDependencies on every call. dataManager()
 * goes through a DoubleCheck provider, so the DataManager constructor runs at most once per
 * component.
 */
package component;

import android.content.Context;

import com.talsazo.hrd.data.DataManager;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;
import di2.AppDependencies;
import javax.inject.Provider;

/**
 * Builds the {@link ApplicationComponent}. The DataManager is created on first request and then
 * reused (application scope).
 */
public final class ComponentBuilderFactory implements ApplicationComponent {
    private final AppDependencies appDependencies;

    private Provider<DataManager> dataManagerProvider;

    private ComponentBuilderFactory(AppDependencies appDependencies) {
        this.appDependencies = appDependencies;
        initialize(appDependencies);
    }

    public static Builder builder() {
        return new Builder();
    }

    private void initialize(final AppDependencies appDependencies) {
        // The lambda only captures the dependencies; no DataManager is built until the first
        // get().
        Provider<DataManager> dataManagerFactory = () -> new DataManager(
                appDependencies.provideContext(),
                appDependencies.provideServices(),
                appDependencies.provideSharedPreferences());
        this.dataManagerProvider = DoubleCheck.provider(dataManagerFactory);
    }

    @Override
    public Context context() {
        return appDependencies.provideContext();
    }

    @Override
    public DataManager dataManager() {
        return dataManagerProvider.get();
    }

    public static final class Builder {
        private AppDependencies appDependencies;

        private Builder() {
        }

        public Builder appDependencies(AppDependencies appDependencies) {
            // A null is rejected here at the setter, not later at build().
            this.appDependencies = Preconditions.checkNotNull(appDependencies);
            return this;
        }

        public ApplicationComponent build() {
            // Throws IllegalStateException naming AppDependencies if appDependencies(...) was
            // never called on this Builder.
            Preconditions.checkBuilderRequirement(appDependencies, AppDependencies.class);
            return new ComponentBuilderFactory(appDependencies);
        }
    }
}
