package com.talsazo.hrd.ui.login;

import bm.a_2;

import com.talsazo.hrd.data.DataManager;

import tk.c_2;

public final class NewLoginPresenterFactory implements c_2<LoginPresenter> {
  private final a_2<DataManager> dataManagerProvider;

  public NewLoginPresenterFactory(a_2<DataManager> dataManagerProvider) {
    this.dataManagerProvider = dataManagerProvider;
  }

  @Override
  public LoginPresenter get() {
    // The provider is asked on every call, so each get() builds a new LoginPresenter around
    // whatever DataManager it returns.
    return newInstance(dataManagerProvider.get());
  }

  public static NewLoginPresenterFactory create(a_2<DataManager> dataManagerProvider) {
    return new NewLoginPresenterFactory(dataManagerProvider);
  }

  public static LoginPresenter newInstance(DataManager dataManager) {
    return new LoginPresenter(dataManager);
  }
}
