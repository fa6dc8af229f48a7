package com.talsazo.hrd.ui.main.content.minor.myprofile.resetpassword;

import bm.a_2;

import com.talsazo.hrd.data.DataManager;

import tk.c_2;

/**
 * Creates a new ResetPasswordPresenter on each get call. No instance is kept here.
 */
public final class ResetPasswordPresenterFactory implements c_2<ResetPasswordPresenter> {
  private final a_2<DataManager> dataManagerProvider;

  public ResetPasswordPresenterFactory(a_2<DataManager> dataManagerProvider) {
    this.dataManagerProvider = dataManagerProvider;
  }

  @Override
  public ResetPasswordPresenter get() {
    // The DataManager is fetched from the provider on every call, not at construction.
    return createPresenter(dataManagerProvider.get());
  }

  public static ResetPasswordPresenterFactory create(a_2<DataManager> dataManagerProvider) {
    return new ResetPasswordPresenterFactory(dataManagerProvider);
  }

  public static ResetPasswordPresenter createPresenter(DataManager dataManager) {
    return new ResetPasswordPresenter(dataManager);
  }
}
