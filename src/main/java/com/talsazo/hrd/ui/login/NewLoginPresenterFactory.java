/*
 * Builds LoginPresenter instances for Dagger from a provider of DataManager, for NewLoginActivity.
 */
package com.talsazo.hrd.ui.login;

import com.talsazo.hrd.data.DataManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class NewLoginPresenterFactory implements Factory<LoginPresenter> {
  private final Provider<DataManager> dataManagerProvider;

  public NewLoginPresenterFactory(Provider<DataManager> dataManagerProvider) {
    this.dataManagerProvider = dataManagerProvider;
  }

  /**
   * Asks the provider for a DataManager on each call, not when the factory is built, and returns a
   * new presenter every time.
   */
  @Override
  public LoginPresenter get() {
    return newInstance(dataManagerProvider.get());
  }

  public static NewLoginPresenterFactory create(Provider<DataManager> dataManagerProvider) {
    return new NewLoginPresenterFactory(dataManagerProvider);
  }

  /**
   * Builds a presenter straight from a DataManager already in hand, with no provider involved.
   */
  public static LoginPresenter newInstance(DataManager dataManager) {
    return new LoginPresenter(dataManager);
  }
}
