package com.talsazo.hrd.data.model.response.success.learningplaylist

import com.google.gson.annotations.SerializedName

/**
 * A collaborator of a playlist: the account and its role code (groupString); collaborateId is null
 * for one added on the device and not yet saved.
 */
data class Collaborate(
    @SerializedName("id") val collaborateId: Int?,
    @SerializedName("account") val account: PlaylistAccount,
    @SerializedName("group") var groupString: String?
)
