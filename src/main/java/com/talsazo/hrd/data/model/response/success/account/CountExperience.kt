package com.talsazo.hrd.data.model.response.success.account

/**
 * Work experience entered on a profile or registration form, as months and years.
 */
data class CountExperience(
    val count_experience_month: Int,
    val count_experience_year: Int
)
