/*
 * The module returns the given FilterOptionsMapper unchanged, so the result is that same mapper,
 * typed as the ResponseMapper from a Retrofit response of a filter option list to that list.
 */
package remote;

import com.talsazo.hrd.data.model.response.success.filter.Filter;
import dagger.internal.Preconditions;
import datasource.FilterOptionsMapper;
import java.util.ArrayList;
import mapper.ResponseMapper;
import retrofit2.Response;

/**
 * Hands out RemoteDataModule.provideFilterOptions() after a null check.
 */
public final class FilterOptionsMapperFactory {

    public static ResponseMapper<Response<ArrayList<Filter.Option>>, ArrayList<Filter.Option>> provideFilterOptions(final RemoteDataModule module, final FilterOptionsMapper mapper) {
        return Preconditions.checkNotNull(module.provideFilterOptions(mapper));
    }
}
