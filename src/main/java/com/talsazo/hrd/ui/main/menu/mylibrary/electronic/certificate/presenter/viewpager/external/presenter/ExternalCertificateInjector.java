package com.talsazo.hrd.ui.main.menu.mylibrary.electronic.certificate.presenter.viewpager.external.presenter;

/**
 * Writes the adapter and presenter straight into fields of the external-certificate page.
 */
public final class ExternalCertificateInjector {

    public static void injectAdapter(ObsaRenExternalFragment view, ExternalCertificateAdapter adapter) {
        view.adapter = adapter;
    }

    public static void injectPresenter(ObsaRenExternalFragment view, ExternalCertificatePresenter presenter) {
        view.presenter = presenter;
    }
}
