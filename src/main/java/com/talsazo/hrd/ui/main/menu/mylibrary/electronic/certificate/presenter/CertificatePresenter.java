package com.talsazo.hrd.ui.main.menu.mylibrary.electronic.certificate.presenter;

import androidx.lifecycle.r_2;

/**
 * Presenter for the certificate list. The view signals completed loading through the callback
 * below.
 */
public interface CertificatePresenter extends r_2 {
    void onCertificateLoaded();
}
