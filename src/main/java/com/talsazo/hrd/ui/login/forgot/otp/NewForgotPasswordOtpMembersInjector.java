/*
 * Sets NewForgotPasswordOTPActivity's presenter field to the supplied ForgotPasswordOTPPresenter,
 * the same presenter type ForgotPasswordOTPActivity takes.
 */
package com.talsazo.hrd.ui.login.forgot.otp;

public final class NewForgotPasswordOtpMembersInjector {

  public static void injectPresenter(NewForgotPasswordOTPActivity instance,
      ForgotPasswordOTPPresenter presenter) {
    instance.presenter = presenter;
  }
}
