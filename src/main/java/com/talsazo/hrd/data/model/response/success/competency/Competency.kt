package com.talsazo.hrd.data.model.response.success.competency

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * A competency a content builds: the learner's score in it and, per step, the score reached and
 * the score required.
 */
@Parcelize
data class Competency(
    val id: Int,
    val name: String,
    val code: String?,
    val desc: String?,
    val count: Int?,
    val count_score: Int?,
    val score: Score?,
    val score_list: List<ScoreItem>?
) : Parcelable {

    @Parcelize
    data class Score(
        val id: Int?,
        val name: String?,
        val short_name: String?,
        val desc: String?
    ) : Parcelable

    @Parcelize
    data class ScoreItem(
        val score: Score?,
        val score_require: Score?
    ) : Parcelable
}
