package com.talsazo.hrd.util

import com.talsazo.hrd.data.model.response.base.BaseErrorResponse
import com.talsazo.hrd.data.model.response.error.EnrollSessionErrorResponse
import com.talsazo.hrd.data.model.response.error.LoginResetPasswordErrorResponse
import com.talsazo.hrd.data.model.response.error.ResetPasswordErrorResponse
import com.talsazo.hrd.data.model.response.success.exam.Check
import com.google.gson.Gson
import retrofit2.Response

/**
 * Parses error bodies of Retrofit responses.
 */
object ErrorResponseParser {

    /**
     * Parse error body and return its detail.
     */
    fun parseErrorDetail(response: Response<*>): String? {
        // errorBody() is null for successful responses, so call this only on failures. The body
        // stream can be read once per response, and an empty body makes Gson return null, so
        // null is returned then.
        return Gson().fromJson(response.errorBody()!!.charStream(), BaseErrorResponse::class.java)?.detail
    }

    /**
     * Parse enrollment session error response
     */
    fun parseEnrollSessionError(response: Response<*>): EnrollSessionErrorResponse {
        // Like the other parsers, this consumes the error body, so use only one parser per
        // response.
        return Gson().fromJson(response.errorBody()!!.charStream(), EnrollSessionErrorResponse::class.java)
    }

    /**
     * Parse reset password error response
     */
    fun parseResetPasswordError(response: Response<*>): ResetPasswordErrorResponse {
        return Gson().fromJson(response.errorBody()!!.charStream(), ResetPasswordErrorResponse::class.java)
    }

    /**
     * Parse login/reset password error response
     */
    fun parseLoginResetPasswordError(response: Response<*>): LoginResetPasswordErrorResponse {
        return Gson().fromJson(response.errorBody()!!.charStream(), LoginResetPasswordErrorResponse::class.java)
    }

    /**
     * Parse check response error
     */
    fun parseCheckError(response: Response<*>): Check {
        return Gson().fromJson(response.errorBody()!!.charStream(), Check::class.java)
    }
}
