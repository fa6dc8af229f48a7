package app.decoration

import android.content.Context
import android.content.res.Configuration
import android.preference.PreferenceManager
import java.util.Locale

/**
 * Helper class for managing app locale/language configurations.
 *
 * Handles storing, retrieving, and applying the user's selected language preference.
 * Updates both the app's default [Locale] and the app resources accordingly.
 */
object LocaleHelper {

    /**
     * Key used for storing the selected language in [SharedPreferences].
     */
    private const val PREF_KEY_LANGUAGE = "Locale.Helper.Selected.Language"

    /**
     * Reads the saved language preference from [SharedPreferences].
     *
     * @param context The application context.
     * @param defaultLanguage The fallback language code if none is saved.
     * @return The saved language code or the provided default.
     */
    private fun readSavedLanguage(context: Context, defaultLanguage: String): String? {
        val prefs = PreferenceManager.getDefaultSharedPreferences(context)
        // The default is returned only when the key is absent. Saving a null language removes the
        // key, so the next read falls back again.
        return prefs.getString(PREF_KEY_LANGUAGE, defaultLanguage)
    }

    /**
     * Saves the selected language code into [SharedPreferences].
     *
     * @param context The application context.
     * @param language The language code to save.
     */
    private fun saveLanguage(context: Context, language: String?) {
        val prefs = PreferenceManager.getDefaultSharedPreferences(context)
        prefs.edit()
          .apply {
              putString(PREF_KEY_LANGUAGE, language)
              // apply() writes to disk in the background, and readers of the same preferences see
              // the new value at once.
              apply()
          }
    }

    /**
     * Applies the given locale/language to the app resources.
     *
     * @param context The application context.
     * @param language The language code to apply.
     */
    private fun applyLocale(context: Context, language: String?) {
        val locale = language?.let { Locale(it) } ?: Locale.getDefault()
        Locale.setDefault(locale)

        // The resources' own configuration object is changed in place and then pushed back, so
        // only this context's resources switch language.
        val configuration: Configuration = context.resources.configuration
          .apply { this.locale = locale }

        context.resources.updateConfiguration(configuration, context.resources.displayMetrics)
    }

    /**
     * Retrieves the currently saved language preference or falls back to the device's default locale.
     *
     * @param context The application context.
     * @return The language code as a [String].
     */
    fun getLanguage2(context: Context): String? {
        // Locale.setDefault in applyLocale changes this fallback, so after a set it is the last
        // applied language, not the device language.
        val defaultLang = Locale.getDefault().language
        return readSavedLanguage(context, defaultLang)
    }

    /**
     * Sets and applies a new language preference.
     *
     * @param context The application context.
     * @param language The language code to set.
     */
    fun setLanguage(context: Context, language: String?) {
        // The language is saved before it is applied, so it is stored even if applying it fails.
        saveLanguage(context, language)
        applyLocale(context, language)
    }
}
