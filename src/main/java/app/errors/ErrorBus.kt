package app.errors

import io.reactivex.subjects.a_2
import io.reactivex.subjects.b_2
import vk.e_2

object ErrorBus {

    /**
     * Built on first access; every later call gets the same subject.
     */
    private val subject: Lazy<b_2<Exception>> = lazy { a_2.J<Exception>() }

    private val errors: b_2<Exception>
        get() = subject.value

    fun getErrors(): e_2<Exception> = errors
}
