/*
 * Describes one form question parsed from JSON and passes it between screens as a Parcelable. The
 * parcel constructor and writeToParcel list the eighteen constructor properties in the same order,
 * so any change must be made on both sides or every later field is read from the wrong place.
 * choice_list sits in the class body, so it is not parcelled and is not part of equals, copy or
 * toString.
 */
package com.talsazo.hrd.data.model.response.base

import android.os.Parcel
import android.os.Parcelable

/**
 * A form question (registration, profile): its key, type, limits and labels.
 */
data class BaseQuestion(
    val id: Int,
    val key: String?,
    val name: String?,
    val desc: String?,
    val type: Int,
    val image: String?,
    val placeholder: String?,
    val label_min: String?,
    val label_max: String?,
    val value_min: Int?,
    val value_max: Int?,
    val min_length: Int?,
    val max_length: Int?,
    val max_select: Int,
    val currency: String?,
    val is_editable: Boolean?,
    val is_optional: Boolean,
    val username_type: String? = null
) : Parcelable {

    // The choices of a choice question; sent by the server but not kept in the parcel.
    var choice_list: ArrayList<QuestionChoice>? = null

    /**
     * value keeps whatever runtime type Gson gave it from the JSON; choices never enter a parcel.
     */
    data class QuestionChoice(
        val id: Int?,
        val name: String?,
        val value: Any?,
        val currency: String?
    )

    // Fields are read in the order writeToParcel writes them.
    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readValue(Int::class.java.classLoader) as Int,
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readValue(Int::class.java.classLoader) as Int?,
        parcel.readValue(Int::class.java.classLoader) as Int?,
        parcel.readValue(Int::class.java.classLoader) as Int?,
        parcel.readValue(Int::class.java.classLoader) as Int?,
        parcel.readValue(Int::class.java.classLoader) as Int,
        parcel.readString(),
        parcel.readValue(Boolean::class.java.classLoader) as Boolean?,
        parcel.readValue(Boolean::class.java.classLoader) as Boolean,
        parcel.readString()
    )

    /**
     * type, max_select and is_optional are non-null yet go through writeValue, so the constructor
     * reads them with readValue and casts to the non-null type. A value written by writeValue
     * carries a type tag and must be read back with readValue, not readInt.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeString(key)
        parcel.writeString(name)
        parcel.writeString(desc)
        parcel.writeValue(type)
        parcel.writeString(image)
        parcel.writeString(placeholder)
        parcel.writeString(label_min)
        parcel.writeString(label_max)
        parcel.writeValue(value_min)
        parcel.writeValue(value_max)
        parcel.writeValue(min_length)
        parcel.writeValue(max_length)
        parcel.writeValue(max_select)
        parcel.writeString(currency)
        /**
         * is_editable may be null; writeValue records the null, and the constructor's Boolean?
         * cast returns it.
         */
        parcel.writeValue(is_editable)
        parcel.writeValue(is_optional)
        /**
         * username_type comes last; its default null is written as a null string and read back as
         * null.
         */
        parcel.writeString(username_type)
    }

    override fun describeContents(): Int = 0

    /**
     * Named CREATOR so Android can find the creator when it rebuilds a question from a parcel.
     */
    companion object CREATOR : Parcelable.Creator<BaseQuestion> {
        override fun createFromParcel(parcel: Parcel): BaseQuestion = BaseQuestion(parcel)

        override fun newArray(size: Int): Array<BaseQuestion?> = arrayOfNulls(size)
    }
}
