package com.talsazo.hrd.data.remote

import android.app.Activity
import android.content.Intent
import android.util.Log
import android.widget.Toast
import com.talsazo.hrd.custom.dialog.custom.RequestFailedDialog
import com.talsazo.hrd.data.DataManager
import java.io.IOException

/**
 * How the screens read an HTTP status: `code in ServiceResult.success` or `in ServiceResult.error`,
 * and what they do on a failure.
 */
object ServiceResult {

    @JvmField
    val success: IntRange = 200..299

    @JvmField
    val error: IntRange = 300..599

    /**
     * 401: the session is gone, so the sign-in state is dropped and the app starts again from its
     * launcher. Any other code shows the request-failed dialog for that code.
     */
    @JvmStatic
    fun onAlertError(activity: Activity, code: Int, dataManager: DataManager) {
        if (activity.isFinishing) return
        if (code == 401) {
            dataManager.saveAccessLogin(false)
            dataManager.saveCSRFToken("")
            val intent = activity.packageManager.getLaunchIntentForPackage(activity.packageName)
            if (intent != null) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
                activity.startActivity(intent)
            }
            activity.finish()
        } else {
            RequestFailedDialog(activity, dataManager).show(code)
        }
    }

    /**
     * A call that failed without an answer (no network, timeout, unreadable body): logged, and its
     * message shown.
     */
    @JvmStatic
    fun onThrowableException(activity: Activity, throwable: Throwable) {
        Log.e("ServiceResult", throwable.toString(), throwable)
        if (activity.isFinishing) return
        val message = if (throwable is IOException) throwable.localizedMessage else throwable.toString()
        if (!message.isNullOrEmpty()) {
            Toast.makeText(activity, message, Toast.LENGTH_SHORT).show()
        }
    }
}
