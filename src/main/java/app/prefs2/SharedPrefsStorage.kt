/*
 * Wraps SharedPreferences so that reads swallow exceptions and return defaults. Every typed getter
 * first reads the value as a string and parses it, so a value kept as a string can serve as a
 * string, float or boolean. Writes go through one typed dispatcher that logs failures instead of
 * throwing.
 */
package app.prefs2

import android.content.SharedPreferences
import logging.Logger

class SharedPrefsStorage(
    private val prefs: SharedPreferences,
) {

    /**
     * Returns null both for a missing key and when the stored value can't be read as a string,
     * such as on a type mismatch.
     */
    private fun readString(key: String): String? {
        return try {
            prefs.getString(key, null)
        } catch (ex: Exception) {
            null
        }
    }

    private fun <T> writeValue(key: String, o: T) {
        try {
            when (o) {
                is Boolean -> prefs.edit().putBoolean(key, o).apply()
                is Int -> prefs.edit().putInt(key, o).apply()
                is Float -> prefs.edit().putFloat(key, o).apply()
                else -> prefs.edit().putString(key, o.toString()).apply()
            }
        } catch (error: Exception) {
            Logger.error("ERROR ~> : ${error.message}")
        }
    }

    fun getString(key: String, defaultValue: String): String {
        return readString(key) ?: defaultValue
    }

    fun getFloat(key: String, defaultValue: Float): Float {
        val value = readString(key)
        return if (value == null) {
            defaultValue
        } else {
            value.toFloatOrNull() ?: defaultValue
        }
    }

    /**
     * A value stored as a string takes precedence: "TRUE" gives true and "yes" gives false. Only
     * when no string is readable does it try the native boolean entry.
     */
    fun getBoolean(key: String, defaultValue: Boolean): Boolean {
        val value = readString(key)
        return if (value == null) {
            try {
                prefs.getBoolean(key, defaultValue)
            } catch (ex: Exception) {
                defaultValue
            }
        } else {
            return value.toBoolean()
        }
    }

    fun putBoolean3(key: String, value: Boolean) {
        writeValue(key, value)
    }


    fun remove2(key: String) {
        prefs.edit().remove(key).apply()
    }
}
