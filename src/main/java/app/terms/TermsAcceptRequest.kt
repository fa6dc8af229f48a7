package app.terms

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

/**
 * Gson body for the terms request. selectedSubscribeList defaults to empty, so only isSubmit must
 * be given.
 */
@Parcelize
data class TermsAcceptRequest (
        @SerializedName("selected_subscribe_list")
        private val selectedSubscribeList: ArrayList<Int> = arrayListOf(),
        @SerializedName("is_submit")
        private val isSubmit: Boolean
) : Parcelable
