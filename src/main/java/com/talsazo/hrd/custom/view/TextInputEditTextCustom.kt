/*
 * A material TextInputEditText that sets its typeface from the asset whose path is the
 * custom_font_regular string. It has only the XML constructor, so it can be inflated from layouts
 * but not built from a context alone.
 */
package com.talsazo.hrd.custom.view

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet

import com.talsazo.bki.R
import com.google.android.material.textfield.TextInputEditText

class TextInputEditTextCustom : TextInputEditText {
    internal var context:Context
    constructor(context: Context,attrs: AttributeSet):super(context,attrs){
        this.context = context
        setTypeface(Typeface.createFromAsset(getContext().assets,context.getString(R.string.custom_font_regular)))
    }

    override fun setIncludeFontPadding(includepad: Boolean) {
        super.setIncludeFontPadding(includepad)
    }
}
