/*
 * Fills the canvas slot before a real canvas is supplied. Each override shown throws
 * UnsupportedOperationException, so any call that reaches this stub fails at once instead of
 * silently drawing nothing.
 */
package ui.draw

import x0.i_2
import x0.t_2
import x0.v_2

/**
 * Canvas stub on which every operation is unsupported
 */

class StubCanvas : i_2 {
    override fun c() {
        throw UnsupportedOperationException()
    }

    override fun d() {
        throw UnsupportedOperationException()
    }

    override fun a(path: v_2, clipOp: Int) {
        throw UnsupportedOperationException()
    }

    override fun b(x: Float, y: Float) {
        throw UnsupportedOperationException()
    }

    override fun f() {
        throw UnsupportedOperationException()
    }

    override fun g() {
        throw UnsupportedOperationException()
    }

    override fun h(left: Float, top: Float, right: Float, bottom: Float, paint: t_2) {
        throw UnsupportedOperationException()
    }

}
