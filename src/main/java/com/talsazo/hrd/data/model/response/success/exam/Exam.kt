/*
 * Describes an exam: its rules, timing periods, scores, sections and the learner's progress.
 * Nested types hold the rules, the time limit, each section and each past submit. Exam and its
 * nested data classes use Parcelize. Progress is the exception: it is a plain class that only
 * groups Submit, so Submit can be parcelled on its own.
 */
package com.talsazo.hrd.data.model.response.success.exam

import android.os.Parcelable
import com.talsazo.hrd.data.model.response.base.BaseContentPeriod
import com.talsazo.hrd.data.model.response.base.BaseContentType
import com.talsazo.hrd.data.model.response.base.BaseEnrollCondition
import com.talsazo.hrd.data.model.response.base.BaseProgress
import com.talsazo.hrd.data.model.response.success.category.Category
import com.talsazo.hrd.data.model.response.success.provider.ContentProvider
import com.talsazo.hrd.data.model.response.success.transaction.Transaction
import com.talsazo.hrd.data.model.response.base.BaseTagType
import com.talsazo.hrd.data.model.response.success.competency.Competency
import com.talsazo.hrd.data.model.response.success.material.Slot
import kotlinx.parcelize.Parcelize

/**
 * condition, progress and tag_list are non-null, so building an Exam in Kotlin requires them,
 * while section_list and question_type_list default to empty lists rather than null. pass_score
 * here is a Float, while Condition.pass_score is a String, so comparing the two needs a
 * conversion.
 */
@Parcelize
data class Exam(
    val id: Int,
    val name: String?,
    val image: String?,
    val label: String?,
    val desc: String?,
    val condition: Condition,
    val instruction: String?,
    val status: Int?,
    val category: Category?,
    val provider: ContentProvider?,
    val content_type: BaseContentType?,
    val transaction: Transaction?,
    val progress: BaseProgress,
    val enroll_condition: BaseEnrollCondition?,
    val tag_list: ArrayList<BaseTagType.TagContent>,
    val content_period_doing: BaseContentPeriod?,
    val content_period_announcement: BaseContentPeriod?,
    val content_period_answer_key: BaseContentPeriod?,
    val content_period_timer: BaseContentPeriod?,
    val pass_condition_type: Int,
    val pass_score: Float?,
    val count_question: Int?,
    val count_section: Int?,
    val number_submit: Int?,
    val datetime_submit: String?,
    val section_id: Int?,
    val is_passcode: Boolean,
    val is_dependency: Boolean?,
    val is_regrade: Boolean?,
    val is_allow_enroll: Boolean,
    val is_added_playlist: Boolean,
    val is_requested: Boolean,
    val is_recommended: Boolean,
    val section_list: ArrayList<Section> = arrayListOf(),
    val competency_list: ArrayList<Competency>? = null,
    val question_type_list: MutableList<Int> = mutableListOf(),
    val slot: Slot? = null,
    val code: String? = null
) : Parcelable {

    /** Namespace of the learner's submits as listed in the exam progress (progress.submit_list). */
    class Progress {
        /**
         * number_submit and is_regrade are non-null here, unlike the nullable Exam.number_submit
         * and Exam.is_regrade. section_id falls back to 0 when a Submit is built in Kotlin without
         * one.
         */
        @Parcelize
        data class Submit(
            val id: Int,
            val status: Int?,
            val number_submit: Int,
            val datetime_submit: String?,
            val is_regrade: Boolean,
            val content_period_announcement: BaseContentPeriod?,
            val content_period_answer_key: BaseContentPeriod?,
            val section_id: Int = 0
        ) : Parcelable
    }

    /** The exam's rules: time allowed, pass and full score, and how many retests. */
    @Parcelize
    data class Condition(
        val test_time: TestTime,
        val pass_score: String,
        val full_score: String?,
        val retest: Int
    ) : Parcelable

    /** type 0: no time limit; otherwise duration in minutes. */
    @Parcelize
    data class TestTime(
        val type: Int,
        val duration: Float
    ) : Parcelable

    /** One section of the exam as listed before it starts. */
    @Parcelize
    data class Section(
        val id: Int?,
        val name: String?,
        val desc: String?,
        val pass_score: Float?,
        val count_question: Int?
    ) : Parcelable
}
