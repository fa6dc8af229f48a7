/*
 * CameraX callback for a saved still photo. On success it reads the file's EXIF orientation, hands
 * the file URI to the camera activity, decodes the file and rotates the bitmap upright. It then
 * switches to the UI thread to hide the camera overlays and, half a second later, show the
 * captured face with the result hint and the confirm button. The rotation angle is passed through
 * the activity's eyeOpenValue field. On failure it logs the error and only hides the progress
 * indicator, leaving the camera views in place.
 */
package com.talsazo.hrd.ui.main.content.minor.identification.identificationphoto

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.media.ExifInterface
import android.net.Uri
import android.os.Handler
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import androidx.camera.core.ImageCapture
import androidx.camera.core.ImageCaptureException
import androidx.camera.view.PreviewView
import androidx.constraintlayout.widget.ConstraintLayout
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.util.ConfirmTimerHelper
import logging.Logger
import java.io.File

class PhotoSavedCallback(
    private val file: File,
    private val activity: IdentificationPhotoCameraActivity
) : ImageCapture.OnImageSavedCallback {

    override fun onImageSaved(outputFileResults: ImageCapture.OutputFileResults) {
        val photoUri: Uri

        val exif = ExifInterface(file.path)
        val orientation: Int = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)
        var rotationInDegrees = 0F
        // Only the three plain rotations are mapped. Normal, flipped and transposed orientations
        // all leave the angle at 0. For example, ROTATE_90 gives 90F, so a 3000×4000 image is
        // turned into a 4000×3000 bitmap.
        when (orientation) {
            ExifInterface.ORIENTATION_ROTATE_90 -> {
                rotationInDegrees = 90F
            }
            ExifInterface.ORIENTATION_ROTATE_180 -> {
                rotationInDegrees = 180F
            }
            ExifInterface.ORIENTATION_ROTATE_270 -> {
                rotationInDegrees = 270F
            }
        }
        // The angle is stored on the activity, and the rotation matrix below reads it back from
        // there.
        activity.eyeOpenValue = rotationInDegrees

        photoUri = Uri.fromFile(file)
        activity.onHandleUri(photoUri)

        // The saved file must decode to a bitmap, because the non-null assertions in the next step
        // require it.
        activity.capturedBitmap = BitmapFactory.decodeFile(file.absolutePath)

        val matrix: Matrix = Matrix()
        matrix.postRotate(activity.eyeOpenValue)
        // This replaces the decoded bitmap with a rotated, filtered copy that covers the full
        // image, and that copy is the one shown later.
        activity.capturedBitmap = Bitmap.createBitmap(activity.capturedBitmap!!, 0, 0, activity.capturedBitmap!!.width, activity.capturedBitmap!!.height, matrix, true)

        // All view changes go through runOnUiThread, so this callback can run on whatever executor
        // the capture used.
        activity.runOnUiThread {
            hideCameraViews(activity)
        }
    }

    override fun onError(exception: ImageCaptureException) {
        Logger.log("Error taking photo:" + exception)
        activity.runOnUiThread {
            activity.hideProgress()
        }
    }

    /**
     * This runs on the UI thread. It marks the photo as pending, hides the overlays immediately,
     * and schedules the result views for 500 ms later. isFirstCapture is cleared straight away,
     * before the delayed step runs.
     */
    private fun hideCameraViews(activity: IdentificationPhotoCameraActivity) {
        activity.photoPending = true

        activity.findViewById<ImageView>(ViewIds.ivFaceBackground).visibility = View.GONE

        activity.findViewById<ImageView>(ViewIds.ivMask).visibility = View.GONE
        activity.findViewById<ConstraintLayout>(ViewIds.mScanContainer).visibility = View.GONE
        activity.findViewById<ImageView>(ViewIds.tv_take_photo).visibility = View.GONE
        activity.findViewById<ImageView>(ViewIds.vg_take_photo).visibility = View.GONE

        // A Handler created without a looper uses the current thread's looper, which here is the
        // UI thread.
        Handler().postDelayed({
            showResultViews(activity)

        }, 500)


        activity.isFirstCapture = false
    }

    /**
     * This enables the confirm button, hides the preview and every camera overlay again, and shows
     * the rotated bitmap. validationOk is set before updateConfirmButton is called.
     */
    private fun showResultViews(activity: IdentificationPhotoCameraActivity) {

        val dataManager = activity.mDataManager
        ConfirmTimerHelper.setConfirmButtonState(true,
            dataManager,
            activity.findViewById<ConstraintLayout>(ViewIds.btnConfirmProgress),
            activity.findViewById<TextViewCustom>(ViewIds.tvConfirmBtn),
            activity.findViewById<ProgressBar>(ViewIds.progressBar))

        activity.hideProgress()
        activity.findViewById<PreviewView>(ViewIds.vfPreview).visibility = View.GONE
        activity.findViewById<ImageView>(ViewIds.ivFaceBackground).visibility = View.GONE
        activity.findViewById<ImageView>(ViewIds.ivMask).visibility = View.GONE
        activity.findViewById<ConstraintLayout>(ViewIds.mScanContainer).visibility = View.GONE
        activity.findViewById<ImageView>(ViewIds.tv_take_photo).visibility = View.GONE
        activity.findViewById<ImageView>(ViewIds.vg_take_photo).visibility = View.GONE
        activity.findViewById<TextViewCustom>(ViewIds.tvAdvice).visibility = View.GONE

        activity.findViewById<ImageView>(ViewIds.ivFaceFinal).visibility = View.VISIBLE
        activity.validationOk = true

        activity.findViewById<LinearLayout>(ViewIds.linearLayout26).visibility = View.VISIBLE
        activity.findViewById<TextViewCustom>(ViewIds.tv_result_hint).visibility = View.VISIBLE
        activity.findViewById<ImageView>(ViewIds.ivFaceFinal).setImageBitmap(activity.capturedBitmap)
        activity.updateConfirmButton()
    }



}
