package com.talsazo.hrd.util

/**
 * The enroll button of a detail card. Cards call onEnrollClick (or another short form below);
 * each host screen overrides one of the chained names (enroll → openEnrollDialog →
 * showEnrollDialog → showEnrollCondition), and each default hands the call on to the next.
 */
interface EnrollClickListener {

    fun enroll() = openEnrollDialog()

    fun openEnrollDialog() = showEnrollDialog()

    fun showEnrollDialog() = showEnrollCondition()

    fun showEnrollCondition() {}

    fun onEnrollClick() = enroll()

    fun onEnroll() = enroll()

    fun onEnrollClicked() = enroll()

    fun onEnrollConditionClick() = enroll()
}
