// Stand-in for an obfuscated library name (Compose is not served): a geometry Size (b() = zero size).
package w0

class i_2(val width: Float, val height: Float) {
    companion object {
        @JvmStatic
        fun b(): i_2 = i_2(0f, 0f)
    }
}
