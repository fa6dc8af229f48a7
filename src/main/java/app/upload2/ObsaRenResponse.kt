/*
 * Describes one JSON page of certificates for Gson. The top level holds both lists and their
 * counts. Result, Record and the small wrapper types map the nested objects key by key through
 * SerializedName.
 */
package app.upload2

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

/**
 * One page of the certificate list (GET certificate/). The internal list reads total, count and
 * results; the external list reads error, count_text, empty_text and records.
 */
data class ObsaRenResponse(
    @SerializedName("total")
    val total: Int = 0,
    @SerializedName("count")
    val count: Int = 0,
    @SerializedName("next")
    val next: Int? = null,
    @SerializedName("results")
    val results: List<Result> = emptyList(),
    @SerializedName("error")
    val error: String? = null,
    @SerializedName("count_text")
    val countText: String = "",
    @SerializedName("empty_text")
    val emptyText: String = "",
    @SerializedName("records")
    val records: List<Record> = emptyList()
) {
    /**
     * One internal entry. Provider, progress status and expiry arrive as nested objects.
     * issueDate, like Expiry.date, may be null, while the other strings default to empty.
     */
    data class Result(
        @SerializedName("image")
        val image: String = "",
        @SerializedName("title")
        val title: String = "",
        @SerializedName("provider")
        val provider: Provider = Provider(),
        @SerializedName("progress_status")
        val progressStatus: ProgressStatus = ProgressStatus(),
        @SerializedName("expiry")
        val expiry: Expiry = Expiry(),
        @SerializedName("issue_date")
        val issueDate: String? = null,
        @SerializedName("url")
        val url: String = "",
        @SerializedName("content_type")
        val contentType: ObsaRenContentType = ObsaRenContentType()
    )

    /**
     * One external entry: status and sort order are JSON integers, and the address comes under
     * "link".
     */
    data class Record(
        @SerializedName("title")
        val title: String = "",
        @SerializedName("period")
        val period: String = "",
        @SerializedName("link")
        val link: String = "",
        @SerializedName("code")
        val code: String = "",
        @SerializedName("status")
        val status: Int = 0,
        @SerializedName("sort_order")
        val sortOrder: Int = 0
    )

    /**
     * Of these nested types, only Provider is Parcelable, since CertificateItem carries it to the
     * detail screen.
     */
    @Parcelize
    data class Provider(
        @SerializedName("id")
        val id: Int = 0,
        @SerializedName("name")
        val name: String = ""
    ) : Parcelable

    /**
     * Wraps the single "key" string of the progress status.
     */
    data class ProgressStatus(
        @SerializedName("key")
        val key: String = ""
    )

    /**
     * The expiry date may be null.
     */
    data class Expiry(
        @SerializedName("date")
        val date: String? = null
    )
}
