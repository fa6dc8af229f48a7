package com.talsazo.example

import b6.ExampleRepository
import b6.ExampleRepositoryImpl
import c6.NetworkConfig
import com.talsazo.example.datasource.ExampleService
import com.talsazo.example.viewmodel.ExampleViewModel
import com.talsazo.example.viewmodel.ExampleViewModelImpl
import org.koin.android.ext.koin.androidContext
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.qualifier.named
import org.koin.dsl.module
import retrofit2.Retrofit
import session.SessionStore
import u5.NetworkConfigImpl
import w5.ExampleFetchLoginUseCase
import w5.ExampleFetchProfileUseCase

val module = module {

    /**
     * Creación de la instancia, usando [Retrofit]
     */
    single {
        // NetworkConfig is a singleton, so the service shares its OkHttp client with anything else
        // that resolves NetworkConfig.
        val networkConfig = get<NetworkConfig>()
        val retrofitBuilder = Retrofit.Builder()
            .client(networkConfig.okHttpClient)
            .baseUrl(get<String>(named("url")))
        // Null lists are skipped. Retrofit tries converters in the order they are added, so the
        // first factory that accepts a type wins.
        networkConfig.converterFactories?.forEach { factory ->
            retrofitBuilder.addConverterFactory(factory)
        }
        networkConfig.callAdapterFactories?.forEach { factory ->
            retrofitBuilder.addCallAdapterFactory(factory)
        }
        // Declared with single, so one ExampleService instance backs every repository resolution.
        retrofitBuilder.build().create(ExampleService::class.java)
    }

    single<NetworkConfig> {
        NetworkConfigImpl(androidContext())
    }

    // The dictionary the screen takes its texts from (the one the app's start stores).
    single {
        SessionStore(androidContext())
    }

    /**
     * Creación del repositorio (interfaz de BL) con la implementación definida
     */
    single<ExampleRepository> {
        ExampleRepositoryImpl(get())
    }

    /**
     * Factory: se crea una nueva instancia en cada inyección
     */
    factory {
        ExampleFetchLoginUseCase(get())
    }

    factory {
        ExampleFetchProfileUseCase(get())
    }

    /**
     * Aquí se asigna la implementación de [ExampleViewModel] que se desea utilizar.
     */
    viewModel<ExampleViewModel> {
        // Each get() is resolved by constructor parameter type. Both use cases are factories, so
        // each ViewModel receives fresh instances.
        ExampleViewModelImpl(get(), get())
    }
}
