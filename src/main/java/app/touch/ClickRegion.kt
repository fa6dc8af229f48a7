/*
 * Declares a class taking an f_2, defaulting to f_2.e.a(), and four optional click callbacks.
 */
package app.touch

import w0.f_2

class ClickRegion(
    rect: f_2 = f_2.e.a(),
    private var onFirstClick: (() -> Unit)? = null,
    private var onSecondClick: (() -> Unit)? = null,
    private var onThirdClick: (() -> Unit)? = null,
    private var onFourthClick: (() -> Unit)? = null
)
