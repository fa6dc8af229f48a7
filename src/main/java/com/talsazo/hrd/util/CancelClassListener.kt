package com.talsazo.hrd.util

/** The cancel button of a class card asks its host to cancel the class enrolment. */
interface CancelClassListener {

    fun onCancelClass()

    fun onClassesCancel() = onCancelClass()
}
