/*
 * Request body for an upload, with Gson mapping each property to its snake_case JSON field and
 * Parcelize letting it pass between Android components; every field has a default.
 */
package app.upload2

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

@Parcelize
data class UploadObsaRenRequest(
    @SerializedName("name")
    val name: String = "",
    @SerializedName("content_name")
    val contentName: String = "",
    @SerializedName("desc")
    val desc: String = "",
    @SerializedName("external_upload_type")
    val externalUploadType: Int = 1,
    @SerializedName("data")
    val data: String = ""
) : Parcelable
