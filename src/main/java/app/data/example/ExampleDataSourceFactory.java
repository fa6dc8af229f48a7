/*
 * Gets the LoginDataSource from ExampleModule, built from the given LoginRepositoryImpl. A null
 * result throws NullPointerException instead of being returned.
 */
package app.data.example;

import app.data.login.LoginRepositoryImpl;
import dagger.internal.Preconditions;

/**
 * Hands out ExampleModule.provideExampleRepository() after a null check.
 */
public final class ExampleDataSourceFactory {

    public static LoginDataSource provideLoginDataSource(final ExampleModule module, final LoginRepositoryImpl repository) {
        return Preconditions.checkNotNull(module.provideExampleRepository(repository));
    }
}
