package app.pdf

/** MathUtils.ceilToInt in the extension form the card views call. */
fun Float.ceilToInt(): Int = MathUtils.ceilToInt(this)
