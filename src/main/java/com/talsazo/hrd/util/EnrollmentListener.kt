package com.talsazo.hrd.util

/**
 * A material card asks its screen to start the enrolment (enrolment required or already started);
 * the screen runs its own enroll flow, onEnrollClick.
 */
interface EnrollmentListener {

    fun onEnrollmentClick() = onEnrollClick()

    fun onEnrollClick()
}
