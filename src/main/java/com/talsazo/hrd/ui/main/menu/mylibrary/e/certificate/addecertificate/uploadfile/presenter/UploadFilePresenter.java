/*
 * Presenter contract for the upload-file screen; as a LifecycleObserver it can be registered with
 * a lifecycle and receive its events.
 */
package com.talsazo.hrd.ui.main.menu.mylibrary.e.certificate.addecertificate.uploadfile.presenter;

import androidx.lifecycle.LifecycleObserver;

public interface UploadFilePresenter extends LifecycleObserver {
    void onSaveClicked();
}
