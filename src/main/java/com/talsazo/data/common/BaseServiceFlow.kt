package com.talsazo.data.common

import java.net.SocketException
import java.net.SocketTimeoutException
import java.util.concurrent.TimeoutException
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.retryWhen

/**
 * The common logic to all the use cases of fetching data from requests results & handling general errors.
 */
abstract class BaseServiceFlow<Response : Any, Model : Any> {

    /**
     * Fetches the result value from the service.
     *
     * @return the raw result from the request
     */
    abstract suspend fun fetchResponse(): Response

    /**
     * During the construction of a fetch-data-from-service object the transformation to the domain entity must be handled.
     *
     * @param response the raw object returned from [fetchResponse]
     * @return the remapped object with business logic
     */
    abstract fun mapResponse(response: Response): Model

    /**
     * The execution chain to be run when the use case is invoked via [execute]. A failed request is
     * fetched again as long as [shouldRetryOn] allows it.
     *
     * @return The flow that needs to be invoked when executing a data fetching use case.
     */
    open fun execute(): Flow<Model> = flow {
        // retryWhen collects the upstream again, so onStart runs once per attempt, not once per
        // execute.
        onStart()
        emit(Unit)
    }.map {
        // Only failures up to this step are retried. mapResponse runs after retryWhen, so its
        // errors are never retried.
        fetchResponse()
    }
        .retryWhen { cause, attempt ->
            shouldRetryOn(cause, attempt, shouldRetry())
        }
        .map { response -> mapResponse(response) }
        .catch { error -> handleError(error) }

    /**
     * Called when the flow starts, before the request is fetched.
     */
    protected fun onStart() {}

    /**
     * Whether a failed request may be fetched again.
     *
     * @return if needs to be called again
     */
    open fun shouldRetry(): Boolean = true

    // Retries once, after a short delay, on timeouts and socket errors when statusRetry is set.
    open suspend fun shouldRetryOn(cause: Throwable, attempt: Long, statusRetry: Boolean): Boolean {
        // attempt starts at 0, so there is at most one retry. The check matches exact classes
        // only, so subclasses of SocketException are not retried.
        if (statusRetry && cause::class in retryableExceptions && attempt < 1) {
            // Waits 5 milliseconds before retrying.
            delay(5)
            return true
        }
        return false
    }

    /**
     * Rethrows an error that occurred while fetching or mapping the response.
     *
     * @throws Throwable the given error
     */
    protected fun handleError(error: Throwable) {
        // Rethrowing makes catch pass the error to the collector instead of swallowing it.
        throw error
    }

    protected companion object {
        /**
         * Kind of Exception that's assumed to be retriable.
         */
        private val retryableExceptions = listOf(
            SocketTimeoutException::class,
            SocketException::class,
            TimeoutException::class
        )
    }
}
