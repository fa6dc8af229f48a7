package app.koin

import org.koin.core.KoinApplication

fun startKoin(appDeclaration: KoinApplication.() -> Unit): KoinApplication = ho.a_2.a().startKoinApp(appDeclaration)

fun loadModule(module: ao.a_2) = ho.a_2.a().loadModule(module)
