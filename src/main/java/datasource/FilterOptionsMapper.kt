package datasource

import com.talsazo.hrd.data.model.response.success.filter.Filter
import mapper.ResponseMapper
import remote.RemoteException
import retrofit2.Response

class FilterOptionsMapper : ResponseMapper<Response<ArrayList<Filter.Option>>, ArrayList<Filter.Option>> {
    override fun apply(response: Response<ArrayList<Filter.Option>>): ArrayList<Filter.Option> {
        // Only a 200 with a body passes; any other answer fails the stream with its code.
        return when (response.code()) {
            200 -> response.body() ?: throw RemoteException(response.code(), response.message())
            else -> throw RemoteException(response.code(), response.message())
        }
    }
}
