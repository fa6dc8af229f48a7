package datasource

import com.talsazo.hrd.data.model.response.base.BaseContentType
import mapper.ResponseMapper
import remote.RemoteException
import retrofit2.Response

class ContentTypesMapper : ResponseMapper<Response<ArrayList<BaseContentType>>, ArrayList<BaseContentType>> {
    override fun apply(response: Response<ArrayList<BaseContentType>>): ArrayList<BaseContentType> {
        // Only a 200 with a body passes; any other answer fails the stream with its code.
        return when (response.code()) {
            200 -> response.body() ?: throw RemoteException(response.code(), response.message())
            else -> throw RemoteException(response.code(), response.message())
        }
    }
}
