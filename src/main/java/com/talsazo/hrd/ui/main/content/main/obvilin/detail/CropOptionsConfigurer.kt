/*
 * Configures image-crop launch options to show guidelines, lock a 16:9 aspect ratio and produce
 * PNG output.
 */
package com.talsazo.hrd.ui.main.content.main.obvilin.detail

import android.graphics.Bitmap
import com.canhub.cropper.CropImageContractOptions
import com.canhub.cropper.CropImageView
import com.canhub.cropper.setGuidelines
import com.canhub.cropper.setAspectRatio
import com.canhub.cropper.setFixAspectRatio

internal object CropOptionsConfigurer : (CropImageContractOptions) -> Unit {
    override fun invoke(builder: CropImageContractOptions) {
        builder.setGuidelines(CropImageView.Guidelines.ON)
        builder.setAspectRatio(16, 9)
        // Fixing the ratio keeps the user from resizing the crop box away from 16:9.
        builder.setFixAspectRatio(true)
        builder.cropImageOptions.outputCompressFormat = Bitmap.CompressFormat.PNG
    }
}
