package com.talsazo.hrd.data.model.request

import com.google.gson.annotations.SerializedName

/**
 * Body of the social sign-in: the provider and its access token.
 */
data class LoginSocialRequest(
    @SerializedName("social_type")
    val socialType: String,
    @SerializedName("access_token")
    val accessToken: String
)
