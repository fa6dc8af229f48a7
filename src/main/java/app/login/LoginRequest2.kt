/*
 * Holds the login form values and lets them travel through an Android Parcel. writeToParcel and
 * CREATOR.createFromParcel must keep the same order: remember flag as an int, username, password,
 * then the talsazo flag as an int. If the two orders differ, values are read into the wrong
 * fields.
 */
package app.login

import android.os.Parcel
import android.os.Parcelable

data class LoginRequest2(
        private val remember: Boolean = true,
        private val username: String = "",
        private val password: String = "",
        private val talsazoLogin: Boolean = true
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun toString(): String {
        return ("ExampleRequest(" +
                "is_remember=" + remember +
                ", username=" + username +
                ", password=" + password +
                ", is_talsazo_login=" + talsazoLogin +
                ")")
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        // Booleans are written as 1 or 0; on reading, any nonzero int counts as true.
        out.writeInt(if (this.remember) 1 else 0)
        out.writeString(this.username)
        out.writeString(this.password)
        out.writeInt(if (this.talsazoLogin) 1 else 0);
    }


    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<LoginRequest2> = object : Parcelable.Creator<LoginRequest2> {
            override fun createFromParcel(input: Parcel): LoginRequest2 {
                // The !! calls throw NullPointerException if the parcel holds a null string at a
                // username or password slot.
                return LoginRequest2(
                        input.readInt() != 0,
                        input.readString()!!,
                        input.readString()!!,
                        input.readInt() != 0)
            }

            // Used by Parcel when unpacking arrays of this type; the slots start as null.
            override fun newArray(size: Int): Array<LoginRequest2?> {
                return arrayOfNulls(size)
            }
        }
    }

}
