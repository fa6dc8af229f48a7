// Stand-in for an obfuscated library name (Compose is not served): Density (density and n(), as ui.draw reads them).
package l1

interface d_2 {
    val density: Float
    fun n(): Float
}
