package app.terms

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

/**
 * Gson body for the terms request. selectedSubscribeList defaults to empty; the login screens give
 * isSubmit or isAccepted, and whichever is not given is left out of the body.
 */
@Parcelize
data class TermsAcceptRequest (
        @SerializedName("selected_subscribe_list")
        private val selectedSubscribeList: ArrayList<Int> = arrayListOf(),
        @SerializedName("is_submit")
        private val isSubmit: Boolean? = null,
        @SerializedName("is_accepted")
        private val isAccepted: Boolean? = null
) : Parcelable
