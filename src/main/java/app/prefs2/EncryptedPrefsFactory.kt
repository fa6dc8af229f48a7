package app.prefs2

import android.app.Application
import android.content.Context
import android.content.SharedPreferences
import androidx.security.crypto.EncryptedSharedPreferences
import androidx.security.crypto.MasterKey

fun createEncryptedPrefs(application: Application): SharedPreferences {
    // Clear anything left in the plain, unencrypted preferences file
    val sharedPreferences = application.getSharedPreferences("demo-prefs", Context.MODE_PRIVATE)
    // Clearing only when non-empty avoids a needless write on later launches.
    if (sharedPreferences.all.isNotEmpty()) {
        sharedPreferences.edit().clear().apply()
    }
    // The default alias makes every call reuse the same master key.
    val masterKey = MasterKey.Builder(application, MasterKey.DEFAULT_MASTER_KEY_ALIAS)
        .setKeyScheme(MasterKey.KeyScheme.AES256_GCM)
        .build()
    // Deterministic AES256-SIV on names keeps lookups by key working; values use AES256-GCM.
    // The app's own store (AppDependencies, SharedPrefsUtility): the interceptors send the session
    // and CSRF token the login kept there, and the settings read its stored config.
    return EncryptedSharedPreferences.create(
        application,
        "talsazo-prefs",
        masterKey,
        EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
        EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM,
    )
}
