/*
 * Copies an input stream into the app's private "Temp" directory, under a given name or a
 * timestamped one. It refuses any name that resolves outside that directory.
 */
package com.talsazo.hrd.util

import android.content.Context
import android.content.ContextWrapper
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream

@Throws(IOException::class)
fun InputStream.copyStreamToTempFile(
    context: Context,
    type : String,
    name: String?
): File {
    val timeStamp = System.currentTimeMillis()
    val root = getNamedDir(context, "Temp")
    // With no name given, the file is named from the current millis and the type argument, e.g.
    // "TMP_1700000000000.jpg".
    val fullName = name ?: "TMP_${timeStamp}.${type}"
    val myDir = File(root, File.separator + fullName)
    val rootPath = root.canonicalPath + File.separator
    // Comparing canonical paths rejects names such as "../x" that would escape the Temp directory.
    if (!myDir.canonicalPath.startsWith(rootPath)) {
        throw IOException("File name resolves outside of the target directory: $fullName")
    }
    // use closes both streams even when copyTo throws.
    use { input ->
        FileOutputStream(myDir).use { output ->
            input.copyTo(output)
        }
    }
    close()
    return myDir
}

fun getNamedDir(
    context: Context,
    name: String
): File {
    // getDir creates the directory if needed and prefixes its name, so it differs from a plain
    // filesDir subfolder.
    return ContextWrapper(context).getDir(name, Context.MODE_PRIVATE)
}
