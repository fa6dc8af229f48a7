package datasource

import app.upload2.UploadObsaRenResponse
import mapper.ResponseMapper
import remote.RemoteException
import retrofit2.Response

class LinkInfoMapper : ResponseMapper<Response<UploadObsaRenResponse>, UploadObsaRenResponse> {
    override fun apply(response: Response<UploadObsaRenResponse>): UploadObsaRenResponse {
        // Only a 200 with a body passes; any other answer fails the stream with its code.
        return when (response.code()) {
            200 -> response.body() ?: throw RemoteException(response.code(), response.message())
            else -> throw RemoteException(response.code(), response.message())
        }
    }
}
