package prefs

import app.prefs.SharedPrefsUtility

/**
 * Reads a stored preference value (colours such as "primary_color"); empty when unset.
 */
object PreferenceHelper {
    fun getPreferenceValue(prefs: SharedPrefsUtility, key: String): String = prefs.getString(key, "")
}
