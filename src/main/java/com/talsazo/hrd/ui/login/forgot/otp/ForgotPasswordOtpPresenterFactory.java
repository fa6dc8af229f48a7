/*
 * Builds ForgotPasswordOTPPresenter instances for Dagger from a provider of DataManager, for the
 * forgot-password OTP screens.
 */
package com.talsazo.hrd.ui.login.forgot.otp;

import com.talsazo.hrd.data.DataManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ForgotPasswordOtpPresenterFactory implements Factory<ForgotPasswordOTPPresenter> {
  private final Provider<DataManager> dataManagerProvider;

  public ForgotPasswordOtpPresenterFactory(Provider<DataManager> dataManagerProvider) {
    this.dataManagerProvider = dataManagerProvider;
  }

  /**
   * Asks the provider for a DataManager on each call, not when the factory is built, and returns a
   * new presenter every time.
   */
  @Override
  public ForgotPasswordOTPPresenter get() {
    return newInstance(dataManagerProvider.get());
  }

  public static ForgotPasswordOtpPresenterFactory create(
      Provider<DataManager> dataManagerProvider) {
    return new ForgotPasswordOtpPresenterFactory(dataManagerProvider);
  }

  /**
   * Builds a presenter straight from a DataManager already in hand, with no provider involved.
   */
  public static ForgotPasswordOTPPresenter newInstance(DataManager dataManager) {
    return new ForgotPasswordOTPPresenter(dataManager);
  }
}
