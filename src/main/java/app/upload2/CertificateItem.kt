package app.upload2

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * One row of the certificate lists, also passed to the detail screen. The internal list fills
 * image..provider and contentType, the external list title, lastUpdated, url, code, source and sortOrder; the
 * row and detail bindings read the remaining names.
 */
@Parcelize
data class CertificateItem(
    val id: Int = 0,
    val image: String = "",
    val title: String = "",
    val subtitle: String = "",
    val category: String = "",
    val status: String = "",
    val hint: String = "",
    val fullUrl: String = "",
    val provider: ObsaRenResponse.Provider = ObsaRenResponse.Provider(),
    val lastUpdated: String = "",
    // The detail binding reads the external list's update line as the date.
    val date: String = lastUpdated,
    val url: String = "",
    val code: String = "",
    val source: Int = 0,
    val sortOrder: Int = 0,
    val contentType: ObsaRenContentType = ObsaRenContentType(),
    val detail: String = "",
    val label: String = "",
    val value: String = "",
    // The external row binding reads its title and its update line under these names.
    val issuerCodeText: String = title,
    val issuerNameText: String = lastUpdated,
    val certificateNoText: String = "",
    // The detail binding reads the name, and the image, under these names; the external list sets them as title and url.
    val name: String = title,
    val imageUrl: String = url,
    val officer: String = ""
) : Parcelable
