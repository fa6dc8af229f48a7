/*
 * Builds RegisterPresenter instances for Dagger from a provider of DataManager, for the
 * registration screen.
 */
package com.talsazo.hrd.ui.login.register;

import com.talsazo.hrd.data.DataManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class RegisterPresenterFactory implements Factory<RegisterPresenter> {
  private final Provider<DataManager> dataManagerProvider;

  public RegisterPresenterFactory(Provider<DataManager> dataManagerProvider) {
    this.dataManagerProvider = dataManagerProvider;
  }

  /**
   * Asks the provider for a DataManager on each call, not when the factory is built, and returns a
   * new presenter every time.
   */
  @Override
  public RegisterPresenter get() {
    return newInstance(dataManagerProvider.get());
  }

  public static RegisterPresenterFactory create(Provider<DataManager> dataManagerProvider) {
    return new RegisterPresenterFactory(dataManagerProvider);
  }

  /**
   * Builds a presenter straight from a DataManager already in hand, with no provider involved.
   */
  public static RegisterPresenter newInstance(DataManager dataManager) {
    return new RegisterPresenter(dataManager);
  }
}
