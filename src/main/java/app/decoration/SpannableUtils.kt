/*
 * Wraps text in a SpannableString and applies bold, underline or color spans across the whole
 * text. A String input is copied into a new SpannableString. A SpannableString input is changed in
 * place and then returned.
 */
package app.decoration

import android.graphics.Typeface
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.text.style.UnderlineSpan

fun CharSequence.toSpannable(): SpannableString = SpannableString(this)

fun CharSequence.bold(): SpannableString = applySpan(StyleSpan(Typeface.BOLD))

fun SpannableString.underline(): SpannableString = applySpan(UnderlineSpan())

fun underlineText(s: CharSequence): SpannableString = s.applySpan(UnderlineSpan())

fun colored(color: Int, s: SpannableString): SpannableString = s.applySpan(ForegroundColorSpan(color))

fun concat(first: SpannableString, s: SpannableString): SpannableString {
    // TextUtils.concat keeps the spans of both parts in the result.
    return SpannableString(TextUtils.concat(first, s))
}

fun fromLazy(func: () -> SpannableString) : SpannableString {
    return func()
}

// Spans the whole text; a text that is neither a String nor a SpannableString becomes empty.
private fun CharSequence.applySpan(span: Any): SpannableString {
    // A StringBuilder or a SpannedString falls into the empty case, so bold() on either returns an
    // empty result.
    val spannable = if (this is String) SpannableString(this) else this as? SpannableString ?: SpannableString("")
    spannable.setSpan(span, 0, spannable.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    return spannable
}
