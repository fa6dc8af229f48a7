/*
 * Static setters that fill an AddObsaRenUrlActivity's presenter, sharedPref and viewModel fields.
 * The viewModel field receives a UrlLinkCertificatePresenter, and each call overwrites the earlier
 * value.
 */
package com.talsazo.hrd.ui.main.menu.mylibrary.electronic.certificate.addecertificate.urllink.presenter;

import app.prefs.SharedPrefsUtility;

public final class AddObsaRenUrlInjector {

    public static void injectPresenter(AddObsaRenUrlActivity activity, UrlPresenter presenter) {
        activity.presenter = presenter;
    }

    public static void injectRouter(AddObsaRenUrlActivity activity, SharedPrefsUtility sharedPrefs) {
        activity.sharedPref = sharedPrefs;
    }

    public static void injectCallback(AddObsaRenUrlActivity activity, UrlLinkCertificatePresenter router) {
        activity.viewModel = router;
    }
}
