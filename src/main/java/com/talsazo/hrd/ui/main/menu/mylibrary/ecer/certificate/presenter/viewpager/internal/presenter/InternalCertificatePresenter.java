/*
 * Presenter contract for the internal-certificate tab: a LifecycleObserver with operations to show
 * and hide loading and to show an empty state.
 */
package com.talsazo.hrd.ui.main.menu.mylibrary.ecer.certificate.presenter.viewpager.internal.presenter;

import androidx.lifecycle.LifecycleObserver;

public interface InternalCertificatePresenter extends LifecycleObserver {
    void showLoading();

    void hideLoading();

    void showEmpty();
}
