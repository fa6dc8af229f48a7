/*
 * Loads the header font resource; a null result from getFont throws NullPointerException.
 */
package com.talsazo.hrd.util

import android.content.Context
import android.graphics.Typeface
import androidx.core.content.res.ResourcesCompat
import com.talsazo.bki.R

object FontProvider {
    fun loadHeaderFont(context: Context): Typeface =
        ResourcesCompat.getFont(context, R.font.dbheaventrounded)!!
}
