/*
 * Abstract view model contract for photo identification. Subclasses expose the management data as
 * observable LiveData, plus a Listener whose onComplete a caller can trigger.
 */
package com.talsazo.hrd.ui.main.content.minor.identification.identificationphoto.mvvm.viewmodel;

import androidx.lifecycle.LiveData;

import com.talsazo.hrd.base.BaseViewModel;
import com.talsazo.hrd.data.model.response.success.identification.IdentificationManagement;

public abstract class IdentificationPhotoViewModel extends BaseViewModel {

    public interface Listener {
        void onComplete();
    }

    public abstract LiveData<IdentificationManagement> getIdentification();

    public abstract IdentificationPhotoViewModel.Listener getListener();
}
