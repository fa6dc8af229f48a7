package com.talsazo.hrd.ui.main.menu.mylibrary.e.certificate.addecertificate.uploadfile.presenter;

import app.errors.ScreenMarker;

/**
 * Screen contract for the upload-file step. The presenter drives it through loading and error
 * states.
 */
public interface UploadFileView extends ScreenMarker {

    /**
     * One method covers both states: true shows the indicator, false hides it.
     */
    void showLoading(final boolean isLoading);
    void showUploadError();
}
