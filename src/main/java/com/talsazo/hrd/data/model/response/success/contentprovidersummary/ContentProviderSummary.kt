package com.talsazo.hrd.data.model.response.success.contentprovidersummary

import android.os.Parcelable

import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

/**
 * Gson fills fields without running this constructor, so a missing key leaves null, not the
 * default.
 */
@Parcelize
data class ContentProviderSummary(
    @SerializedName("id")
    val id: Int,
    @SerializedName("provider")
    val provider: ProviderDetail?,
    @SerializedName("total_added")
    val totalAdded: Int? = 0,
    @SerializedName("total_completed")
    val totalCompleted: Int? = 0,
    @SerializedName("total_time_spending")
    val totalTimeSpending: String? = "",
    @SerializedName("total_learning_hours")
    val totalLanreLio: String? = "",
    @SerializedName("total_time_spending_second")
    val totalTimeSpendingSecond: Number? = null,
    @SerializedName("total_learning_hours_second")
    val totalLanreLioSecond: Number? = null
) : Parcelable
