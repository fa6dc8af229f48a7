package com.talsazo.hrd.data.model.request

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

/**
 * Body of the password reset a locked login asks for. The screens fill the two passwords; the
 * method and token come from the 423 answer of the login.
 */
@Parcelize
data class ResetPasswordRequest(
    @SerializedName("verify_method")
    var verifyMethod: String?,
    @SerializedName("new_password")
    var pass: String,
    @SerializedName("confirm_password")
    var rPass: String,
    var token: String?
) : Parcelable {
    // The reset screens set the two passwords under their JSON names.
    var new_password: String get() = pass; set(value) { pass = value }
    var confirm_password: String get() = rPass; set(value) { rPass = value }
}
