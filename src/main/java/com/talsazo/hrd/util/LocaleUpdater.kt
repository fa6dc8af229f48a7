/*
 * Sets the app language through LocaleHelper: Thai when DataManager's locale is "th", and English
 * for every other value.
 */
package com.talsazo.hrd.util

import android.content.Context
import com.talsazo.hrd.data.DataManager
import app.decoration.LocaleHelper

class LocaleUpdater(private val mDataManager: DataManager) {
    fun applyLocale(mContext: Context) {
        if (mDataManager.getLocale() == "th") {
            LocaleHelper.setLanguage(mContext, "th")
        }
        else {
            LocaleHelper.setLanguage(mContext, "en")
        }
    }
}
