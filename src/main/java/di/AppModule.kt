/*
 * Koin module that wires view models, repositories, use cases and two Retrofit services, and
 * includes the network and preference modules so ApiConfig and the "url" string can be resolved.
 * Each get() resolves a constructor argument by its declared type. Repositories and services are
 * singles shared across the container. Use cases, SearchSource and SearchInteractor are factories,
 * built anew for each injection.
 */
package di

import com.talsazo.hrd.ui.main.content.minor.identification.identificationphoto.mvvm.service.IdentificationService
import com.talsazo.hrd.ui.main.content.minor.identification.identificationphoto.mvvm.viewmodel.CameraViewModel
import com.talsazo.hrd.ui.main.content.minor.identification.identificationphoto.mvvm.viewmodel.IdentificationPhotoLandingPageViewModel
import com.talsazo.hrd.ui.main.content.minor.identification.identificationphoto.mvvm.viewmodel.IdentificationPhotoProgressViewModel
import com.talsazo.hrd.ui.main.content.minor.identification.identificationphoto.mvvm.viewmodel.IdentificationPhotoViewModel
import com.talsazo.hrd.ui.main.content.minor.playlist.share.LearningPlaylistShareViewModel as ShareViewModel
import com.talsazo.hrd.ui.main.search.mvvm.datasoure.SearchService
import com.talsazo.hrd.ui.main.search.mvvm.viewmodel.SearchViewModel
import com.talsazo.hrd.ui.main.search.mvvm.viewmodel.SearchViewModel2
import identification.repository.IdentificationRepository
import identification.repository.IdentificationRepositoryImpl
import usecase.IdentificationPhotoMainDetailPatchUseCase as IdentificationHelper
import usecase.IdentificationPhotoMainDetailUseCase as IdentificationMapper
import usecase.IdentificationPhotoLandingPageUseCase as IdentificationUseCase
import main.MainViewModel
import network.ApiConfig
import app.di2.module as networkModule
import app.prefs2.module as prefsModule
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.qualifier.named
import org.koin.dsl.module
import retrofit2.CallAdapter
import retrofit2.Converter
import retrofit2.Retrofit
import searchdata.SearchRepository
import searchdata.SearchRepositoryImpl
import searchdomain.SearchInteractor
import searchdomain.SearchSource

val appModule = module {
    // ApiConfig (client, converters, call adapters) and the storage it reads come from these.
    includes(networkModule, prefsModule)

    viewModel {
        MainViewModel()
    }
    viewModel {
        ShareViewModel()
    }
    // A request for IdentificationPhotoViewModel yields the landing-page implementation, so
    // swapping the implementation only means changing this line.
    viewModel<IdentificationPhotoViewModel> {
        IdentificationPhotoLandingPageViewModel(get())
    }
    viewModel<SearchViewModel> {
        SearchViewModel2(get(), get())
    }
    // Same pattern: a request for CameraViewModel is served by the progress view model.
    viewModel<CameraViewModel> {
        IdentificationPhotoProgressViewModel(get(), get())
    }

    // Bound to the interface, so every consumer asking for IdentificationRepository shares one
    // IdentificationRepositoryImpl.
    single<IdentificationRepository> {
        IdentificationRepositoryImpl(get())
    }
    factory {
        IdentificationUseCase(get())
    }
    factory {
        IdentificationMapper(get())
    }
    factory {
        IdentificationHelper(get())
    }

    // Built on first request and then reused; resolving fails if no ApiConfig or "url"-qualified
    // string is defined.
    single {
        val apiConfig: ApiConfig = get()
        // The base URL is provided by the "url"-qualified definition
        val url: String = get(named("url"))
        val retrofit: Retrofit.Builder =
            Retrofit.Builder().client(apiConfig.okHttpClient).baseUrl(url)
        // Retrofit tries converter factories in the order they were added, so the order of
        // ApiConfig's list decides which converter wins; a null list is skipped, leaving only
        // Retrofit's built-in converters.
        apiConfig.converterFactories?.forEach { factory: Converter.Factory ->
            retrofit.addConverterFactory(
                factory
            )
        }
        apiConfig.callAdapterFactories?.forEach { factory: CallAdapter.Factory ->
            retrofit.addCallAdapterFactory(
                factory
            )
        }
        retrofit.build().create(IdentificationService::class.java)
    }

    // Builds a second, separate Retrofit with the same setup; edits to one builder must be copied
    // here to keep both services consistent.
    single {
        val apiConfig: ApiConfig = get()
        val url: String = get(named("url"))
        val retrofit: Retrofit.Builder =
            Retrofit.Builder().client(apiConfig.okHttpClient).baseUrl(url)
        apiConfig.converterFactories?.forEach { factory: Converter.Factory ->
            retrofit.addConverterFactory(
                factory
            )
        }
        apiConfig.callAdapterFactories?.forEach { factory: CallAdapter.Factory ->
            retrofit.addCallAdapterFactory(
                factory
            )
        }
        retrofit.build().create(SearchService::class.java)
    }

    single<SearchRepository> {
        SearchRepositoryImpl(get())
    }

    // Declared without an interface binding, so it resolves only as SearchSource.
    factory{ SearchSource(get()) }
    factory{
        SearchInteractor(get())
    }
}
