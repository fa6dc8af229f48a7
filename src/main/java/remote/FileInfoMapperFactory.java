/*
 * The module returns the given FileInfoMapper unchanged, so the result is that mapper, typed as
 * the ResponseMapper from a Retrofit ObsaRenResponse response to an ObsaRenResponse.
 */
package remote;

import app.upload2.ObsaRenResponse;
import dagger.internal.Preconditions;
import datasource.FileInfoMapper;
import mapper.ResponseMapper;
import retrofit2.Response;

/**
 * Hands out RemoteDataModule.provideFileInfo() after a null check.
 */
public final class FileInfoMapperFactory {

    public static ResponseMapper<Response<ObsaRenResponse>, ObsaRenResponse> provideFileInfo(final RemoteDataModule module, final FileInfoMapper mapper) {
        return Preconditions.checkNotNull(module.provideFileInfo(mapper));
    }
}
