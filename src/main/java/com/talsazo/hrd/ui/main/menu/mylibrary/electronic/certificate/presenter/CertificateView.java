/*
 * View contract for the certificate screen: it shows either an empty state or certificates drawn
 * from one ObsaRenResponse.
 */
package com.talsazo.hrd.ui.main.menu.mylibrary.electronic.certificate.presenter;

import app.errors.ScreenMarker;

import app.upload2.ObsaRenResponse;

public interface CertificateView extends ScreenMarker {

    void showEmpty();
    void showCertificates(final ObsaRenResponse response);
}
