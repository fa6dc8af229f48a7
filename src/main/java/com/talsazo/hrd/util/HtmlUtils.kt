package com.talsazo.hrd.util

import androidx.core.text.HtmlCompat

/** The plain text of an editor's HTML, for counting characters. */
object HtmlUtils {

    fun stripHtml(html: String): String = HtmlCompat.fromHtml(html, HtmlCompat.FROM_HTML_MODE_LEGACY).toString()

    fun toPlainText(html: String) = stripHtml(html)
}
