/*
 * Static setter that writes the presenter straight into ResetPasswordActivity's presenter field.
 */
package com.talsazo.hrd.ui.main.content.minor.myprofile.resetpassword;

public final class ResetPasswordActivityMembersInjector {
  public static void injectPresenter(ResetPasswordActivity instance,
      ResetPasswordPresenter presenter) {
    instance.presenter = presenter;
  }
}
