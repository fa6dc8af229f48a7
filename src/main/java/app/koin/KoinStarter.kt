package app.koin

import org.koin.core.KoinApplication
import org.koin.core.module.Module

/** Starts the one Koin application of the process and loads further modules into it. */
interface KoinStarter {

    fun startKoinApp(appDeclaration: KoinApplication.() -> Unit): KoinApplication

    fun loadModule(module: Module)
}
