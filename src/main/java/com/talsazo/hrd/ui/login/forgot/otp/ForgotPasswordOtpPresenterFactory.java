package com.talsazo.hrd.ui.login.forgot.otp;

import bm.a_2;

import com.talsazo.hrd.data.DataManager;

import tk.c_2;

public final class ForgotPasswordOtpPresenterFactory implements c_2<ForgotPasswordOTPPresenter> {
  private final a_2<DataManager> dataManagerProvider;

  public ForgotPasswordOtpPresenterFactory(a_2<DataManager> dataManagerProvider) {
    this.dataManagerProvider = dataManagerProvider;
  }

  @Override
  public ForgotPasswordOTPPresenter get() {
    // Builds a new ForgotPasswordOTPPresenter per call, reading the provider each time; nothing is
    // cached.
    return newInstance(dataManagerProvider.get());
  }

  public static ForgotPasswordOtpPresenterFactory create(
      a_2<DataManager> dataManagerProvider) {
    return new ForgotPasswordOtpPresenterFactory(dataManagerProvider);
  }

  /**
   * Skips the provider, for callers already holding a DataManager.
   */
  public static ForgotPasswordOTPPresenter newInstance(DataManager dataManager) {
    return new ForgotPasswordOTPPresenter(dataManager);
  }
}
