package com.talsazo.hrd.util

/**
 * What an enrol button does: enrol, cancel the enrolment, or enrol where the activity is required.
 */
enum class EnrollType {
    ENROLL,
    UN_ENROLL,
    ENROLL_ACTIVITY_REQUIRE
}
