/*
 * Answers runtime-permission questions from the app's manifest and its granted state. Below API 23
 * (M), every check that tests the SDK level reports nothing lacking, since permissions are granted
 * at install there. The storage helpers combine the read and write checks, and three of their
 * names return the same granted result.
 */
package com.talsazo.hrd.util

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build

object PermissionChecker {
    /**
     * Scans the manifest's requested permissions case-insensitively; a null or empty list, or an
     * unknown package name, gives false.
     */
    fun hasRequestedPermission(context: Context, permissionName: String): Boolean {
        val packageName = context.packageName
        return try {
            val permissions =
                context.packageManager.getPackageInfo(packageName, PackageManager.GET_PERMISSIONS).requestedPermissions
            if (permissions != null && permissions.isNotEmpty()) {
                for (permission in permissions) {
                    if (permission.equals(permissionName, ignoreCase = true)) {
                        return true
                    }
                }
            }
            false
        } catch (_: PackageManager.NameNotFoundException) {
            false
        }
    }

    /**
     * True only when CAMERA is declared in the manifest yet not granted; an undeclared CAMERA
     * gives false.
     */
    fun needsCameraPermission(context: Context): Boolean {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M &&
            hasRequestedPermission(context, Manifest.permission.CAMERA) &&
            context.checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED
    }

    /**
     * Granted means neither lacks check fires, so below M this is always true.
     */
    fun hasStoragePermissions(activity: Activity): Boolean {
        return !lacksReadStoragePermission(activity) && !lacksWriteStoragePermission(activity)
    }

    fun hasStoragePermission(activity: Activity) = hasStoragePermissions(activity)

    /** Called under this name too; true when both storage permissions are granted. */
    fun needsStoragePermissions(activity: Activity) = hasStoragePermissions(activity)

    fun lacksReadStoragePermission(context: Context): Boolean {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M &&
            context.checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
    }

    fun lacksWriteStoragePermission(context: Context): Boolean {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M &&
            context.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
    }
}
