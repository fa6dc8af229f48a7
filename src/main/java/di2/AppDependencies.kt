/*
 * Builds app-wide objects by hand from the Application, with no caching, so each provide call
 * creates new instances. provideServices calls provideSharedPreferences, so every services request
 * also clears the old plain store if it has entries and opens the encrypted preferences again.
 */
package di2

import android.app.Application
import android.content.Context
import android.content.SharedPreferences
import androidx.security.crypto.EncryptedSharedPreferences
import androidx.security.crypto.MasterKey
import androidx.security.crypto.MasterKey.KeyScheme
import com.talsazo.hrd.data.remote.Services
import com.talsazo.hrd.data.remote.ServicesFactory

/**
 * Manual Dependency Injection for the application
 */
class AppDependencies(private val application: Application) {

    /**
     * Provide application context
     */
    fun provideContext(): Context = application

    /**
     * Provide services (API client)
     */
    fun provideServices(): Services {
        return ServicesFactory.provideServices(
            provideContext(),
            provideSharedPreferences()
        )
    }

    /**
     * Provide SharedPreferences
     *
     * Clears the old plain "demo-prefs" store and returns encrypted preferences.
     */
    fun provideSharedPreferences(): SharedPreferences {
        val oldPrefs = application.getSharedPreferences(
            "demo-prefs", Context.MODE_PRIVATE
        )
        // Clears only when the old store has entries; apply writes in the background without
        // waiting.
        if (!oldPrefs.all.isNullOrEmpty()) {
            oldPrefs.edit().clear().apply()
        }
        // Gets or creates the default master key with the AES256_GCM scheme; it encrypts the
        // preference keysets.
        val masterKeyAlias = MasterKey.Builder(application, MasterKey.DEFAULT_MASTER_KEY_ALIAS)
                .setKeyScheme(KeyScheme.AES256_GCM)
                .build()
        // Keys use deterministic AES256_SIV so the same key always encrypts the same way and can
        // be looked up; values use AES256_GCM.
        return EncryptedSharedPreferences.create(
                application,
                "talsazo-prefs",
                masterKeyAlias,
                EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
                EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM
        )
    }
}
