package com.talsazo.hrd.util

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Environment
import android.provider.MediaStore
import android.util.Base64
import java.io.ByteArrayOutputStream
import java.io.File

/**
 * Images to and from the base64 strings the uploads send, camera output files, and bitmaps saved
 * to the gallery or shared.
 */
object ImageEncoder {

    fun encode(bitmap: Bitmap): String {
        val output = ByteArrayOutputStream()
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, output)
        return Base64.encodeToString(output.toByteArray(), Base64.NO_WRAP)
    }

    fun encodeBitmap(bitmap: Bitmap) = encode(bitmap)

    fun bitmapToBase64(bitmap: Bitmap) = encode(bitmap)

    fun decodeToBytes(base64: String?): ByteArray? = base64?.let { Base64.decode(it, Base64.NO_WRAP) }

    /** Path of the file picked in the gallery (the result intent's data). */
    fun getFilePath(data: Intent, context: Context): String = FilePathResolver.getFilePath(context, data.data!!) ?: ""

    /** A new file for the camera to write to; type 1 is an image. */
    fun getOutputMediaFileUri(context: Context, type: Int): Uri {
        val dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES) ?: context.filesDir
        val suffix = if (type == 1) ".jpg" else ""
        return Uri.fromFile(File(dir, "IMG_" + System.currentTimeMillis() + suffix))
    }

    fun getImageUri(context: Context, type: Int) = getOutputMediaFileUri(context, type)

    fun addToGallery(context: Context, file: File) {
        context.sendBroadcast(Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)))
    }

    /** Saves the bitmap to the gallery and gives its content uri. */
    fun saveBitmapToFile(context: Context, bitmap: Bitmap, title: String = "image_" + System.currentTimeMillis()): Uri? =
        MediaStore.Images.Media.insertImage(context.contentResolver, bitmap, title, null)?.let { Uri.parse(it) }

    fun saveToGallery(context: Context, bitmap: Bitmap) {
        saveBitmapToFile(context, bitmap)
    }

    fun saveBitmap(context: Context, bitmap: Bitmap) = saveToGallery(context, bitmap)

    fun saveBitmap(context: Context, bitmap: Bitmap, imageUri: Uri) = shareImage(context, bitmap, imageUri)

    /** Saves the bitmap (named after the image's uri) and opens the share chooser for it. */
    fun shareImage(context: Context, bitmap: Bitmap, imageUri: Uri) {
        val uri = saveBitmapToFile(context, bitmap, imageUri.lastPathSegment ?: "image_" + System.currentTimeMillis())
        val share = Intent(Intent.ACTION_SEND)
        share.putExtra(Intent.EXTRA_STREAM, uri)
        share.type = "image/*"
        context.startActivity(Intent.createChooser(share, null))
    }

    object FileUtilsInstance {

        fun encodeBitmap(bitmap: Bitmap) = encode(bitmap)

        fun decodeBitmap(bytes: ByteArray): Bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.size)
    }
}
