package com.talsazo.hrd.util

/**
 * Works out how an identification OTP can be sent. Methods: 0 email, 1 SMS, 99 the user chooses.
 * A negative result is the contact-admin case: -1 no email, -2 no phone, -3 neither.
 */
object OtpResultHelper {

    /** The checkpoint's send method checked against the email and phone of the profile. */
    fun resolveMethod(method: Int?, email: String?, phone: String?): Int {
        val noEmail = email.isNullOrEmpty()
        val noPhone = phone.isNullOrEmpty()
        return when {
            method == 0 -> if (noEmail) -1 else 0
            method == 1 -> if (noPhone) -2 else 1
            noEmail && noPhone -> -3
            noEmail -> 1
            noPhone -> 0
            else -> 99
        }
    }

    fun resolveSendMethod(method: Int?, email: String?, phone: String?) = resolveMethod(method, email, phone)

    /** The contact-admin case for a send method the server has no address for. */
    fun errorCodeOf(method: Int?): Int = when (method) {
        0 -> -1
        1 -> -2
        else -> -3
    }

    fun errorType(method: Int?) = errorCodeOf(method)
}
