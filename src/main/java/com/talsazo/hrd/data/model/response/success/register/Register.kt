/*
 * Carries a nullable list of BaseQuestion entries across an Android Parcel. writeToParcel writes a
 * presence int, then the count, then each question in order. The Parcel constructor reads that
 * same layout back through BaseQuestion.CREATOR, so the two sides must change together.
 */
package com.talsazo.hrd.data.model.response.success.register

import android.os.Parcel
import android.os.Parcelable
import com.talsazo.hrd.data.model.response.base.BaseQuestion

data class Register(
    val field_list: MutableList<BaseQuestion>?
) : Parcelable {
    /**
     * A leading 0 means the list was null. Any other value is followed by the size and then that
     * many questions.
     */
    constructor(parcel: Parcel) : this(
        if (parcel.readInt() == 0) {
            null
        } else {
            val size = parcel.readInt()
            ArrayList<BaseQuestion>(size).apply {
                repeat(size) { add(BaseQuestion.CREATOR.createFromParcel(parcel)) }
            }
        }
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if (field_list == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            // The size goes ahead of the items so the reader knows how many to decode. An empty
            // list writes 1 then 0 and reads back as an empty, non-null list.
            parcel.writeInt(field_list.size)
            for (question in field_list) {
                question.writeToParcel(parcel, flags)
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Register> {
        override fun createFromParcel(parcel: Parcel): Register {
            return Register(parcel)
        }

        override fun newArray(size: Int): Array<Register?> {
            return arrayOfNulls(size)
        }
    }
}
