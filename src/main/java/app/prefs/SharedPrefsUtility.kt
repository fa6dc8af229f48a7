/*
 * Keeps app settings in an encrypted shared-preferences file, with the dictionary and the config
 * dictionary stored as Gson JSON strings. Every getter and setter goes through openPreferences,
 * which builds the master key and reopens the encrypted store on each call. translate reads the
 * stored dictionary and language keys to turn a keyword into text. Writes use apply, so they reach
 * disk asynchronously.
 */
package app.prefs

import android.content.Context
import android.content.SharedPreferences
import androidx.security.crypto.EncryptedSharedPreferences
import androidx.security.crypto.MasterKey
import com.talsazo.hrd.data.model.response.success.config.ConfigDict
import com.talsazo.hrd.data.model.response.success.dict.DictResponse
import com.google.gson.Gson

class SharedPrefsUtility(private val context: Context) :
    PreferenceStore {

    override val dictionary: DictResponse
        get() {
            val gson = Gson()
            val json = openPreferences().getString("dict", null)
            return gson.fromJson(json, DictResponse::class.java)
        }



    /**
     * For super_admin the key comes back untranslated. The "en" locale (the chosen one, else the
     * config's default language, as DataManager reads it) uses the en table and any other locale
     * uses th. A missing entry also returns the key unchanged.
     */
    fun translate(keyword: String): String {
        var keyword = keyword
        if (!getBoolean("super_admin")) {
            keyword = if ((getString("locale").ifEmpty { getString("default_language") } == "en")) {
                val element = dictionary.en.get(keyword) ?: return keyword
                element.asString ?: return keyword
            } else {
                val element = dictionary.th.get(keyword) ?: return keyword
                element.asString ?: return keyword
            }
        }
        return keyword
    }

    fun getColorPreference(key: String): String = getString(key)

    override fun putBoolean2(key: String, value: Boolean) {
        openPreferences().edit().putBoolean(key, value).apply()
    }

    override fun saveDictionary(value: DictResponse) {
        val json = Gson().toJson(value)
        val editor = openPreferences().edit()
        editor.putString("dict", json)
        editor.apply()
    }

    override fun saveConfigDict(value: ConfigDict) {
        val json = Gson().toJson(value)
        val editor = openPreferences().edit()
        editor.putString("config_dict", json)
        editor.apply()
    }

    override fun putFloat(key: String, value: Float) {
        val editor = openPreferences().edit()
        editor.putFloat(key, value)
        editor.apply()
    }

    override fun getBoolean(key: String, defaultValue: Boolean): Boolean {
        return openPreferences().getBoolean(key, defaultValue)
    }

    override fun putInt2(key: String, value: Int) {
        openPreferences().edit().putInt(key, value).apply()
    }

    override fun getString(key: String, defaultValue: String): String {
        // A stored null still yields defaultValue through the elvis operator.
        return openPreferences().getString(key, defaultValue) ?: defaultValue
    }

    override fun putString2(key: String, value: String) {
        val editor = openPreferences().edit()
        editor.putString(key, value)
        editor.apply()
    }

    /**
     * The whole list is stored as one JSON string under the key, not as a string set.
     */
    override fun <T> putList(key: String, list: List<T>) {
        val gson = Gson()
        val json: String = gson.toJson(list)
        openPreferences().edit().putString(key, json).apply()
    }

    private fun openPreferences(): SharedPreferences {
        val prefsName = "demo-prefs"
        var sharedPref = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE)
        // Any entries in the plain demo-prefs file are cleared on every open, before the encrypted
        // file is returned.
        if (sharedPref.all.isNotEmpty()) {
            sharedPref.edit().clear().apply()
        }
        // The master key uses the default alias with AES256-GCM, so every open resolves the same
        // keystore key, creating it on first use.
        val masterKey: MasterKey =
            MasterKey.Builder(
                context,
                MasterKey.DEFAULT_MASTER_KEY_ALIAS
            )
                .setKeyScheme(MasterKey.KeyScheme.AES256_GCM)
                .build()


        // Preference keys are encrypted with AES256-SIV, which is deterministic so lookups by name
        // still work, and values are encrypted with AES256-GCM.
        return EncryptedSharedPreferences.create(
                context,
                "talsazo-prefs",
                masterKey,
                EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
                EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM
            )

    }
}
