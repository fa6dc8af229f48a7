/*
 * Turns a content or file Uri into a filesystem path string, mostly by checking the Uri's
 * authority and querying the matching provider. getFilePath is the entry point. Document Uris go
 * by authority to getDownloadsDocumentPath, getDataColumn or copyContentToCache, other content
 * Uris go to getDataColumn, and file Uris return their own path. Drive documents are not looked up
 * but copied into the cache directory, so their path names that copy.
 */
package com.talsazo.hrd.util

import android.annotation.SuppressLint
import android.content.ContentResolver
import android.content.ContentUris
import android.content.Context
import android.database.Cursor
import android.net.Uri
import android.os.Environment
import android.provider.DocumentsContract
import android.provider.MediaStore
import android.provider.OpenableColumns
import android.text.TextUtils
import android.webkit.MimeTypeMap
import androidx.core.content.FileProvider
import logging.Logger
import java.io.File
import java.io.FileOutputStream
import java.io.InputStream
import java.util.Locale
import kotlin.math.min

object FilePathResolver {
    /**
     * Copies the Uri's bytes into cacheDir under its display name and returns that path, or "" when
     * the copy fails; the query must return a row with DISPLAY_NAME.
     */
    private fun copyContentToCache(uri: Uri, context: Context): String {
        // The cursor is read before the copy because the cache file is named after the row's
        // display name. A null cursor or a missing column throws here instead of giving "".
        val returnCursor: Cursor = context.contentResolver.query(uri, null, null, null, null)!!
        val nameIndex = returnCursor.getColumnIndex(OpenableColumns.DISPLAY_NAME)
        val sizeIndex = returnCursor.getColumnIndex(OpenableColumns.SIZE)
        returnCursor.moveToFirst()
        val name = returnCursor.getString(nameIndex)
        val size = returnCursor.getLong(sizeIndex).toString()
        returnCursor.close()
        // File(name).name keeps only the last path element, so a display name such as "a/b.pdf"
        // becomes "b.pdf".
        val file = File(context.cacheDir, File(name).name)
        // A name like ".." survives the step above but resolves to cacheDir's parent, so it is
        // rejected. This throw is outside the try, so it reaches the caller instead of becoming
        // "".
        if (file.canonicalFile.parentFile != context.cacheDir.canonicalFile) {
            throw IllegalArgumentException("Invalid file name: $name")
        }

        // Copy errors are caught here and give "", as when no lookup yields a path, so a partly
        // written file is never returned.
        var inputStream: InputStream? = null
        var outputStream: FileOutputStream? = null
        try {
            inputStream = context.contentResolver.openInputStream(uri)
            outputStream = FileOutputStream(file)
            var read: Int
            // The buffer is sized once from available(): 5,000,000 available bytes gives
            // 1,048,576, and 300 gives 1,024 after the lower bound.
            val maxBufferSize = 1 * 1024 * 1024
            val bytesAvailable: Int = inputStream!!.available()

            // available() may report 0, and an empty buffer would never advance the stream
            val bufferSize: Int = min(bytesAvailable, maxBufferSize).coerceAtLeast(1024)

            val buffers = ByteArray(bufferSize)
            while (inputStream.read(buffers).also { read = it } >= 0) {
                outputStream.write(buffers, 0, read)
            }
        } catch (e: Exception) {
            return ""
        } finally {
            inputStream?.close()
            outputStream?.close()
        }
        return file.path
    }

    /**
     * Returns the DATA value of the first row matching selection, or null when there is no cursor
     * or no row. The finally block closes the cursor even on the early return.
     */
    fun getDataColumn(
        context: Context,
        uri: Uri,
        selection: String?,
        selectionArgs: Array<String>?
    ): String? {
        var cursor: Cursor? = null
        val projection = arrayOf(MediaStore.Files.FileColumns.DATA)
        try {
            cursor = context.contentResolver.query(uri, projection, selection, selectionArgs, null)
            if (cursor != null && cursor.moveToFirst()) {
                val index = cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA)
                return cursor.getString(index)
            }
        } finally {
            cursor?.close()
        }
        return null
    }

    /**
     * The display name is tried first, so "report.pdf" gives "<external
     * storage>/Download/report.pdf". The document id is used only when that query yields no row.
     */
    fun getDownloadsDocumentPath(context: Context, uri: Uri): String {
        var cursor: Cursor? = null
        val projection = arrayOf(OpenableColumns.DISPLAY_NAME)
        try {
            cursor = context.contentResolver.query(
                uri,
                projection,
                null,
                null,
                null
            )
            if (cursor != null && cursor.moveToFirst()) {
                val fileName: String = cursor.getString(0)
                val path: String =
                    Environment.getExternalStorageDirectory().toString() + "/Download/" + fileName
                if (!TextUtils.isEmpty(path)) {
                    return path
                }
            }
        } finally {
            cursor?.close()
        }
        // An id like "raw:/storage/emulated/0/x.pdf" already holds a path, and only its first
        // "raw:" prefix is removed.
        val id = DocumentsContract.getDocumentId(uri)
        if (id.startsWith("raw:")) {
            return id.replaceFirst("raw:".toRegex(), "")
        }
        val contentUri = ContentUris.withAppendedId(
            Uri.parse("content://downloads"), java.lang.Long.valueOf(
                id
            )
        )
        return getDataColumn(context, contentUri, null, null) ?: ""
    }

    /**
     * Content Uris ask the resolver for their type. Other schemes look up the lowercased extension
     * found in the Uri string, and "" stands for an unknown type.
     */
    fun getMimeType(context: Context, uri: Uri): String {
        val mimeType: String? = if (uri.scheme == ContentResolver.SCHEME_CONTENT) {
            context.contentResolver.getType(uri)
        } else {
            val fileExtension = MimeTypeMap.getFileExtensionFromUrl(uri.toString())
            MimeTypeMap.getSingleton().getMimeTypeFromExtension(fileExtension.lowercase(Locale.getDefault()))
        }
        return mimeType ?: ""
    }

    fun getMimeTypeFromFile(file: File): String {
        val fileExtension = MimeTypeMap.getFileExtensionFromUrl(Uri.fromFile(file).toString())
        return MimeTypeMap.getSingleton().getMimeTypeFromExtension(fileExtension.lowercase(Locale.getDefault())) ?: ""
    }

    fun getUriForFile2(context: Context, file: File): Uri {
        return FileProvider.getUriForFile(context, "com.talsazo.bki.provider", file)
    }

    fun isDownloadsDocument(uri: Uri): Boolean {
        return "com.android.providers.downloads.documents" == uri.authority
    }

    fun isExternalStorageDocument(uri: Uri): Boolean {
        return "com.android.externalstorage.documents" == uri.authority
    }

    fun isGoogleDriveUri(uri: Uri): Boolean {
        return ("com.google.android.apps.docs.storage.legacy" == uri.authority) || ("com.google.android.apps.docs.storage" == uri.authority)
    }

    fun isGooglePhotosUri(uri: Uri): Boolean {
        return "com.google.android.apps.photos.content" == uri.authority
    }

    fun isMediaDocument(uri: Uri): Boolean {
        return "com.android.providers.media.documents" == uri.authority
    }

    /**
     * Gives "" when no branch finds a path. This covers document Uris from unlisted authorities,
     * non-primary storage volumes and media types other than image, video or audio.
     */
    @SuppressLint("NewApi")
    fun getFilePath(context: Context, uri: Uri): String? {

        // DocumentProvider
        if (DocumentsContract.isDocumentUri(context, uri)) {
            Logger.log("DocumentProvider true")
            if (isExternalStorageDocument(uri)) {
                Logger.log("isExternalStorageDocument true")
                // ExternalStorageProvider
                val docId = DocumentsContract.getDocumentId(uri)
                // Trailing empty pieces are dropped, so "primary:Music/a.mp3" gives ["primary",
                // "Music/a.mp3"] and "primary:" gives only ["primary"].
                val split: Array<String> = docId.split(":".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                val type = split[0]
                if ("primary".equals(type, true)) {
                    // getOrElse covers the one-element case, where "primary:" yields the storage
                    // root followed by "/".
                    return Environment.getExternalStorageDirectory().toString() + "/" + split.getOrElse(1) { "" }
                }
            } else if (isDownloadsDocument(uri)) {
                Logger.log("isDownloadsDocument true")
                return getDownloadsDocumentPath(context, uri)
            } else if (isMediaDocument(uri)) {
                Logger.log("isMediaDocument true")
                val docId = DocumentsContract.getDocumentId(uri)
                val split: Array<String> = docId.split(":".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                val type = split[0]
                var contentUri: Uri? = null
                // The type picks the media table, so "image:42" queries Images for _id 42. Any
                // other type leaves contentUri null and falls through to "".
                when (type) {
                    "image" -> {
                        contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI
                    }
                    "video" -> {
                        contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI
                    }
                    "audio" -> {
                        contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI
                    }
                }
                if (contentUri != null) {
                    val selection = "_id=?"
                    val selectionArgs = arrayOf(
                        split[1]
                    )
                    return getDataColumn(context, contentUri, selection, selectionArgs)
                }
            } else if (isGoogleDriveUri(uri)) {
                Logger.log("isGoogleDriveUri true")
                // The result is "" when the copy fails, and a cache file with the same display
                // name is overwritten.
                return copyContentToCache(uri, context)
            }
        } else if ("content".equals(uri.scheme!!, ignoreCase = true)) {
            Logger.log("content true")

            // Google Photos Uris return their last path segment without a query. Other content
            // Uris read the DATA column and may give null.
            return if (isGooglePhotosUri(uri)) uri.lastPathSegment else getDataColumn(
                context,
                uri,
                null,
                null
            )
        } else if ("file".equals(uri.scheme!!, ignoreCase = true)) {
            Logger.log("file true")
            return uri.path
        }
        return ""
    }
}
