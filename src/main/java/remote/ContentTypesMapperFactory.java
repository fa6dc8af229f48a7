/*
 * The module method returns its mapper argument unchanged, so the caller gets back the same
 * ContentTypesMapper, typed as the ResponseMapper from a Retrofit response of a content-type list
 * to that list.
 */
package remote;

import com.talsazo.hrd.data.model.response.base.BaseContentType;
import dagger.internal.Preconditions;
import datasource.ContentTypesMapper;
import java.util.ArrayList;
import mapper.ResponseMapper;
import retrofit2.Response;

/**
 * Hands out RemoteDataModule.provideContentTypes() after a null check.
 */
public final class ContentTypesMapperFactory {

    public static ResponseMapper<Response<ArrayList<BaseContentType>>, ArrayList<BaseContentType>> provideContentTypes(final RemoteDataModule module, final ContentTypesMapper mapper) {
        return Preconditions.checkNotNull(module.provideContentTypes(mapper));
    }
}
