package app.koin

import org.koin.core.KoinApplication

fun startKoin(appDeclaration: KoinApplication.() -> Unit): KoinApplication = KoinApplicationStarter.startKoinApp(appDeclaration)

fun loadModule(module: ao.a_2) = KoinApplicationStarter.loadModule(module)
