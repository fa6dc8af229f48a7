/*
 * Dagger factory that builds a ResetPasswordPresenter from a DataManager supplied through a
 * Provider given at construction.
 */
package com.talsazo.hrd.ui.main.content.minor.myprofile.resetpassword;

import com.talsazo.hrd.data.DataManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ResetPasswordPresenterFactory implements Factory<ResetPasswordPresenter> {
  private final Provider<DataManager> dataManagerProvider;

  public ResetPasswordPresenterFactory(Provider<DataManager> dataManagerProvider) {
    this.dataManagerProvider = dataManagerProvider;
  }

  @Override
  public ResetPasswordPresenter get() {
    // Reads the provider on every call and passes the DataManager to createPresenter, which uses
    // new, so no presenter instance is reused between calls.
    return createPresenter(dataManagerProvider.get());
  }

  public static ResetPasswordPresenterFactory create(Provider<DataManager> dataManagerProvider) {
    return new ResetPasswordPresenterFactory(dataManagerProvider);
  }

  public static ResetPasswordPresenter createPresenter(DataManager dataManager) {
    return new ResetPasswordPresenter(dataManager);
  }
}
