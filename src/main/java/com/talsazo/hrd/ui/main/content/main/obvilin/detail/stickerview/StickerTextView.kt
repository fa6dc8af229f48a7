/*
 * Makes an editable text sticker: getMainView builds one EditTextCustom on first call and returns
 * it afterwards, and the colour, alignment and style setters act on that view, doing nothing while
 * it is null. updateScale stores a scale taken from the sticker's height against a fixed share of
 * the parent's height, and resizes the text by line count before handing on to StickerView.
 */
package com.talsazo.hrd.ui.main.content.main.obvilin.detail.stickerview

import android.content.Context
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Typeface
import android.text.Editable
import android.text.TextWatcher
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewParent
import android.widget.FrameLayout
import com.talsazo.bki.R
import com.talsazo.hrd.custom.view.EditTextCustom
import extensions.setTextColorHex

class StickerTextView(
    context: Context?
) : StickerView(context!!) {

    private var textView: EditTextCustom? = null
    fun getText(): String? {
        return textView?.text?.toString()
    }

    fun setText(s: String?) {
        textView?.setText(s)
    }

    /**
     * The getter reads pixels and converts them to sp, while the setter multiplies by 36: setting
     * 1 gives 36sp, so the getter then returns 36.
     */
    var textSize: Float
        get() = toSp(context, textView!!.textSize)
        set(f) {
            textView?.setTextSize(TypedValue.COMPLEX_UNIT_SP, f*36)
        }

    override fun getMainView(): View {
        if (textView != null) {
            return textView!!
        }
        textView = EditTextCustom(context)
        textView!!.setTextColor(Color.BLACK)
        textView!!.gravity = Gravity.TOP or Gravity.CENTER_HORIZONTAL
        textView!!.includeFontPadding = false
        textView!!.setLineSpacing(0f, 1.57f)
        textView!!.typeface = Typeface.DEFAULT
        // -1 is MATCH_PARENT width and -2 WRAP_CONTENT height, so the field spans the sticker and
        // grows with its lines.
        val layoutParams = FrameLayout.LayoutParams(-1, -2)
        textView!!.background = null
        textView!!.contentDescription = "text"
        textView!!.layoutParams = layoutParams
        getImageViewFlip()?.visibility = View.GONE
        textView!!.addTextChangedListener(TextChangeListener())
        return textView!!
    }

    fun setTextColorExt(color: String) {
        textView?.apply {
            setTextColorHex(color);
        }
    }

    fun setAlignmentTextExt(alignment: String) {
        // Left and right set horizontal gravity alone, while center and justify also pin the text
        // to the top. Any other string leaves gravity as it was.
        when (alignment) {
            "left" ->
                textView?.apply {
                    gravity = Gravity.START
                }
            "center" ->
                textView?.apply {
                    gravity = Gravity.TOP or Gravity.CENTER_HORIZONTAL
                }
            "right" ->
                textView?.apply {
                    gravity = Gravity.END
                }
            "justify" ->
                textView?.apply {
                    gravity = Gravity.TOP or Gravity.FILL_HORIZONTAL
                }
        }
    }

    fun setStyleTextExt(textStyle: ArrayList<String>) {
        // Typeface and underline are reset first so styles from an earlier call do not carry over.
        textView?.apply {
            typeface = Typeface.DEFAULT
        }
        textView?.apply {
            paintFlags = paintFlags and Paint.UNDERLINE_TEXT_FLAG.inv()
        }
        textStyle.forEach {
            when (it) {
                "bold" -> {
                    // With both bold and italic in the list, each of the two entries applies
                    // BOLD_ITALIC, so their order does not matter.
                    if (textStyle.contains("bold") && textStyle.contains("italic")) {
                        textView?.setTypeface(textView?.typeface, Typeface.BOLD_ITALIC)
                    } else textView?.setTypeface(textView?.typeface, Typeface.BOLD)
                }
                "italic" -> {
                    if (textStyle.contains("bold") && textStyle.contains("italic")) {
                        textView?.setTypeface(textView?.typeface, Typeface.BOLD_ITALIC)

                    } else textView?.setTypeface(textView?.typeface, Typeface.ITALIC)
                }
                "underline" -> {
                    // Underline works as a toggle: it was cleared above, so one entry sets it and
                    // a second underline entry clears it again.
                    if (((textView?.paintFlags ?: 0) and Paint.UNDERLINE_TEXT_FLAG) != 0) {
                        textView?.apply {
                            paintFlags = paintFlags and Paint.UNDERLINE_TEXT_FLAG.inv()
                        }
                    } else textView?.apply {
                        paintFlags = paintFlags or Paint.UNDERLINE_TEXT_FLAG
                    }
                }
            }
        }
    }

    fun resetTypefaceStyle() {
        textView?.setTypeface(Typeface.create(textView?.typeface, Typeface.NORMAL), Typeface.NORMAL)
    }

    override fun updateScale(flag: Boolean, stickerView: StickerView) {
        var height = stickerView.height
        val parent: ViewParent = stickerView.parent
        // Scale relative to a reference height of 20.80497% of the parent
        val scale = height / ((parent as View).height * 20.80497f / 100)
        // Example: a 1000px parent gives a reference of about 208px, so a 416px sticker gives a
        // scale near 2.0, stored as a tag under view_scale.
        textView!!.setTag(R.string.view_scale, scale)
        textView!!.lineCount
        // lineCount is 0 before layout, so the size is left alone then and the division cannot be
        // by zero. With scale 2.0 and two lines the size becomes 2.0*36/2 = 36sp.
        if (textView!!.lineCount != 0) {
            textView?.apply {
                setTextSize(TypedValue.COMPLEX_UNIT_SP, scale * (36f / this.lineCount))
            }

        }

        super.updateScale(flag, stickerView)
    }

    private class TextChangeListener : TextWatcher {
        override fun afterTextChanged(editable: Editable) {}

        override fun beforeTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {}

        override fun onTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {
        }
    }

    companion object {
        fun toSp(context: Context, f: Float): Float {
            // Converts pixels to sp by dividing by the display's scaledDensity: 72px at 2.0 gives
            // 36sp.
            val f2 = context.resources.displayMetrics.scaledDensity
            return f / f2
        }
    }
}
