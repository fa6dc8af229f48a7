package com.talsazo.hrd.util

import android.content.Context
import com.talsazo.hrd.data.DataManager
import app.decoration.j_2

class LocaleUpdater(private val mDataManager: DataManager) {
    fun applyLocale(mContext: Context) {
        // Any other locale value falls back to "en".
        if (mDataManager.getLocale() == "th") {
            j_2.a.d(mContext, "th")
        }
        else {
            j_2.a.d(mContext, "en")
        }
    }
}
