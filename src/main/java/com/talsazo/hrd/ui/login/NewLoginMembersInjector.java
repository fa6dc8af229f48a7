/*
 * Sets NewLoginActivity's presenter field directly to the supplied LoginPresenter, through package
 * access.
 */
package com.talsazo.hrd.ui.login;

public final class NewLoginMembersInjector {

  public static void injectPresenter(NewLoginActivity instance, LoginPresenter presenter) {
    instance.presenter = presenter;
  }
}
