/*
 * Presenter contract for the certificate screen, with a single callback for when the certificates
 * have loaded.
 */
package com.talsazo.hrd.ui.main.menu.mylibrary.electronic.certificate.presenter;

import androidx.lifecycle.LifecycleObserver;

public interface CertificatePresenter extends LifecycleObserver {
    void onCertificateLoaded();
}
