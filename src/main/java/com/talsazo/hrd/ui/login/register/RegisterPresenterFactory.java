package com.talsazo.hrd.ui.login.register;

import bm.a_2;

import com.talsazo.hrd.data.DataManager;

import tk.c_2;

public final class RegisterPresenterFactory implements c_2<RegisterPresenter> {
  private final a_2<DataManager> dataManagerProvider;

  public RegisterPresenterFactory(a_2<DataManager> dataManagerProvider) {
    this.dataManagerProvider = dataManagerProvider;
  }

  @Override
  public RegisterPresenter get() {
    // Nothing is cached: every get() wraps the provider's current DataManager in a new
    // RegisterPresenter.
    return newInstance(dataManagerProvider.get());
  }

  public static RegisterPresenterFactory create(a_2<DataManager> dataManagerProvider) {
    return new RegisterPresenterFactory(dataManagerProvider);
  }

  /**
   * get() builds through this too, and it can be called directly with a DataManager.
   */
  public static RegisterPresenter newInstance(DataManager dataManager) {
    return new RegisterPresenter(dataManager);
  }
}
