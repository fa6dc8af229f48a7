/*
 * Static setters that wire a CertificateFragment: the presenter, the shared-preferences utility
 * into sharedPref, and an ObsaRenFilterState into viewModel.
 */
package com.talsazo.hrd.ui.main.menu.mylibrary.electronic.certificate.presenter;

import app.prefs.SharedPrefsUtility;

public final class CertificateInjector {

    public static void injectView(CertificateFragment view, CertificatePresenter presenter) {
        view.presenter = presenter;
    }

    public static void injectRouter(CertificateFragment view, SharedPrefsUtility sharedPrefs) {
        view.sharedPref = sharedPrefs;
    }

    /**
     * The filter state passed as router becomes the fragment's viewModel.
     */
    public static void injectParams(CertificateFragment view, ObsaRenFilterState router) {
        view.viewModel = router;
    }
}
