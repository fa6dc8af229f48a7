/*
 * Presenter contract for the external-certificate tab: a LifecycleObserver that toggles loading
 * and shows either a CertificateItem or an empty state.
 */
package com.talsazo.hrd.ui.main.menu.mylibrary.electronic.certificate.presenter.viewpager.external.presenter;

import androidx.lifecycle.LifecycleObserver;

import app.upload2.CertificateItem;

public interface ExternalCertificatePresenter extends LifecycleObserver {

    void showLoading();

    void hideLoading();

    void showItems(final CertificateItem items);

    void showEmpty();
}
