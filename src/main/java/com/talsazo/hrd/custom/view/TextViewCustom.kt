/*
 * An AppCompatTextView that swaps its font for a bundled asset, picking the bold or the regular
 * file from the style it was inflated with. Both constructors go through applyCustomFont.
 */
package com.talsazo.hrd.custom.view

import android.content.Context
import android.graphics.Typeface
import android.os.Build
import android.util.AttributeSet

import androidx.appcompat.widget.AppCompatTextView

import com.talsazo.bki.R

class TextViewCustom : AppCompatTextView {

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        applyCustomFont(attrs)
    }

    constructor(context: Context) : super(context) {
        applyCustomFont(null)
    }

    private fun applyCustomFont(attrs: AttributeSet?) {
        // In the layout editor before Lollipop, the system font is left as it is.
        if (isInEditMode && Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return
        }

        val textStyle: Int
        val textStyleAttr =
            intArrayOf(android.R.attr.textStyle
            )
        // With no attributes, textStyle is 0, which is the normal style.
        if (null == attrs) {
            textStyle = 0
        } else {
            val typedArray = context.obtainStyledAttributes(attrs, textStyleAttr)
            textStyle = typedArray.getInt(0, 0)
            typedArray.recycle()
        }

        val currentTypeface = typeface
        var typefaceName = context.getString(R.string.custom_font_regular)
        if (null != currentTypeface) {
            // Either bold bit picks the bold file: android:textStyle="bold|italic" reads as 3, and
            // 3 and 1 == 1. Italic has no file of its own, and a null current typeface keeps the
            // regular file.
            if (currentTypeface.style and Typeface.BOLD == Typeface.BOLD || textStyle and Typeface.BOLD == Typeface.BOLD) {
                typefaceName = context.getString(R.string.custom_font_bold)
            }
        }
        typeface = Typeface.createFromAsset(context.assets, typefaceName)
    }


}
