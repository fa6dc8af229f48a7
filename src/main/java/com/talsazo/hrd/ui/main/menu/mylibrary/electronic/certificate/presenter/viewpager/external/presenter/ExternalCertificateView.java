/*
 * View contract for the external-certificate tab, with separate calls to show and to append a
 * CertificateItem, toggles for the refresh indicator, and a loaded signal.
 */
package com.talsazo.hrd.ui.main.menu.mylibrary.electronic.certificate.presenter.viewpager.external.presenter;

import app.errors.ScreenMarker;

import app.upload2.CertificateItem;

public interface ExternalCertificateView extends ScreenMarker {

    void showItems(final CertificateItem items);
    void appendItems(final CertificateItem items);

    void showRefreshing();
    void hideRefreshing();

    void onItemsLoaded();
}
