package com.talsazo.hrd.util

import com.talsazo.hrd.data.model.response.success.survey.Survey

/**
 * Helper for survey detail screens.
 */
object SurveyUtils {

    /** The bottom bar (take this survey) is shown only while the survey may be taken. */
    fun isBottomVisible(survey: Survey, contentType: String): Boolean = survey.is_allow_take
}
