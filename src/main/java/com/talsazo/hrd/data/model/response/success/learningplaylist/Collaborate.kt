package com.talsazo.hrd.data.model.response.success.learningplaylist

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

/**
 * A collaborator of a playlist: the account and its role code (groupString); collaborateId is null
 * for one added on the device and not yet saved.
 */
@Parcelize
data class Collaborate(
    @SerializedName("id") val collaborateId: Int?,
    @SerializedName("account") val account: PlaylistAccount,
    @SerializedName("group") var groupString: String?
) : Parcelable
