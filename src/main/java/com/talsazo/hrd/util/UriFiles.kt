/*
 * Turns a Uri into a File. file: Uris give back their own file. Other Uris are copied into the
 * Temp directory through copyStreamToTempFile, with the extension taken from getDisplayName.
 */
package com.talsazo.hrd.util

import android.content.Context
import android.net.Uri
import android.provider.OpenableColumns
import androidx.core.net.toFile
import java.io.File
import java.io.InputStream

fun copyUriToFile(
    uri: Uri?,
    context: Context,
    setName : Boolean
): File? {
    if (uri == null) {
        return null
    }

    var source: InputStream? = null
    var tmpFile: File? = null

    val isFile = uri.scheme == "file"

    try {
        // Opening the stream first means an unreadable Uri yields null even for file: Uris.
        source = context.contentResolver.openInputStream(uri)

        if (source != null) {
            if (isFile) {
                // No copy is made here; the caller gets the original file, not one in Temp.
                tmpFile = uri.toFile()
            } else {
                // Without a display name nothing is copied and null is returned. A name with no
                // dot passes the whole name as the type.
                uri.getDisplayName(context)?.apply {
                    tmpFile = source.copyStreamToTempFile(
                        context,
                        substringAfterLast("."),
                        if (setName) this else null
                    )
                }
            }
        }
    } catch (ex: Exception) {
        // Any failure while opening or copying ends in null rather than a thrown exception.
        tmpFile = null
    } finally {
        source?.close()
    }

    return tmpFile
}

fun Uri.getDisplayName(
    context: Context
): String? {
    var name: String? = null
    val contentResolver = context.contentResolver
    // file: Uris use the last path segment, content: Uris read DISPLAY_NAME from the first row,
    // and any other scheme gives null.
    when (scheme) {
        "file" -> {
            name = path?.let { File(it).name }
        }
        "content" -> {
            contentResolver.query(this, null, null, null, null)?.use { cursor ->
                val nameIndex = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME)
                // An empty result or an absent column surfaces as an exception caught below.
                try {
                    cursor.moveToFirst()
                    name = cursor.getString(nameIndex)
                } catch (e: Exception) {
                    // the name stays unset when the row can't be read
                }
            }
        }
    }
    return name
}
