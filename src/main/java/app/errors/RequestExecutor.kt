package app.errors

import vk.e_2

abstract class RequestExecutor<REQUEST, RESPONSE> {

    private val subscription = yk.a_2()

    protected abstract fun createObservable(request: REQUEST): e_2<RESPONSE>

    /**
     * Open, so subclasses can replace the default chain around createObservable.
     */
    open fun execute(request: REQUEST): e_2<RESPONSE> {
        return createObservable(request)
            .u(
                xk.a_2.a()
            )
            .E(il.a_2.b())
    }
}
