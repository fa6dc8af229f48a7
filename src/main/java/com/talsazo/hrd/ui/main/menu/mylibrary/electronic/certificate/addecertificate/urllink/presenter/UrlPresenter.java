/*
 * Presenter contract for the add-certificate-by-URL screen, covering URL validation, the save and
 * preview actions, and teardown when the view is destroyed.
 */
package com.talsazo.hrd.ui.main.menu.mylibrary.electronic.certificate.addecertificate.urllink.presenter;

import androidx.lifecycle.LifecycleObserver;

public interface UrlPresenter extends LifecycleObserver {
    void onUrlValidated();

    void onSaveClicked();

    void onPreviewClicked();

    void onDestroyView();
}
