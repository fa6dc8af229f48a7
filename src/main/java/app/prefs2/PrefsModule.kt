/*
 * Registers Koin singletons that chain the encrypted SharedPreferences into one
 * SharedPrefsStorage, which in turn backs the single SettingsSource.
 */
package app.prefs2

import android.content.SharedPreferences
import org.koin.android.ext.koin.androidApplication
import org.koin.core.module.Module
import org.koin.dsl.module

val module: Module = module {
    single<SharedPreferences> { createEncryptedPrefs(androidApplication()) }
    single { SharedPrefsStorage(get()) }
    single<SettingsSource> { SettingsConfigImpl(get()) }
}
