/*
 * Carries twelve integer counts, one per progress state, and writes them into a Parcel as twelve
 * consecutive ints with no tags. Only position ties each int to its field. So the order in
 * writeToParcel, the constructor's parameter order and the read sequence must stay aligned.
 */
package com.talsazo.hrd.data.model.response.success.mylibrary

import android.os.Parcel
import android.os.Parcelable

data class ProgressFilter(
    val not_start:Int,
    val waiting_approve:Int,
    val waiting_list:Int,
    val waiting_form:Int,
    val in_progress:Int,
    val verifying:Int,
    val content_canceled:Int,
    val rejected:Int,
    val completed:Int,
    val failed:Int,
    val expired:Int,
    val content_request_expired:Int
):Parcelable{
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(not_start)
        out.writeInt(waiting_approve)
        out.writeInt(waiting_list)
        out.writeInt(waiting_form)
        out.writeInt(in_progress)
        out.writeInt(verifying)
        out.writeInt(content_canceled)
        out.writeInt(rejected)
        out.writeInt(completed)
        out.writeInt(failed)
        out.writeInt(expired)
        out.writeInt(content_request_expired)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        /**
         * JvmField exposes CREATOR as a static field on ProgressFilter, where Parcelable
         * unmarshalling finds it.
         */
        @JvmField
        val CREATOR = object :Parcelable.Creator<ProgressFilter>{
            override fun createFromParcel(parcel: Parcel): ProgressFilter {
                // Arguments are evaluated left to right, so the first readInt fills not_start and
                // the twelfth fills content_request_expired. Because every field is Int, a
                // misordered read silently swaps counts instead of failing.
                return ProgressFilter(
                    parcel.readInt(),parcel.readInt(),parcel.readInt(),parcel.readInt(),
                    parcel.readInt(),parcel.readInt(),parcel.readInt(),parcel.readInt(),
                    parcel.readInt(),parcel.readInt(),parcel.readInt(),parcel.readInt()
                )
            }

            override fun newArray(size: Int): Array<ProgressFilter?> {
                return arrayOfNulls(size)
            }

        }
    }
}
