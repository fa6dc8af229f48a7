/*
 * Builds LoginPresenter2 instances for Dagger from a provider of DataManager, for LoginActivity.
 */
package com.talsazo.hrd.ui.login;

import com.talsazo.hrd.data.DataManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class LoginPresenterFactory implements Factory<LoginPresenter2> {
  private final Provider<DataManager> dataManagerProvider;

  public LoginPresenterFactory(Provider<DataManager> dataManagerProvider) {
    this.dataManagerProvider = dataManagerProvider;
  }

  /**
   * Asks the provider for a DataManager on each call, not when the factory is built, and returns a
   * new presenter every time.
   */
  @Override
  public LoginPresenter2 get() {
    return newInstance(dataManagerProvider.get());
  }

  public static LoginPresenterFactory create(Provider<DataManager> dataManagerProvider) {
    return new LoginPresenterFactory(dataManagerProvider);
  }

  /**
   * Builds a presenter straight from a DataManager already in hand, with no provider involved.
   */
  public static LoginPresenter2 newInstance(DataManager dataManager) {
    return new LoginPresenter2(dataManager);
  }
}
