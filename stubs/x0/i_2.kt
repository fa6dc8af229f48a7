// Stand-in for an obfuscated library name (Compose is not served): a drawing Canvas, with the members
// ui.draw.StubCanvas implements.
package x0

interface i_2 {
    fun c()
    fun d()
    fun a(path: v_2, clipOp: Int)
    fun b(x: Float, y: Float)
    fun f()
    fun g()
    fun h(left: Float, top: Float, right: Float, bottom: Float, paint: t_2)
}
