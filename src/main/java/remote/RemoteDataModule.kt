/*
 * Only provideApi builds something, asking Retrofit for an ObsaRenApi implementation; every other
 * provider returns its argument unchanged. The static factory classes of this package call these
 * methods and null-check their results.
 */
package remote

import app.datasource.RemoteDataSource
import com.talsazo.hrd.ui.main.menu.mylibrary.e.certificate.datasource.network.ObsaRenApi
import datasource.ContentTypesMapper
import datasource.ECertificateDataSource
import datasource.FileInfoMapper
import datasource.FilterOptionsMapper
import datasource.LinkInfoMapper
import retrofit2.Retrofit

/**
 * The e-certificate network side: the API, its four mappers and the data source over them.
 */
class RemoteDataModule {
    fun provideApi(retrofit: Retrofit): ObsaRenApi = retrofit.create(ObsaRenApi::class.java)

    /**
     * Only widens the concrete source to the RemoteDataSource type.
     */
    fun provideDataSource(dataSource: ECertificateDataSource): RemoteDataSource = dataSource

    fun provideFileInfo(mapper: FileInfoMapper) = mapper

    fun provideFilterOptions(mapper: FilterOptionsMapper) = mapper

    fun provideContentTypes(mapper: ContentTypesMapper) = mapper

    fun provideLinkInfo(mapper: LinkInfoMapper) = mapper
}
