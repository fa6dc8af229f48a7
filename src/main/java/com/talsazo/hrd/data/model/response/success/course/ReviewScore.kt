package com.talsazo.hrd.data.model.response.success.course

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * A content's review summary: mean score, count per star and whether the learner may review.
 */
@Parcelize
data class ReviewScore(
    val score: Float?,
    val count: Int?,
    val count_1: Int?,
    val count_2: Int?,
    val count_3: Int?,
    val count_4: Int?,
    val count_5: Int?,
    val is_review: Boolean?
) : Parcelable
