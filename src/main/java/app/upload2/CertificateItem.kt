package app.upload2

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * One row of the certificate lists, also passed to the detail screen. The internal list fills
 * image..provider, the external list title, lastUpdated, url, code, source and sortOrder; the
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
    val date: String = "",
    val hint: String = "",
    val fullUrl: String = "",
    val provider: ObsaRenResponse.Provider = ObsaRenResponse.Provider(),
    val lastUpdated: String = "",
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
    val name: String = "",
    // The detail binding reads the image under this name; the external list sets it as url.
    val imageUrl: String = url,
    val officer: String = ""
) : Parcelable
