/*
 * Holds a user account record with a default for every field and lets it pass between Android
 * components as a Parcelable. writeToParcel writes the fields in declaration order, with booleans
 * stored as 1 or 0 ints. CREATOR.createFromParcel reads them back positionally in exactly that
 * order. The write list and the read list must stay aligned field for field.
 */
package app.model.response

import android.os.Parcel
import android.os.Parcelable

/**
 * The defaults apply only when the class is built directly. The parcel path passes all 23
 * arguments explicitly. is_accepted_active_consent is the only boolean that defaults to true.
 */
data class ExampleResponse(val id: Int = 0,
                           val code: String = "",
                           val first_name: String = "",
                           val last_name: String = "",
                           val name: String = "",
                           val email: String = "",
                           val phone: String = "",
                           val image: String = "",
                           val language: String = "",
                           val department: String = "",
                           val position: String = "",
                           val date_joined: String = "",
                           val last_active: Boolean = false,
                           val is_active: Boolean = false,
                           val password: String = "",
                           val username: String = "",
                           val payload: String = "",
                           val is_force_reset_password: Boolean = false,
                           val is_accepted_active_consent: Boolean = true,
                           val notification_count: Int = 0,
                           val is_team_dashboard: Boolean = false,
                           val is_superuser: Boolean = false,
                           val learning_path_view: Int = 0,
                           ): Parcelable {

    /**
     * Returns 0 because no field holds a file descriptor, so no
     * Parcelable.CONTENTS_FILE_DESCRIPTOR bit is set.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * This write order is the wire format that createFromParcel reads back. Adding, removing or
     * reordering a field here needs the same change there. flags is ignored.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(id)
        out.writeString(code)
        out.writeString(first_name)
        out.writeString(last_name)
        out.writeString(name)
        out.writeString(email)
        out.writeString(phone)
        out.writeString(image)
        out.writeString(language)
        out.writeString(department)
        out.writeString(position)
        out.writeString(date_joined)
        // A boolean becomes an int: true writes 1 and false writes 0. The reader tests != 0, so
        // any nonzero value reads back as true.
        out.writeInt(if (last_active) 1 else 0)
        out.writeInt(if (is_active) 1 else 0)
        out.writeString(password)
        out.writeString(username)
        out.writeString(payload)
        out.writeInt(if (is_force_reset_password) 1 else 0)
        out.writeInt(if (is_accepted_active_consent) 1 else 0)
        out.writeInt(notification_count)
        out.writeInt(if (is_team_dashboard) 1 else 0)
        out.writeInt(if (is_superuser) 1 else 0)
        out.writeInt(learning_path_view)
    }

    companion object {
        @JvmField val CREATOR: Parcelable.Creator<ExampleResponse> = object : Parcelable.Creator<ExampleResponse> {
            override fun createFromParcel(parcel: Parcel): ExampleResponse {
                // Arguments are positional. Reading one value out of turn shifts every later value
                // into the wrong field, for example an int landing in a string slot. Each
                // readString uses !!, so a null string in the parcel throws NullPointerException.
                // writeToParcel only writes non-null Kotlin Strings, so a round trip holds.
                return ExampleResponse(
                    parcel.readInt(),
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readInt() != 0,
                    parcel.readInt() != 0,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readInt() != 0,
                    parcel.readInt() != 0,
                    parcel.readInt(),
                    parcel.readInt() != 0,
                    parcel.readInt() != 0,
                    parcel.readInt()
                )
            }

            // Returns a null-filled array of the requested size for Parcel to fill.
            override fun newArray(size: Int): Array<ExampleResponse?> {
                return arrayOfNulls(size)
            }
        }
    }
}
