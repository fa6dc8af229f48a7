package com.talsazo.hrd.data.model.response.success.survey

import android.os.Parcelable
import com.talsazo.hrd.data.model.response.base.BaseQuestion
import kotlinx.parcelize.Parcelize

/**
 * One page of a survey form with its questions.
 */
@Parcelize
data class SurveySection(
    val id: Int?,
    val name: String?,
    val type: Int?,
    val question_count: Int?,
    val question_list: ArrayList<BaseQuestion>?
) : Parcelable
