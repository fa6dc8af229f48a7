/*
 * A CameraViewModel subclass that receives the two detail use cases only as constructor
 * parameters, without storing them, and holds a private progress LiveData.
 */
package com.talsazo.hrd.ui.main.content.minor.identification.identificationphoto.mvvm.viewmodel

import androidx.lifecycle.MutableLiveData
import com.talsazo.hrd.data.model.response.success.identification.IdentificationManagementProgress
import usecase.IdentificationPhotoMainDetailPatchUseCase
import usecase.IdentificationPhotoMainDetailUseCase

class IdentificationPhotoProgressViewModel(
    identificationPhotoMainDetailUseCase: IdentificationPhotoMainDetailUseCase,
    identificationPhotoMainDetailPatchUseCase: IdentificationPhotoMainDetailPatchUseCase,
) : CameraViewModel() {

    /**
     * Starts with no value, so observers receive nothing until one is set.
     */
    private val progressLiveData = MutableLiveData<IdentificationManagementProgress>()

}
