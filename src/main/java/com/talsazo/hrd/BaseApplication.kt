/*
 * Sets up three dependency graphs for the app process: a Dagger Android injector returned from
 * applicationInjector, a second component built lazily on first request and replaceable through
 * the setter, and Koin started in onCreate with static modules plus a runtime module of named
 * strings. Other code reaches the instance through the companion, which casts the application
 * context.
 */
package com.talsazo.hrd

import android.content.Context
import android.content.SharedPreferences
import com.talsazo.bki.R
import component.ApplicationComponent
import component.ComponentBuilderFactory
import dagger.android.AndroidInjector
import dagger.android.DaggerApplication
import di2.AppDependencies
import app.di.AppComponent
import di.appModule
import com.talsazo.example.module as exampleModule
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.loadKoinModules
import org.koin.core.context.startKoin
import org.koin.core.qualifier.named
import org.koin.dsl.module
import startup.StartupTrace

class BaseApplication : DaggerApplication() {
    private var component: ApplicationComponent? = null

    /**
     * Builds the component on the first call and caches it; after setAppComponent(null) the next
     * call builds a fresh one, so this getter never returns null.
     */
    fun getAppComponent(): ApplicationComponent {
        if (component == null) {
            component = ComponentBuilderFactory.builder().appDependencies(AppDependencies(this)).build()
        }
        return component as ApplicationComponent
    }

    fun setAppComponent(appComponent: ApplicationComponent?) {
        this.component = appComponent
    }

    /**
     * The JvmName annotations are needed because this property's default accessors would have the
     * same JVM signatures as the explicit getAppComponent and setAppComponent functions.
     */
    var appComponent: ApplicationComponent?
        @JvmName("readAppComponent") get() = getAppComponent()
        @JvmName("writeAppComponent") set(value) = setAppComponent(value)

    override fun applicationInjector(): AndroidInjector<out DaggerApplication> {
        return AppComponent.builder().create(this)
    }

    override fun onCreate() {
        super.onCreate()
        startKoin {
            androidContext(this@BaseApplication)
            modules(listOf(appModule, exampleModule))
            initLibraries()
        }
    }

    private fun initLibraries() {
        // Brackets the runtime module loading so the trace covers only that step.
        StartupTrace.begin()
        loadKoinModules(
            module {
                // Declared as single, so the URL string is computed once on first lookup and then
                // shared.
                single<String>(named("url")) {
                    // Only the lite package flavor reads a stored domain
                    if ("bkiFlavor" == "talsazoLitePackageFlavor") {
                        get<SharedPreferences>().getString(
                            "LITE_PACK_PREF_KEY_DOMAIN",
                            androidContext().getString(R.string.api_url),
                        ) ?: androidContext().getString(R.string.api_url)
                    } else {
                        androidContext().getString(R.string.api_url)
                    }
                }
                single<String>(named("flavor")) { "bkiFlavor" }
            },
        )
        StartupTrace.end()
    }

    companion object {
        fun getInstance(context: Context): BaseApplication {
            // Throws ClassCastException if the process's application object is not a
            // BaseApplication.
            return context.applicationContext as BaseApplication
        }

        operator fun get(context: Context): BaseApplication = getInstance(context)
    }
}
