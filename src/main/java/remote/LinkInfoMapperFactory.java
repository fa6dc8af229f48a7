/*
 * The module returns the given LinkInfoMapper unchanged, so the result is that mapper, typed as
 * the ResponseMapper from a Retrofit UploadObsaRenResponse response to an UploadObsaRenResponse.
 */
package remote;

import app.upload2.UploadObsaRenResponse;
import dagger.internal.Preconditions;
import datasource.LinkInfoMapper;
import mapper.ResponseMapper;
import retrofit2.Response;

/**
 * Hands out RemoteDataModule.provideLinkInfo() after a null check.
 */
public final class LinkInfoMapperFactory {

    public static ResponseMapper<Response<UploadObsaRenResponse>, UploadObsaRenResponse> provideLinkInfo(final RemoteDataModule module, final LinkInfoMapper mapper) {
        return Preconditions.checkNotNull(module.provideLinkInfo(mapper));
    }
}
