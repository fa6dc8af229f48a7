/*
 * Handles file results by opening a finished file in another app and reporting failures with a
 * toast. context and activity are lateinit and must be assigned before any callback runs, or
 * reading them throws UninitializedPropertyAccessException.
 */
package com.talsazo.hrd.base

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import com.talsazo.bki.R
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.remote.ServiceResult
import com.talsazo.hrd.util.FilePathResolver
import logging.Logger
import java.io.File

open class BaseFileListener(
    val mDataManager: DataManager,
) : FileUploadView,
    LifecycleObserver {

    lateinit var context: Context
    lateinit var activity: Activity

    var fragment: Fragment? = null

    lateinit var lifecycle: Lifecycle

    override fun onFileChosen(file: File) {
        Toast.makeText(activity, activity.getString(R.string.download_file_completed), Toast.LENGTH_SHORT).show()

        val intent = Intent(Intent.ACTION_VIEW)

        val uri = FilePathResolver.getUriForFile2(activity, file)

        intent.setDataAndType(uri, FilePathResolver.getMimeType(context, uri))
        // Grants the receiving app read access to the content URI, which it could not open
        // otherwise.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        // Checking for a handler first avoids ActivityNotFoundException; with none, the user gets
        // a failure toast instead.
        if (intent.resolveActivity(activity.packageManager) != null) {
            activity.startActivity(intent)
        } else {
            Toast.makeText(activity, activity.getString(R.string.download_file_open_fail), Toast.LENGTH_SHORT).show()
        }
    }

    override fun onUploadCancelled() {
    }

    override fun onError(error: Throwable) {
        Logger.error(error.message.toString())
        Toast.makeText(activity, activity.getString(R.string.download_file_open_fail), Toast.LENGTH_SHORT).show()
        // After logging and the toast, the error is also passed to ServiceResult together with the
        // activity.
        ServiceResult.onThrowableException(activity, error)
    }
}
