/*
 * Top-level shortcuts that forward starting Koin and loading a module to KoinApplicationStarter.
 */
package app.koin

import org.koin.core.KoinApplication
import org.koin.core.module.Module

fun startKoin(appDeclaration: KoinApplication.() -> Unit): KoinApplication = KoinApplicationStarter.startKoinApp(appDeclaration)

fun loadModule(module: Module) = KoinApplicationStarter.loadModule(module)
