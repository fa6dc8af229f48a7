/*
 * View contract for the upload-file screen that routes its loading state into the no-argument
 * showLoading and hideLoading inherited through ScreenMarker.
 */
package com.talsazo.hrd.ui.main.menu.mylibrary.e.certificate.addecertificate.uploadfile.presenter;

import app.errors.ScreenMarker;

public interface UploadFileView extends ScreenMarker {

    /**
     * Passing true delegates to showLoading() and false to hideLoading(); neither is declared
     * here, so both come from ScreenMarker's hierarchy.
     */
    default void showLoading(final boolean isLoading) {
        if (isLoading) showLoading(); else hideLoading();
    }
    /**
     * Empty by default, so a view that does not override it shows nothing when an upload fails.
     */
    default void showUploadError() {}

    // Called by AddObsaRenUploadFilePresenter under these names.
    default void showLoadingView() { showLoading(true); }
    default void hiddenLoadingView() { showLoading(false); }
    void showNameError(final boolean isError);
    void onUploadSuccess();
    void updateSaveButton();
}
