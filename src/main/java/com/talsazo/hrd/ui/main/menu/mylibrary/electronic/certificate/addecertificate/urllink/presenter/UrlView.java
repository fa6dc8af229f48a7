/*
 * View contract for the add-by-URL screen: validation and saving progress, a URL error, separate
 * enabling of the save and preview buttons, and finishing with a result.
 */
package com.talsazo.hrd.ui.main.menu.mylibrary.electronic.certificate.addecertificate.urllink.presenter;

import app.errors.ScreenMarker;

public interface UrlView extends ScreenMarker {
    void showValidating();

    void showLoading(final boolean isSavingLoading);

    void showUrlError();

    void setButtonsEnabled(final boolean isSavingButtonEnabled,
                           final boolean isPreviewButtonEnabled);

    void finishWithResult();
}
