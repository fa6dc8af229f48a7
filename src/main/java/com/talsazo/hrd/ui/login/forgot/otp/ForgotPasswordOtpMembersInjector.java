/*
 * Sets ForgotPasswordOTPActivity's presenter field directly to the supplied
 * ForgotPasswordOTPPresenter, through package access.
 */
package com.talsazo.hrd.ui.login.forgot.otp;

public final class ForgotPasswordOtpMembersInjector {

  public static void injectPresenter(ForgotPasswordOTPActivity instance,
      ForgotPasswordOTPPresenter presenter) {
    instance.presenter = presenter;
  }
}
