package com.talsazo.hrd.data.model.response.success.learningplaylist

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

/**
 * One collaborator (account or group) of a playlist.
 */
@Parcelize
data class CollaborateGroupList(
    @SerializedName("id") val id: Int,
    @SerializedName("name") val name: String?,
    @SerializedName("image") val image: String?
) : Parcelable
