/*
 * Turns a request into a result flow by transforming it and then handing it to the subclass's
 * fetch.
 */
package com.talsazo.core.base

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flatMapConcat

abstract class UseCase<Request : Any, Result : Any> {
    /**
     * transformRequest runs only when the flow is collected, once per collector, and flatMapConcat
     * forwards fetch's results in order.
     */
    fun execute(request: Request, statusRetry: Boolean = true) = flow { emit(transformRequest(request)) }
        .flatMapConcat { fetch(it, statusRetry) }

    protected abstract suspend fun fetch(
        params: Request,
        statusRetry: Boolean
    ): Flow<Result>

    abstract fun transformRequest(request: Request): Request
}
