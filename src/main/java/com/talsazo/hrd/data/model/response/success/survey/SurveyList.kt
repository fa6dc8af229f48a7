package com.talsazo.hrd.data.model.response.success.survey

/**
 * The surveys of a content (course, onboard, learning path), as survey slots.
 */
data class SurveyList(
    val count_survey: Int?,
    val survey_list: ArrayList<SurveySlot>
)
