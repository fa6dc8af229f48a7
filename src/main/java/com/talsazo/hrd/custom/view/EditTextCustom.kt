/*
 * An EditText that replaces its typeface with the font asset named by the custom_font_regular
 * string, in both the layout constructor and the code constructor.
 */
package com.talsazo.hrd.custom.view

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.widget.EditText

import com.talsazo.bki.R

class EditTextCustom : EditText {
    internal var context:Context
    constructor(context: Context,attrs: AttributeSet):super(context,attrs){
        this.context = context
        setTypeface(Typeface.createFromAsset(getContext().assets,context.getString(R.string.custom_font_regular)))
    }

    /**
     * Only forwards to EditText, so font padding behaves exactly as in the base class.
     */
    override fun setIncludeFontPadding(includepad: Boolean) {
        super.setIncludeFontPadding(includepad)
    }
    constructor(context: Context) : super(context) {
        this.context = context
        setTypeface(Typeface.createFromAsset(getContext().assets,context.getString(R.string.custom_font_regular)))
    }
}
