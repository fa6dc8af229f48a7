/*
 * Holds one content card that Gson parses from JSON and passes between Android components as a
 * Parcelable. The parcel constructor and writeToParcel must stay in step. Each field is written
 * and read in the same order, with matching calls, so adding or moving a field on only one side
 * shifts every later read. Untyped fields (duration, category, provider) go through writeValue and
 * readValue, and nested types write themselves as Parcelables. eventList and roomList live in the
 * class body, so they stay out of the parcel and out of the data class's equals, copy and
 * toString.
 */
package com.talsazo.hrd.data.model.response.base

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.talsazo.hrd.data.model.response.success.classes.Classes
import com.talsazo.hrd.data.model.response.success.classes.Room
import com.talsazo.hrd.data.model.response.success.course.ReviewScore
import com.talsazo.hrd.data.model.response.success.transaction.Transaction

/**
 * A content shown as a card in playlists and dashboards. category and provider come either as a
 * name or as an object.
 */
data class BaseContentCardDetail(
    @SerializedName("id") val id: Int,
    @SerializedName("name") val name: String?,
    @SerializedName("name_content") val nameContent: String?,
    @SerializedName("image") val image: String?,
    @SerializedName("type") val type: Int,
    @SerializedName("learning_path_type") val learningPathType: Int,
    @SerializedName("duration") val duration: Any?,
    @SerializedName("duration_expire") val durationExpire: Int,
    @SerializedName("datetime_start") val datetimeStart: String?,
    @SerializedName("datetime_end") val datetimeEnd: String?,
    @SerializedName("count_ongoing") val countOngoing: Int?,
    @SerializedName("count_upcoming") val countUpcoming: Int?,
    @SerializedName("count_item") val countItem: Int?,
    @SerializedName("is_review") val isReview: Boolean?,
    @SerializedName("category") val category: Any?,
    @SerializedName("provider") val provider: Any?,
    @SerializedName("content_type") val contentType: ContentTypeLite?,
    @SerializedName("event_program") val eventProgram: EventProgramLite?,
    @SerializedName("content_period_doing") val contentPeriodDoing: Period?,
    @SerializedName("review") val review: ReviewScore?,
    @SerializedName("transaction") val transaction: Transaction?,
    @SerializedName("progress") val progress: BaseProgress?
) : Parcelable {

    // The classes of an event program; sent by the server but not kept in the parcel.
    @SerializedName("event_list") val eventList: List<Classes>? = null
    /**
     * Like eventList, this is not written to the parcel, so a card rebuilt from a parcel has
     * roomList null.
     */
    @SerializedName("room_list") val roomList: List<Room>? = null

    /**
     * Period is not Parcelable itself; writeToParcel flattens it into a presence flag followed by
     * its three values.
     */
    data class Period(
        @SerializedName("datetime_start") val datetimeStart: String?,
        @SerializedName("datetime_end") val datetimeEnd: String?,
        @SerializedName("duration") val duration: Int?
    )

    // Fields are read in the order writeToParcel writes them. category, provider and the period
    // are written as their JSON-like values.
    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readValue(Int::class.java.classLoader),
        parcel.readInt(),
        parcel.readString(),
        parcel.readString(),
        parcel.readValue(Int::class.java.classLoader) as Int?,
        parcel.readValue(Int::class.java.classLoader) as Int?,
        parcel.readValue(Int::class.java.classLoader) as Int?,
        parcel.readValue(Boolean::class.java.classLoader) as Boolean?,
        parcel.readValue(BaseContentCardDetail::class.java.classLoader),
        parcel.readValue(BaseContentCardDetail::class.java.classLoader),
        parcel.readParcelable(ContentTypeLite::class.java.classLoader),
        parcel.readParcelable(EventProgramLite::class.java.classLoader),
        if (parcel.readInt() == 0) null else Period(
            parcel.readString(),
            parcel.readString(),
            parcel.readValue(Int::class.java.classLoader) as Int?
        ),
        parcel.readParcelable(ReviewScore::class.java.classLoader),
        parcel.readParcelable(Transaction::class.java.classLoader),
        parcel.readParcelable(BaseProgress::class.java.classLoader)
    )

    /**
     * Each write here has a matching read at the same position in the parcel constructor: writeInt
     * pairs with readInt, writeValue with readValue and writeParcelable with readParcelable.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeString(name)
        parcel.writeString(nameContent)
        parcel.writeString(image)
        parcel.writeInt(type)
        parcel.writeInt(learningPathType)
        // duration is untyped, so a JSON number that Gson put into Any is a Double, and readValue
        // returns that Double, not an Int, even though the Int class loader is passed.
        parcel.writeValue(duration)
        parcel.writeInt(durationExpire)
        parcel.writeString(datetimeStart)
        parcel.writeString(datetimeEnd)
        parcel.writeValue(countOngoing)
        parcel.writeValue(countUpcoming)
        parcel.writeValue(countItem)
        parcel.writeValue(isReview)
        // category and provider may be text or an object; an object Gson parsed as a map is
        // written as a map and read back as a HashMap, not as the map type Gson built.
        parcel.writeValue(category)
        parcel.writeValue(provider)
        parcel.writeParcelable(contentType, flags)
        parcel.writeParcelable(eventProgram, flags)
        // The 0 or 1 flag tells the constructor whether three period values follow. For a null
        // period only the 0 is written, and the constructor returns null without reading further,
        // so the flag and the three fields must change together.
        if (contentPeriodDoing == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeString(contentPeriodDoing.datetimeStart)
            parcel.writeString(contentPeriodDoing.datetimeEnd)
            parcel.writeValue(contentPeriodDoing.duration)
        }
        // writeParcelable also accepts null and writes a marker that readParcelable turns back
        // into null.
        parcel.writeParcelable(review, flags)
        parcel.writeParcelable(transaction, flags)
        parcel.writeParcelable(progress, flags)
    }

    /**
     * 0 means the parcel carries no file descriptors.
     */
    override fun describeContents(): Int = 0

    /**
     * Android finds the creator by the name CREATOR, so the companion object must keep that name.
     */
    companion object CREATOR : Parcelable.Creator<BaseContentCardDetail> {
        override fun createFromParcel(parcel: Parcel): BaseContentCardDetail = BaseContentCardDetail(parcel)

        override fun newArray(size: Int): Array<BaseContentCardDetail?> = arrayOfNulls(size)
    }
}
