package com.talsazo.hrd.data.model.response.success.learningplaylist

import com.google.gson.annotations.SerializedName

/**
 * The collaborators of a playlist who share one role.
 */
data class CollaborateAccountGroup(
    @SerializedName("code") val codeRole: String?,
    @SerializedName("account_list") val accountList: ArrayList<PlaylistAccount>
)
