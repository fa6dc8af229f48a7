/*
 * Static setters that fill a CertificateDetailFragment's sharedPref and viewModel fields, each
 * assignment overwriting any earlier value.
 */
package com.talsazo.hrd.ui.main.menu.mylibrary.electronic.certificate.detail.presenter;

import app.prefs.SharedPrefsUtility;

public final class CertificateDetailInjector {

    public static void injectRouter(CertificateDetailFragment view, SharedPrefsUtility sharedPrefs) {
        view.sharedPref = sharedPrefs;
    }

    /**
     * The parameter named presenter is a CertificateDetailViewModel and is stored in viewModel.
     */
    public static void injectPresenter(CertificateDetailFragment view, CertificateDetailViewModel presenter) {
        view.viewModel = presenter;
    }
}
