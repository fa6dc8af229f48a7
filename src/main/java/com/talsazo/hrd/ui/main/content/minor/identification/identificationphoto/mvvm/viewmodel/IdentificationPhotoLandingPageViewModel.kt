/*
 * Fetches the identification description once through a use case and publishes it as LiveData,
 * acting as its own Listener.
 */
package com.talsazo.hrd.ui.main.content.minor.identification.identificationphoto.mvvm.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.talsazo.hrd.data.model.response.success.identification.IdentificationManagement
import usecase.IdentificationPhotoLandingPageUseCase

class IdentificationPhotoLandingPageViewModel(
    private val useCase: IdentificationPhotoLandingPageUseCase,
) : IdentificationPhotoViewModel(), IdentificationPhotoViewModel.Listener {

    /**
     * Returning this routes the activity's listener.onComplete() call to onComplete below.
     */
    override fun getListener(): Listener = this

    private val detailLiveData = MutableLiveData<IdentificationManagement>()
    override fun getIdentification(): LiveData<IdentificationManagement> = detailLiveData

    override fun onComplete() {
        // postValue lets either callback run off the main thread. The subscription is kept in
        // disposables, and errors go to errorState.
        disposables.add(useCase.execute(Unit).subscribe({
            detailLiveData.postValue(it)
        }, {
            errorState.postValue(it)
        }))
    }
}
