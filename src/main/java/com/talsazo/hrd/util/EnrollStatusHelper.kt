package com.talsazo.hrd.util

import android.widget.LinearLayout
import android.widget.TextView
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.base.BaseContentPeriod
import com.talsazo.hrd.data.model.response.base.BaseEnrollCondition
import com.talsazo.hrd.data.model.response.success.exam.Exam
import com.talsazo.hrd.data.model.response.success.transaction.Transaction

/**
 * Helper for enrollment status checks and enrollment labels.
 */
object EnrollStatusHelper {

    /**
     * Determines enrollment status code from the exam's transaction status and dependency flag
     */
    fun getEnrollStatusCode(mExam: Exam): Int {
        // Order matters: status checks run before the dependency flag. A null transaction or an
        // unlisted status falls through to dependency (15), else 1.
        return when {
            // Comparing status with == 0 proves transaction non-null, which allows the direct
            // is_allow_start() call.
            mExam.transaction?.status == 0 &&
                    mExam.transaction.is_allow_start -> 2
            mExam.transaction?.status == 0 &&
                    !mExam.transaction.is_allow_start -> 10
            mExam.transaction?.status == 4 -> 13
            mExam.transaction?.status == 3 -> 12
            mExam.transaction?.status == 2 -> 6
            mExam.transaction?.status == 1 -> 7
            mExam.transaction?.status == -2 -> 17
            mExam.transaction?.status == -3 -> 9
            // Comparing with true treats a null flag as not dependent.
            mExam.is_dependency == true -> 15
            else -> 1
        }
    }

    /**
     * Checks if transaction status is 0 or -2
     */
    fun isPendingOrCancelled(transaction: Transaction?): Boolean {
        // A null transaction gives false.
        return transaction?.status == 0 ||
                transaction?.status == -2
    }

    // The learning-path slots call the same check under this name.
    fun isEnrolled(transaction: Transaction?): Boolean = isPendingOrCancelled(transaction)

    /**
     * Checks if transaction status is 0
     */
    fun isPending(transaction: Transaction?): Boolean {
        return transaction?.status == 0
    }

    /**
     * Checks if transaction status is 0 and it is not allowed to start
     */
    fun isPendingNotAllowedToStart(transaction: Transaction?): Boolean {
        return transaction?.status == 0 &&
                !transaction.is_allow_start
    }

    /**
     * Checks if enrollment is possible based on enrollment condition
     */
    fun isEnrollable(enroll_condition: BaseEnrollCondition): Boolean {
        // A dependency always blocks enrolling. Cases 2 and 10 allow it even when not clickable,
        // so case 10 is both enrollable and blocked.
        return !enroll_condition.is_dependency &&
                (enroll_condition.case == 2 || enroll_condition.case == 10 ||
                        enroll_condition.is_clickable)
    }

    /**
     * Checks if enrollment condition case is 10 or 12
     */
    fun isEnrollBlocked(enroll_condition: BaseEnrollCondition): Boolean {
        return enroll_condition.case == 10 || enroll_condition.case == 12
    }

    /**
     * Displays enrolled count with appropriate label (limited or unlimited)
     */
    fun showEnrolledCount(
        maxEnroll: Int,
        enrolledCount: Int?,
        mDataManager: DataManager,
        tvEnrolled: TextView,
        layoutUnlimited: LinearLayout,
        tvUnlimited: TextView
    ) {
        // Zero max means unlimited: the count shows as "5 / " followed by the unlimited label. A
        // null count prints as "null".
        if (maxEnroll == 0) {
            tvEnrolled.text = String.format("%d / ", enrolledCount)
            layoutUnlimited.visibility = LinearLayout.VISIBLE
            tvUnlimited.text = mDataManager.getDict("enrolled")
        } else {
            // For example, 3 of 20 shows as "3/20 enrolled".
            tvEnrolled.text = String.format(
                "%d/%d %s", enrolledCount, maxEnroll, mDataManager.getDict("enrolled")
            )
            layoutUnlimited.visibility = LinearLayout.GONE
        }
    }

    /**
     * Displays open enrollment period information
     */
    fun showOpenEnrollment(
        period: BaseContentPeriod?,
        mDataManager: DataManager,
        layoutEnrolled: LinearLayout,
        tvOpenEnrollment: TextView
    ) {
        // A null period leaves both views unchanged.
        period?.let {
            val startTime = DateFormatter.normalizeDateTime(it.datetime_start)
            val endTime = DateFormatter.normalizeDateTime(it.datetime_end)
            val timeOpen = DateFormatter.formatDateRange(startTime, endTime)
            layoutEnrolled.visibility = LinearLayout.GONE
            tvOpenEnrollment.visibility = TextView.VISIBLE
            tvOpenEnrollment.text = String.format(
                "(%s : %s)", mDataManager.getDict("open_to_enroll"), timeOpen
            )
        }
    }

    /**
     * Gets formatted open enrollment text
     */
    fun getOpenEnrollmentText(
        period: BaseContentPeriod?,
        mDataManager: DataManager
    ): String {
        // Unlike showOpenEnrollment, a null period is not skipped; null start and end are passed
        // on to formatting.
        val startTime = DateFormatter.normalizeDateTime(period?.datetime_start)
        val endTime = DateFormatter.normalizeDateTime(period?.datetime_end)
        val timeOpen = DateFormatter.formatDateRange(startTime, endTime)
        return String.format(
            "%s : %s", mDataManager.getDict("open_to_enroll"), timeOpen
        )
    }
}
