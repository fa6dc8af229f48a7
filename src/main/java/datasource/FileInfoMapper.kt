package datasource

import app.upload2.ObsaRenResponse
import mapper.ResponseMapper
import remote.RemoteException
import retrofit2.Response

class FileInfoMapper : ResponseMapper<Response<ObsaRenResponse>, ObsaRenResponse> {
    override fun apply(response: Response<ObsaRenResponse>): ObsaRenResponse {
        // Only a 200 with a body passes; any other answer fails the stream with its code.
        return when (response.code()) {
            200 -> response.body() ?: throw RemoteException(response.code(), response.message())
            else -> throw RemoteException(response.code(), response.message())
        }
    }
}
