// Stand-in for members of the CanHub image cropper that the served com.vanniktech:android-image-cropper
// 4.5.0 (same com.canhub.cropper package) lacks: the top-level options(uri) { … } builder and the
// CropImageContractOptions setters setGuidelines, setAspectRatio, setFixAspectRatio, setAutoZoomEnabled,
// setImageSource and setSnapRadius. They work on
// the served CropImageOptions.
@file:JvmName("CropImageContractOptionsExt")

package com.canhub.cropper

import android.net.Uri

fun options(
    uri: Uri? = null,
    builder: CropImageContractOptions.() -> Unit = {}
): CropImageContractOptions = CropImageContractOptions(uri, CropImageOptions()).apply(builder)

fun CropImageContractOptions.setGuidelines(guidelines: CropImageView.Guidelines): CropImageContractOptions {
    cropImageOptions.guidelines = guidelines
    return this
}

fun CropImageContractOptions.setAspectRatio(aspectRatioX: Int, aspectRatioY: Int): CropImageContractOptions {
    cropImageOptions.aspectRatioX = aspectRatioX
    cropImageOptions.aspectRatioY = aspectRatioY
    cropImageOptions.fixAspectRatio = true
    return this
}

fun CropImageContractOptions.setFixAspectRatio(fixAspectRatio: Boolean): CropImageContractOptions {
    cropImageOptions.fixAspectRatio = fixAspectRatio
    return this
}

fun CropImageContractOptions.setAutoZoomEnabled(autoZoomEnabled: Boolean): CropImageContractOptions {
    cropImageOptions.autoZoomEnabled = autoZoomEnabled
    return this
}

fun CropImageContractOptions.setImageSource(includeGallery: Boolean, includeCamera: Boolean): CropImageContractOptions {
    cropImageOptions.imageSourceIncludeGallery = includeGallery
    cropImageOptions.imageSourceIncludeCamera = includeCamera
    return this
}

fun CropImageContractOptions.setSnapRadius(snapRadius: Float): CropImageContractOptions {
    cropImageOptions.snapRadius = snapRadius
    return this
}
