package com.talsazo.hrd.ui.login;

import bm.a_2;

import com.talsazo.hrd.data.DataManager;

import tk.c_2;

public final class LoginPresenterFactory implements c_2<LoginPresenter2> {
  private final a_2<DataManager> dataManagerProvider;

  public LoginPresenterFactory(a_2<DataManager> dataManagerProvider) {
    this.dataManagerProvider = dataManagerProvider;
  }

  @Override
  public LoginPresenter2 get() {
    // Each call builds a new LoginPresenter2; the provider is read per call, not once at
    // construction.
    return newInstance(dataManagerProvider.get());
  }

  public static LoginPresenterFactory create(a_2<DataManager> dataManagerProvider) {
    return new LoginPresenterFactory(dataManagerProvider);
  }

  public static LoginPresenter2 newInstance(DataManager dataManager) {
    return new LoginPresenter2(dataManager);
  }
}
