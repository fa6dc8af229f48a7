/*
 * Declares the app's reads and writes on its key-value store, all by String key.
 */
package app.prefs

import com.talsazo.hrd.data.model.response.success.config.ConfigDict
import com.talsazo.hrd.data.model.response.success.dict.DictResponse

/**
 * The app's key-value store, as SharedPrefsUtility implements it.
 */
interface PreferenceStore {

    val dictionary: DictResponse

    fun putBoolean2(key: String, value: Boolean)

    fun saveDictionary(value: DictResponse)

    fun saveConfigDict(value: ConfigDict)

    fun putFloat(key: String, value: Float)

    /**
     * Unless callers pass a default, the getters fall back to false and to an empty string.
     */
    fun getBoolean(key: String, defaultValue: Boolean = false): Boolean

    fun putInt2(key: String, value: Int)

    fun getString(key: String, defaultValue: String = ""): String

    fun putString2(key: String, value: String)

    /**
     * Stores a whole list of any element type under one key.
     */
    fun <T> putList(key: String, list: List<T>)
}
