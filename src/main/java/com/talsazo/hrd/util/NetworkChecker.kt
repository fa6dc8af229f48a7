/*
 * Reports whether the device's active network is connected. When asked, it also shows a
 * RequestFailedDialog on failure, so the caller only needs to act on the returned false.
 */
package com.talsazo.hrd.util

import android.app.Activity
import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkInfo
import com.talsazo.hrd.custom.dialog.custom.RequestFailedDialog
import com.talsazo.hrd.data.DataManager

object NetworkChecker {
    /**
     * Returns the object itself, so calls made through instance reach the same singleton.
     */
    val instance: NetworkChecker get() = this

    fun checkNetworkConnected(
        activity: Activity,
        showDialog: Boolean,
        mDataManager: DataManager
    ): Boolean {
        val cm = activity.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val activeNetwork: NetworkInfo? = cm.activeNetworkInfo
        // No active network, or one that isn't connected, counts as disconnected.
        val connected = activeNetwork?.isConnected == true
        return if (!connected) {
            // The dialog can only appear on the disconnected path; a connected network returns
            // true without showing anything.
            if (showDialog) {
                val dialog = RequestFailedDialog(activity, mDataManager)
                dialog.show(999)
            }
            false
        } else {
            true
        }
    }
}
