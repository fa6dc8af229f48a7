/*
 * Carries two Gson JsonObjects, en and th, and makes them Parcelable by writing each as a JSON
 * string and parsing it back with Gson. Equality and hashing both cover the two objects.
 */
package dictionary

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.Gson
import com.google.gson.JsonObject

class DictionaryModel(val en: JsonObject, val th: JsonObject) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is DictionaryModel) return false
        val that = other
        if (en != that.en) return false
        return th == that.th
    }

    override fun hashCode(): Int {
        var result = en.hashCode()
        // Combines both hashes with the usual 31 multiplier over the same two fields that equals
        // compares.
        result = 31 * result + th.hashCode()
        return result
    }

    override fun toString(): String {
        return "DictionaryModel(en=$en, th=$th)"
    }

    /**
     * en is written before th, and createFromParcel reads them in that same order; changing one
     * order without the other swaps the two objects.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(en.toString())
        out.writeString(th.toString())
    }

    private class DictionaryModelCreator : Parcelable.Creator<DictionaryModel> {
        override fun createFromParcel(parcel: Parcel): DictionaryModel {
            return DictionaryModel(
                    Gson().fromJson(parcel.readString(), JsonObject::class.java),
                    Gson().fromJson(parcel.readString(), JsonObject::class.java)
            )
        }

        override fun newArray(size: Int): Array<DictionaryModel?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<DictionaryModel> = DictionaryModelCreator()
    }
}
