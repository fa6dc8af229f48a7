/*
 * Upload result parsed by Gson from snake_case JSON, carrying the request's fields plus an id and
 * an external_upload_type_label; Kotlin defaults fill any field absent from the JSON, and
 * Parcelize lets it travel in a Bundle.
 */
package app.upload2

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

@Parcelize
data class UploadObsaRenResponse(
    @SerializedName("content_name")
    val contentName: String = "",
    @SerializedName("data")
    val data: String = "",
    @SerializedName("desc")
    val desc: String = "",
    @SerializedName("external_upload_type")
    val externalUploadType: Int = 0,
    @SerializedName("external_upload_type_label")
    val externalUploadTypeLabel: String = "",
    @SerializedName("id")
    val id: Int = 0,
    @SerializedName("name")
    val name: String = ""
) : Parcelable
