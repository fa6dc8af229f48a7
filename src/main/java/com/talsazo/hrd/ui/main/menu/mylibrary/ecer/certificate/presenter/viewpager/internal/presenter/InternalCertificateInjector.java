/*
 * Static setters that put a presenter and a view model into an EcerCertificateFragment's fields;
 * each call replaces the earlier value.
 */
package com.talsazo.hrd.ui.main.menu.mylibrary.ecer.certificate.presenter.viewpager.internal.presenter;

public final class InternalCertificateInjector {

    public static void injectPresenter(EcerCertificateFragment fragment, InternalCertificatePresenter presenter) {
        fragment.presenter = presenter;
    }

    public static void injectViewModel(EcerCertificateFragment fragment, EcerCertificateViewModel adapter) {
        fragment.viewModel = adapter;
    }
}
