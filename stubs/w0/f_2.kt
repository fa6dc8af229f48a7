// Stand-in for an obfuscated library name (Compose is not served): a geometry Rect (e.a() = the zero rect).
package w0

class f_2(val left: Float, val top: Float, val right: Float, val bottom: Float) {
    companion object e {
        fun a(): f_2 = f_2(0f, 0f, 0f, 0f)
    }
}
