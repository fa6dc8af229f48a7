// Stand-in for com.jay.widget.StickyHeaders (qiujayen sticky-layoutmanager, served only on JitPack):
// an adapter implements it to say which rows are headers.
package com.jay.widget

interface StickyHeaders {
    fun isStickyHeader(position: Int): Boolean
}
