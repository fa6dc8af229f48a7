package com.talsazo.hrd.util

import android.content.Context
import android.graphics.Typeface
import com.talsazo.bki.R
import v1.h_2

object FontProvider {
    /**
     * Throws if the font loader returns null, because the result is force-unwrapped.
     */
    fun loadHeaderFont(context: Context): Typeface =
        h_2.g(context, R.font.dbheaventrounded)!!
}
