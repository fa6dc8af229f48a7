/*
 * Wraps a file as an OkHttp request body that writes it in 2048-byte chunks. After each chunk it
 * posts the running percentage to UploadCallbacks on the main looper, and it posts onFinish once
 * the stream ends.
 */
package com.talsazo.hrd.data.remote

import android.os.Handler
import android.os.Looper
import okhttp3.MediaType
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody
import okio.BufferedSink
import java.io.File
import java.io.FileInputStream

/**
 * A file upload body that reports how much of the file has been written, in percent, to its
 * callbacks on the main thread.
 */
class ProgressUploadFile(private val file: File, private val callbacks: UploadCallbacks) : RequestBody() {

    interface UploadCallbacks {
        fun onProgressUpdate(percentage: Int)
        fun onError()
        fun onFinish()
    }

    override fun contentType(): MediaType? = "multipart/form-data".toMediaTypeOrNull()

    override fun contentLength(): Long = file.length()

    override fun writeTo(sink: BufferedSink) {
        val fileLength = file.length()
        val buffer = ByteArray(2048)
        var uploaded = 0L
        val handler = Handler(Looper.getMainLooper())
        FileInputStream(file).use { input ->
            var read = input.read(buffer)
            while (read != -1) {
                uploaded += read
                sink.write(buffer, 0, read)
                // The percentage is bytes sent divided by the length read at the start, as whole
                // numbers: for a 5000-byte file the chunks end at 2048, 4096 and 5000, so it posts
                // 40, 81 and 100.
                val percentage = if (fileLength > 0) (100 * uploaded / fileLength).toInt() else 100
                handler.post { callbacks.onProgressUpdate(percentage) }
                read = input.read(buffer)
            }
        }
        handler.post { callbacks.onFinish() }
    }
}
