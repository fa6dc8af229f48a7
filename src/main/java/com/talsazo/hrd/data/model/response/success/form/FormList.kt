/*
 * Holds an enrolment form and its sections. Only SectionForm is Parcelable, so a single section,
 * not the whole form, can go into a bundle.
 */
package com.talsazo.hrd.data.model.response.success.form

import android.os.Parcelable
import com.talsazo.hrd.data.model.response.base.BaseQuestion
import kotlinx.parcelize.Parcelize

/**
 * An enrolment form: its sections, each with its questions.
 */
data class FormList(
    val id: Int,
    val name: String?,
    val desc: String?,
    val section_list: ArrayList<SectionForm>?
) {
    /**
     * question_list is declared non-null, yet its entries may be null.
     */
    @Parcelize
    data class SectionForm(
        val id: Int?,
        val name: String?,
        val question_list: ArrayList<BaseQuestion?>
    ) : Parcelable
}
