/*
 * Static setters that put a view model into obsaRenViewModel and a presenter into presenter on an
 * ObsaRenExternalFragment; each call replaces the earlier value.
 */
package com.talsazo.hrd.ui.main.menu.mylibrary.electronic.certificate.presenter.viewpager.external.presenter;

public final class ExternalCertificateInjector {

    public static void injectViewModel(ObsaRenExternalFragment view, ObsaRenExternalViewModel adapter) {
        view.obsaRenViewModel = adapter;
    }

    public static void injectPresenter(ObsaRenExternalFragment view, ExternalCertificatePresenter presenter) {
        view.presenter = presenter;
    }
}
