/*
 * Keeps drawing parameters in a mutable DrawParams and answers the scope's density members from
 * its density value. The canvas defaults to StubCanvas, so using it throws until another canvas is
 * assigned.
 */
package ui.draw

class CanvasDrawScope : DrawScope {
    data class DrawParams(
        var density: l1.d_2 = defaultDensity(),
        var layoutDirection: l1.k_2 = l1.k_2.Ltr,
        var canvas: x0.i_2 = StubCanvas(),
        var size: w0.i_2 = w0.i_2.b()
    )

    val drawParams: DrawParams = DrawParams()

    init {
        // The context object is only created here, it is not kept
        object : DrawContext {
            private val transform = asDrawTransform(this)
        }
    }

    override val density: Float
        get() = drawParams.density.density
    override fun n(): Float = drawParams.density.n()
}
