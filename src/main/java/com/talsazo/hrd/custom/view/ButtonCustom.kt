/*
 * A Button that, in either constructor, loads a font file from the app's assets and applies it as
 * its typeface. The asset path comes from the custom_font_regular string resource, and the layout
 * constructor also passes the XML attributes on to AppCompatButton.
 */
package com.talsazo.hrd.custom.view

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet

import androidx.appcompat.widget.AppCompatButton

import com.talsazo.bki.R

class ButtonCustom : AppCompatButton {

    /**
     * Holds the context that was passed to whichever constructor ran.
     */
    internal var context:Context

    constructor(context: Context,attrs: AttributeSet) : super(context,attrs) {
        this.context = context
        this.setTypeface(
            Typeface.createFromAsset(getContext()
                .assets,context.getString(R.string.custom_font_regular)))
    }

    override fun setIncludeFontPadding(includepad: Boolean) {
        super.setIncludeFontPadding(includepad)
    }

    constructor(context: Context) : super(context) {
        this.context = context
        this.setTypeface(
            Typeface.createFromAsset(getContext()
                .assets,context.getString(R.string.custom_font_regular)))
    }
}
