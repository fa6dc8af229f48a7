/*
 * View contract for the internal-certificate tab: toggles for the refresh indicator plus a signal
 * that the items have loaded.
 */
package com.talsazo.hrd.ui.main.menu.mylibrary.ecer.certificate.presenter.viewpager.internal.presenter;

import app.errors.ScreenMarker;

public interface InternalCertificateView extends ScreenMarker {

    void showRefreshing();
    void hideRefreshing();

    void onItemsLoaded();
}
