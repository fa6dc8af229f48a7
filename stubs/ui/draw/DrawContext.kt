// Stand-in for Compose's DrawContext, asDrawTransform and default Density (Compose is not served):
// only what ui.draw.CanvasDrawScope calls.
package ui.draw

interface DrawContext

interface DrawTransform

fun asDrawTransform(drawContext: DrawContext): DrawTransform = object : DrawTransform {}

/** Density 1 and font scale 1. */
fun defaultDensity(): l1.d_2 = object : l1.d_2 {
    override val density: Float = 1f

    override fun n(): Float = 1f
}
