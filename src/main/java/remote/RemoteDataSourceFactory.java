/*
 * The module returns the ECertificateDataSource it is given, so the result is that same object,
 * handed out under the RemoteDataSource type.
 */
package remote;

import app.datasource.RemoteDataSource;
import dagger.internal.Preconditions;
import datasource.ECertificateDataSource;

/**
 * Hands out RemoteDataModule.provideDataSource() after a null check.
 */
public final class RemoteDataSourceFactory {

    public static RemoteDataSource provideDataSource(final RemoteDataModule module, final ECertificateDataSource dataSource) {
        return Preconditions.checkNotNull(module.provideDataSource(dataSource));
    }
}
