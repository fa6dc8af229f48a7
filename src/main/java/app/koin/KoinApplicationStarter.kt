/*
 * Keeps the single Koin instance for the process. startKoinApp builds a KoinApplication, registers
 * it, runs the caller's declaration and then creates eager instances. loadModule adds one module
 * to the registered instance, so it needs a start first. Both calls hold the object's lock.
 */
package app.koin

import org.koin.core.Koin
import org.koin.core.KoinApplication
import org.koin.core.error.KoinAppAlreadyStartedException
import org.koin.core.module.Module

/**
 * Simple implementation of [KoinStarter]
 *
 * @see startKoinApp
 * @see loadModule
 *
 */
object KoinApplicationStarter : KoinStarter {

    private var koinApp: Koin? = null

    val koinAppOrThrow: Koin
        get() = koinApp ?: throw IllegalStateException("KoinApplication has not been started")

    private fun registerApplication(koinApplication: KoinApplication) {
        if (koinApp != null) {
            throw KoinAppAlreadyStartedException("A Koin Application has already been started")
        } else {
            koinApp = koinApplication.koin
        }
    }

    override fun startKoinApp(appDeclaration: KoinApplication.() -> Unit): KoinApplication {
        synchronized(this) {
            val koinApplication = KoinApplication.init()
            // Registering comes before the declaration runs, so a second start throws before
            // declaring anything. If the declaration itself throws, the instance stays registered
            // and later starts still fail.
            registerApplication(koinApplication)
            appDeclaration.invoke(koinApplication)
            koinApplication.createEagerInstances()
            return koinApplication
        }
    }

    override fun loadModule(module: Module) {
        synchronized(this) {
            koinAppOrThrow.loadModules(listOf(module))
        }
    }

}
